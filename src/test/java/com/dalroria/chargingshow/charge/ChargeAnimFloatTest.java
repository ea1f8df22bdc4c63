/*
 * Exercises the charging overlay as windows added to Robolectric's window manager. It sets the
 * stored preferences the overlay reads, shows the overlay, and counts or inspects the recorded
 * windows. The cases are the web animation with its exit button and timeout, and the custom video
 * shown only after the overlay permission is granted.
 */
package com.dalroria.chargingshow.charge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import com.blankj.utilcode.util.SPUtils;
import com.dalroria.chargingshow.AppTestBase;
import com.dalroria.chargingshow.R;
import com.dalroria.chargingshow.widget.floatwindow.FloatActivity;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/**
 * The charging overlay.
 */
public class ChargeAnimFloatTest extends AppTestBase {

    private List<View> windows() {
        // Robolectric's window manager records each view added as a window, so overlay presence is
        // read from this list.
        ShadowWindowManagerImpl manager = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        return manager.getViews();
    }

    static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        // Down and then up 50 ms later at the same point, which the view reads as a tap rather
        // than a drag or a long press.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
    }

    /** Shows the web animation or the custom video over other apps; a tap shows exit for 3 s; exit and the end of the animation dismiss it. */
    @Test
    public void overlayShowsTheAnimationAndIsDismissedOnExitAndAtTheEnd() {
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 40));
        ShadowSettings.setCanDrawOverlays(true);
        // Preferences read by the overlay: the animation on, anim_id 0 and anim_time 5, which the
        // 6 s wait below outlasts.
        SPUtils.getInstance().put("charge_anim", true);
        SPUtils.getInstance().put("anim_id", "0");
        SPUtils.getInstance().put("anim_time", 5);

        ChargeAnimFloat overlay = new ChargeAnimFloat();
        overlay.show();
        assertEquals(1, windows().size());
        WebView web = windows().get(0).findViewById(R.id.mAnimWebView);
        // anim_id 0 is expected to load the bundled default animation page.
        assertEquals("file:///android_asset/defaultAnimation.html", shadowOf(web).getLastLoadedUrl());
        View exit = windows().get(0).findViewById(R.id.exit);
        tap(web);
        assertEquals(View.VISIBLE, exit.getVisibility());
        // After 3 s the exit button is expected to hide again.
        idleFor(Duration.ofSeconds(3));
        assertEquals(View.GONE, exit.getVisibility());
        // Clicking exit must remove the only window at once.
        exit.performClick();
        assertTrue(windows().isEmpty());

        overlay.show();
        WebView again = windows().get(0).findViewById(R.id.mAnimWebView);
        // Simulates the page finishing loading; the window is then expected to be gone within 6 s,
        // past the anim_time of 5.
        shadowOf(again).getWebViewClient().onPageFinished(again, "file:///android_asset/defaultAnimation.html");
        idleFor(Duration.ofSeconds(6));
        assertTrue(windows().isEmpty());

        // The custom video, shown once the overlay permission that it asks for is granted.
        SPUtils.getInstance().put("anim_type", 1);
        // Without the overlay permission, show is expected to add no window and to start an
        // activity that asks for it.
        ShadowSettings.setCanDrawOverlays(false);
        new ChargeAnimFloat().show();
        assertTrue(windows().isEmpty());
        // That activity is built from the very intent the overlay started.
        FloatActivity ask = Robolectric.buildActivity(FloatActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        ShadowSettings.setCanDrawOverlays(true);
        // Delivers an OK result for the permission request the activity started, with the
        // permission now granted.
        shadowOf(ask).receiveResult(shadowOf(ask).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        // The video overlay is recognised by its mAnimView child rather than by the number of
        // windows.
        assertTrue(windows().stream().anyMatch(window -> window.findViewById(R.id.mAnimView) != null));
    }
}
