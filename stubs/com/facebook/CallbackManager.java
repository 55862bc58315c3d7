package com.facebook;

import android.app.Activity;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Facebook SDK's callback manager: hands an activity result to the callback
 * registered for its request code.
 */
public class CallbackManager {
    /**
     * Reads a screen's result the stand-in's way: an extra "error" gives onError with that message,
     * a result other than RESULT_OK or without data onCancel, else onSuccess with what success reads.
     */
    public abstract static class ResultCallback<RESULT> {
        private final FacebookCallback<RESULT> callback;

        protected ResultCallback(FacebookCallback<RESULT> callback) {
            this.callback = callback;
        }

        protected abstract RESULT success(Intent data);

        void onActivityResult(int resultCode, Intent data) {
            if (data != null && data.hasExtra("error")) {
                callback.onError(new FacebookException(data.getStringExtra("error")));
            } else if (resultCode != Activity.RESULT_OK || data == null) {
                callback.onCancel();
            } else {
                callback.onSuccess(success(data));
            }
        }
    }

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }

    private final Map<Integer, ResultCallback<?>> callbacks = new HashMap<>();

    public void registerCallback(int requestCode, ResultCallback<?> callback) {
        callbacks.put(requestCode, callback);
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        ResultCallback<?> callback = callbacks.get(requestCode);
        if (callback == null) return false;
        callback.onActivityResult(resultCode, data);
        return true;
    }
}
