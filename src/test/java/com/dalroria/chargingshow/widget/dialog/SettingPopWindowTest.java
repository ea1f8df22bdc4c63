/*
 * Tests the animation settings popup opened from a preview activity's btnSetting. popupView finds
 * views by scanning the roots held by the WindowManager shadow. Switches and the seek bar write
 * preferences at once, and confirm without the overlay permission goes through FloatActivity
 * before applying. Applying stores the anim_* preferences, posts event type 2, which the test
 * records as an EventBus subscriber, and finishes the host. A type 1 style is also kept as one
 * CustomVideo row in LitePal.
 */
package com.dalroria.chargingshow.widget.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.dalroria.chargingshow.AppTestBase;
import com.dalroria.chargingshow.R;
import com.dalroria.chargingshow.bean.CustomVideo;
import com.dalroria.chargingshow.bean.MessageEvent;
import com.dalroria.chargingshow.bean.StyleBean;
import com.dalroria.chargingshow.mvvm.play.ChargeAnimPreActivity;
import com.dalroria.chargingshow.mvvm.play.CustomVideoSettingActivity;
import com.dalroria.chargingshow.widget.floatwindow.FloatActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/**
 * The animation settings popup, its play-time text and the custom videos it saves.
 */
public class SettingPopWindowTest extends AppTestBase {
    /**
     * Event types in the order received; the subscriber is registered only in the first test.
     */
    private final List<Integer> events = new ArrayList<>();

    @Subscribe
    public void onEvent(MessageEvent event) {
        events.add(event.getType());
    }

    /** A view of a shown popup window (popup windows are root namespaces, so they are searched one by one). */
    public static <T extends View> T popupView(int id) {
        // Returns the first match among the direct children of each root, or null if no shown
        // window has the id; roots that are not ViewGroups are skipped.
        ShadowWindowManagerImpl windows = Shadow.extract(RuntimeEnvironment.getApplication()
                .getSystemService(Context.WINDOW_SERVICE));
        for (View root : windows.getViews()) {
            for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
                T view = ((ViewGroup) root).getChildAt(i).findViewById(id);
                if (view != null) {
                    return view;
                }
            }
        }
        return null;
    }

    private static StyleBean style(String id, int type, int sound, String url) {
        StyleBean style = new StyleBean();
        style.setId(id);
        style.setType(type);
        style.setSound(sound);
        style.setUrl(url);
        // The image is the url plus ".png", which the custom video test expects back as the thumb
        // path.
        style.setImage(url + ".png");
        return style;
    }

    private static <T extends Activity> T showSettings(Class<T> host, StyleBean style) {
        // The style goes in as the "data" extra; the idles run queued main-looper work so the
        // popup is showing before popupView searches for it.
        T activity = Robolectric.buildActivity(host, new Intent().putExtra("data", style)).setup().visible().get();
        idleFor(Duration.ofMillis(100));
        activity.findViewById(R.id.btnSetting).performClick();
        idleFor(Duration.ofSeconds(1));
        return activity;
    }

    /** Switches and play time are saved at once; confirm asks for the overlay permission, then applies the style. */
    @Test
    public void switchesSaveAtOnceAndConfirmAppliesAfterThePermission() {
        ChargeAnimPreActivity host = showSettings(ChargeAnimPreActivity.class, style("3", 0, 0, "http://x/3.html"));
        int[] switches = {R.id.mRepeatSwitch, R.id.mSoundSwitch, R.id.mLevelSwitch, R.id.mHorSwitch};
        String[] keys = {"anim_repeat", "anim_sound", "anim_level", "anim_horizontal"};
        // Defaults used when reading each key; each click must store the opposite, e.g.
        // anim_repeat from false to true.
        boolean[] defaults = {false, true, true, true};
        for (int i = 0; i < switches.length; i++) {
            popupView(switches[i]).performClick();
            // keys[i] is the assertion message, naming the switch that failed.
            assertEquals(keys[i], !defaults[i], SPUtils.getInstance().getBoolean(keys[i], defaults[i]));
        }
        ((SeekBar) popupView(R.id.mSeekBar)).setProgress(30);
        assertEquals(30, SPUtils.getInstance().getInt("anim_time"));

        // Registered after the switch clicks, so only events from confirm are recorded.
        EventBus.getDefault().register(this);
        // With overlays refused, confirm must ask through FloatActivity and leave the host open.
        ShadowSettings.setCanDrawOverlays(false);
        popupView(R.id.btnConfirm).performClick();
        assertFalse(host.isFinishing());
        Intent ask = shadowOf(host).getNextStartedActivity();
        assertEquals(FloatActivity.class.getName(), ask.getComponent().getClassName());
        FloatActivity floatActivity = Robolectric.buildActivity(FloatActivity.class, ask).setup().get();
        Intent system = shadowOf(floatActivity).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, system.getAction());
        // Granted before the result is delivered, so FloatActivity's check passes and the style is
        // applied.
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(floatActivity).receiveResult(system, Activity.RESULT_OK, null);

        assertEquals("3", SPUtils.getInstance().getString("anim_id"));
        assertEquals("http://x/3.html", SPUtils.getInstance().getString("anim_url"));
        assertEquals(0, SPUtils.getInstance().getInt("anim_type", -1));
        assertTrue(SPUtils.getInstance().getBoolean("charge_anim"));
        assertFalse(SPUtils.getInstance().getBoolean("anim_sound", true));
        // Exactly one event, of type 2, comes from applying.
        assertEquals(List.of(2), events);
        assertTrue(host.isFinishing());
        // A type 0 style adds no CustomVideo row.
        assertTrue(LitePal.findAll(CustomVideo.class).isEmpty());
    }

    /** setTimeText: up to 60 s in seconds, then minutes and seconds, whole minutes without seconds. */
    @Test
    public void playTimeTextFollowsTheSeekBar() {
        showSettings(ChargeAnimPreActivity.class, style("1", 0, 1, "http://x/1.html"));
        SeekBar seekBar = popupView(R.id.mSeekBar);
        TextView text = popupView(R.id.tvPlayTime);
        // Ten seconds before the seek bar is moved.
        assertEquals("10秒", text.getText().toString());
        seekBar.setProgress(60);
        assertEquals("60秒", text.getText().toString());
        seekBar.setProgress(125);
        // 125 = 2 × 60 + 5, so minutes and seconds; 120 below is whole minutes, so the seconds
        // part is dropped.
        assertEquals("2分钟5秒", text.getText().toString());
        seekBar.setProgress(120);
        assertEquals("2分钟", text.getText().toString());
    }

    /** A type 1 style is saved as one CustomVideo; applying it again updates that row instead of adding one. */
    @Test
    public void customVideoIsSavedOnceAndUpdatedAfter() {
        ShadowSettings.setCanDrawOverlays(true);
        StyleBean video = style("-2", 1, 1, "/sdcard/v.mp4");
        // Applying the same url twice must leave one row, updated, rather than two.
        for (int i = 0; i < 2; i++) {
            CustomVideoSettingActivity host = showSettings(CustomVideoSettingActivity.class, video);
            popupView(R.id.btnConfirm).performClick();
            assertTrue(host.isFinishing());
            List<CustomVideo> saved = LitePal.findAll(CustomVideo.class);
            assertEquals(1, saved.size());
            assertEquals("/sdcard/v.mp4", saved.get(0).getUrl());
            assertEquals("/sdcard/v.mp4.png", saved.get(0).getThumbPath());
        }
        assertEquals(1, SPUtils.getInstance().getInt("anim_type"));
        assertEquals("/sdcard/v.mp4", SPUtils.getInstance().getString("anim_url"));
    }
}
