package android.support.v4.a;

import android.app.NotificationManager;
import android.content.Context;

/**
 * Stand-in for the support library's notification manager helper under its shrunk name; it hands
 * on to the framework's NotificationManager.
 */
public class ac {
    private final NotificationManager manager;

    private ac(Context context) {
        manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public static ac a(Context context) {
        return new ac(context);
    }

    /** Whether this app's notifications are enabled. */
    public boolean a() {
        return manager.areNotificationsEnabled();
    }
}
