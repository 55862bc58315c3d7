package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.model.GameRequestContent;

import java.util.List;

/**
 * Stand-in for the Facebook SDK's game request dialog. show starts the request screen (action
 * REQUEST_ACTION, extras "title", "message", "data", "filters") for a result with REQUEST_CODE,
 * read as CallbackManager.ResultCallback says: on success the string list extra "to" gives the
 * recipients.
 */
public class GameRequestDialog {
    public static final String REQUEST_ACTION = "com.facebook.GAME_REQUEST";
    public static final int REQUEST_CODE = 64207;
    private final Activity activity;

    public GameRequestDialog(Activity activity) {
        this.activity = activity;
    }

    public static class Result {
        private final List<String> requestRecipients;

        Result(List<String> requestRecipients) {
            this.requestRecipients = requestRecipients;
        }

        public List<String> getRequestRecipients() {
            return requestRecipients;
        }
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<Result> callback) {
        callbackManager.registerCallback(REQUEST_CODE, new CallbackManager.ResultCallback<Result>(callback) {
            @Override
            protected Result success(Intent data) {
                return new Result(data.getStringArrayListExtra("to"));
            }
        });
    }

    public void show(GameRequestContent content) {
        Intent intent = new Intent(REQUEST_ACTION);
        intent.putExtra("title", content.getTitle());
        intent.putExtra("message", content.getMessage());
        intent.putExtra("data", content.getData());
        if (content.getFilters() != null) intent.putExtra("filters", content.getFilters().name());
        activity.startActivityForResult(intent, REQUEST_CODE);
    }
}
