/*
 * The registered callback sets the current token and profile inside success(), so trackers hear of
 * the change before onSuccess runs.
 */
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.Profile;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

/**
 * Stand-in for the Facebook SDK's login. A login starts the login screen (action LOGIN_ACTION,
 * extra "permissions") for a result with REQUEST_CODE, read as CallbackManager.ResultCallback
 * says: on success the extras "user_id" and "access_token" become the current token, valid for
 * 60 days, and the current profile.
 */
public class LoginManager {
    public static final String LOGIN_ACTION = "com.facebook.LOGIN";
    public static final int REQUEST_CODE = 64206;
    private static final long TOKEN_LIFE_MS = 60L * 24 * 3600 * 1000;
    private static LoginManager instance;

    public static LoginManager getInstance() {
        if (instance == null) instance = new LoginManager();
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        callbackManager.registerCallback(REQUEST_CODE, new CallbackManager.ResultCallback<LoginResult>(callback) {
            @Override
            protected LoginResult success(Intent data) {
                String userId = data.getStringExtra("user_id");
                AccessToken.setCurrentAccessToken(new AccessToken(data.getStringExtra("access_token"), userId,
                        new Date(System.currentTimeMillis() + TOKEN_LIFE_MS)));
                Profile.setCurrentProfile(new Profile(userId));
                return new LoginResult();
            }
        });
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        logIn(activity, permissions);
    }

    /**
     * Publish logins take the same path as read logins here, with no check on the kind of
     * permission.
     */
    public void logInWithPublishPermissions(Activity activity, Collection<String> permissions) {
        logIn(activity, permissions);
    }

    private void logIn(Activity activity, Collection<String> permissions) {
        Intent intent = new Intent(LOGIN_ACTION);
        intent.putStringArrayListExtra("permissions", new ArrayList<>(permissions));
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
        Profile.setCurrentProfile(null);
    }
}
