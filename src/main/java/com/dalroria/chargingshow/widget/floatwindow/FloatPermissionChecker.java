package com.dalroria.chargingshow.widget.floatwindow;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

/**
 * Whether the app may draw over other apps.
 */
public class FloatPermissionChecker {
    public static boolean hasPermission(Context context) {
        // Before Android 6.0 the permission is granted at install, so the check is true there.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
    }
}
