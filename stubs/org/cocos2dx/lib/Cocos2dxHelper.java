package org.cocos2dx.lib;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for the Cocos2d-x engine's helper: the key-value store, kept in SharedPreferences.
 */
public class Cocos2dxHelper {
    private static SharedPreferences prefs() {
        return Cocos2dxActivity.getContext().getSharedPreferences("Cocos2dxPrefsFile", Context.MODE_PRIVATE);
    }

    public static String getStringForKey(String key, String defaultValue) {
        return prefs().getString(key, defaultValue);
    }

    public static void setStringForKey(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }
}
