package android.support.v4.a;

import android.app.Activity;
import android.content.Context;

/**
 * Stand-in for the support library's permission helpers under their shrunk names; each hands on
 * to the framework call that does the work.
 */
public class a_2 {
    /** Checks a permission for this process. */
    public static int b(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }

    /** Asks the user for the permissions. */
    public static void a(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
