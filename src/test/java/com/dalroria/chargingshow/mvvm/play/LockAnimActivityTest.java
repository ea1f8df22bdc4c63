/*
 * Test of the lock-screen animation. With overlays allowed, charge_anim on and anim_id "0", the
 * screen shows over the lock screen and loads the bundled page. A touch shows the exit control for
 * three seconds, and exit finishes the screen. The preferences persist into the second part, where
 * anim_type 1 switches to the custom video, and leaving with back must end its player.
 */
package com.dalroria.chargingshow.mvvm.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;

import com.blankj.utilcode.util.SPUtils;
import com.dalroria.chargingshow.AppTestBase;
import com.dalroria.chargingshow.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSettings;

/**
 * The lock-screen animation.
 */
public class LockAnimActivityTest extends AppTestBase {

    /** The animation shows full screen over the lock screen; a touch shows exit for 3 s; exit finishes. */
    @Test
    public void showsTheAnimationAndExits() {
        // Sticky level 40 gives the page a battery value to read.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 40));
        ShadowSettings.setCanDrawOverlays(true);
        // These preferences choose the bundled animation.
        SPUtils.getInstance().put("charge_anim", true);
        SPUtils.getInstance().put("anim_id", "0");
        LockAnimActivity activity = Robolectric.buildActivity(LockAnimActivity.class).setup().get();
        // The window must carry FLAG_SHOW_WHEN_LOCKED.
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED) != 0);
        WebView web = activity.findViewById(R.id.mAnimWebView);
        assertEquals("file:///android_asset/defaultAnimation.html", shadowOf(web).getLastLoadedUrl());

        View exit = activity.findViewById(R.id.exit);
        long now = SystemClock.uptimeMillis();
        // A touch on the page is what shows the exit control.
        web.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertEquals(View.VISIBLE, exit.getVisibility());
        // After three seconds the control hides again.
        idleFor(Duration.ofSeconds(3));
        assertEquals(View.GONE, exit.getVisibility());
        // performClick fires even on a GONE view, so exit can be tested after the control has
        // hidden.
        exit.performClick();
        assertTrue(activity.isFinishing());

        // The custom video left with the back key lets its player go.
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Collects the shadows this time, so their states can be read directly.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        // anim_id is still "0" from the first part, and only the type changes.
        SPUtils.getInstance().put("anim_type", 1);
        LockAnimActivity video = Robolectric.buildActivity(LockAnimActivity.class).setup().get();
        video.onBackPressed();
        assertTrue(video.isFinishing());
        // END means the player was released.
        assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
    }
}
