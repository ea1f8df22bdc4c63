/*
 * Turns a static permission request into a visit to the system overlay settings screen.
 * requestFloatPermission calls onSuccess at once when the permission is held; otherwise it stores
 * the callback in a static field and starts this activity, whose onCreate opens the settings page
 * for this package. When the user returns, onActivityResult checks the permission again and
 * reports success or failure. Only one callback is held at a time, so a second request made before
 * the first returns replaces it.
 */
package com.dalroria.chargingshow.widget.floatwindow;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Invisible screen that asks for the overlay permission and answers the waiting callback.
 */
public class FloatActivity extends AppCompatActivity {
    private static final int REQUEST_OVERLAY = 1;
    private static FloatCallback callback;

    /**
     * Answers at once when the permission is already granted.
     */
    public static void requestFloatPermission(Context context, FloatCallback floatCallback) {
        if (FloatPermissionChecker.hasPermission(context)) {
            floatCallback.onSuccess();
            return;
        }
        callback = floatCallback;
        Intent intent = new Intent(context, FloatActivity.class);
        // NEW_TASK lets a non-activity context, such as a service or the application, start this
        // screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + getPackageName()));
        startActivityForResult(intent, REQUEST_OVERLAY);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is ignored and the permission is checked again. The static field is cleared
        // before the answer, so the callback runs at most once.
        FloatCallback floatCallback = callback;
        callback = null;
        if (floatCallback != null) {
            if (FloatPermissionChecker.hasPermission(this)) {
                floatCallback.onSuccess();
            } else {
                floatCallback.onFailure();
            }
        }
        // Finishes whether or not the permission was granted.
        finish();
    }
}
