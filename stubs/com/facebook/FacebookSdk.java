package com.facebook;

import android.content.Context;

/**
 * Stand-in for the Facebook SDK's set-up: the stand-in needs none.
 */
public class FacebookSdk {
    public static void sdkInitialize(Context context) {
    }
}
