package com.ironsource.mediationsdk.integration;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.util.Log;

/**
 * Stand-in for IronSource's integration check: it logs whether the
 * permissions the SDK needs are granted.
 */
public class IntegrationHelper {
    public static void validateIntegration(Activity activity) {
        for (String permission : new String[] {"android.permission.INTERNET", "android.permission.ACCESS_NETWORK_STATE"}) {
            boolean granted = activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
            Log.i("IntegrationHelper", permission + (granted ? " - VERIFIED" : " - MISSING"));
        }
    }
}
