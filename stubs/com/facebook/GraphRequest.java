/*
 * Sends each request itself over HttpURLConnection on a new thread for each executeAsync call,
 * then posts the response through a main-looper Handler where the callback runs.
 */
package com.facebook;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

/**
 * Stand-in for the Facebook SDK's Graph request: a real HTTP request to the Graph base address of
 * the system property "fb.graph.url", the path (a full address keeps only its path), the
 * parameters and "access_token" in the query, a POST's object as a JSON body. The callback runs
 * on the main thread; an HTTP status of 400 or more sets the response's error.
 */
public class GraphRequest {
    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    private final AccessToken accessToken;
    private final String graphPath;
    private final JSONObject graphObject;
    private final Callback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken accessToken, String graphPath, JSONObject graphObject, Callback callback) {
        this.accessToken = accessToken;
        this.graphPath = graphPath;
        this.graphObject = graphObject;
        this.callback = callback;
    }

    public static GraphRequest newGraphPathRequest(AccessToken accessToken, String graphPath, Callback callback) {
        return new GraphRequest(accessToken, graphPath, null, callback);
    }

    public static GraphRequest newPostRequest(AccessToken accessToken, String graphPath, JSONObject graphObject, Callback callback) {
        return new GraphRequest(accessToken, graphPath, graphObject, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    public void executeAsync() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final GraphResponse response = execute();
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onCompleted(response);
                    }
                });
            }
        }).start();
    }

    private GraphResponse execute() {
        String path = graphPath.contains("://") ? Uri.parse(graphPath).getPath() : graphPath;
        Uri.Builder uri = Uri.parse(System.getProperty("fb.graph.url", "https://graph.facebook.com"))
                .buildUpon().appendEncodedPath(path.startsWith("/") ? path.substring(1) : path);
        for (String key : parameters.keySet()) {
            uri.appendQueryParameter(key, parameters.getString(key));
        }
        if (accessToken != null) uri.appendQueryParameter("access_token", accessToken.getToken());
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(uri.build().toString()).openConnection();
            // A POST goes out as a JSON body here, while the SDK sends the object's fields as
            // request parameters.
            if (graphObject != null) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(graphObject.toString().getBytes(StandardCharsets.UTF_8));
                }
            }
            int status = connection.getResponseCode();
            InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
            String body = in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8);
            return new GraphResponse(body, status < 400 ? null : new FacebookRequestError(status, body));
        } catch (IOException e) {
            return new GraphResponse(null, new FacebookRequestError(-1, e.toString()));
        }
    }
}
