/*
 * Tests StatueService against broadcasts and battery state in Robolectric. tone() stores an open
 * local-file tone under a setting key before the service is created, and the service then plays
 * that file on screen, power and battery events. Every ShadowMediaPlayer created is recorded, so
 * assertPlaying checks the newest one's data source. The service field is assigned inside each
 * test and destroyed in the @After method, so every test must create it. Other checks cover the
 * notification's current text and the charge animation, shown as an activity while locked and as a
 * window overlay otherwise.
 */
package com.dalroria.chargingshow.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SPUtils;
import com.dalroria.chargingshow.AppTestBase;
import com.dalroria.chargingshow.bean.MusicSettingBean;
import com.dalroria.chargingshow.mvvm.music.MusicHelper;
import com.dalroria.chargingshow.mvvm.play.LockAnimActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadows.util.DataSource;

/**
 * The status service.
 */
public class StatueServiceTest extends AppTestBase {
    /**
     * Players in creation order; assertPlaying always inspects the last one, so a test must let
     * the expected tone create its player before asserting.
     */
    private final List<ShadowMediaPlayer> players = new ArrayList<>();
    private ServiceController<StatueService> service;

    @Before
    public void recordPlayers() {
        // Gives every data source a 60 s duration and no preparation delay, so players accept the
        // made-up /sdcard paths instead of rejecting an unknown source.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
    }

    @After
    public void stopService() throws InterruptedException {
        service.destroy();
        // Lets a tick that was under way finish before the next test's app starts.
        Thread.sleep(300);
        idleFor(Duration.ZERO);
    }

    /** Stores an open tone of type 1 (a local file) for the setting's key, as the tone picker does. */
    private static void tone(String key) {
        // Stores the setting JSON under the key, then saves type 1 with the path
        // /sdcard/<key>.mp3, which is the path assertPlaying compares against.
        MusicSettingBean setting = MusicHelper.createSetting(key, key);
        SPUtils.getInstance().put(key, GsonUtils.toJson(setting));
        MusicHelper.saveMusic(key, 1, "/sdcard/" + key + ".mp3", key);
    }

    private void battery(int level, boolean charging) {
        // Sent sticky so the service sees the current level both when it registers its receiver
        // and on later changes.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_STATUS, charging ? BatteryManager.BATTERY_STATUS_CHARGING : BatteryManager.BATTERY_STATUS_DISCHARGING));
    }

    private void assertPlaying(String key) throws InterruptedException {
        // Runs pending main-looper work so the player for the event just sent exists before the
        // last one is read.
        idleFor(Duration.ZERO);
        ShadowMediaPlayer player = players.get(players.size() - 1);
        // The player may reach STARTED only after preparation completes, so the state is polled
        // rather than asserted once.
        waitFor(() -> player.getState() == ShadowMediaPlayer.State.STARTED);
        assertEquals(DataSource.toDataSource("/sdcard/" + key + ".mp3"), player.getDataSource());
    }

    private int overlays() {
        idleFor(Duration.ZERO);
        // Counts views attached through the WindowManager, which is where the charge animation
        // overlay is added.
        return ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews().size();
    }

    /** Notification with the current; tones on screen and power events; the animation on power connect, over the lock screen when locked. */
    @Test
    public void notifiesPlaysTonesAndShowsTheAnimation() throws Exception {
        for (String key : new String[]{"lock_music_data", "unlock_music_data", "charge_music_data", "discharge_music_data"}) {
            tone(key);
        }
        ShadowSettings.setCanDrawOverlays(true);
        SPUtils.getInstance().put("charge_anim", true);
        SPUtils.getInstance().put("anim_id", "0");
        // The current is set in microamps; -500000 µA / 1000 gives the -500mA shown in the
        // notification title.
        shadowOf((BatteryManager) app.getSystemService(Context.BATTERY_SERVICE))
                .setIntProperty(BatteryManager.BATTERY_PROPERTY_CURRENT_NOW, -500000);
        service = Robolectric.buildService(StatueService.class).create();

        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        waitFor(() -> shadowOf(notifications).getNotification(1) != null);
        Notification notification = shadowOf(notifications).getNotification(1);
        assertEquals("现在:\t\t-500mA", shadowOf(notification).getContentTitle().toString());
        assertEquals("请插上电源体验效果", shadowOf(notification).getContentText().toString());

        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        assertPlaying("lock_music_data");
        app.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        assertPlaying("charge_music_data");
        // This power connect came while the screen was off, so the animation opens as
        // LockAnimActivity; after USER_PRESENT the next connect adds a window overlay instead.
        assertEquals(LockAnimActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        assertPlaying("unlock_music_data");
        app.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        assertEquals(1, overlays());
        // Disconnecting both plays the discharge tone and removes the overlay, taking the count
        // from 1 back to 0.
        app.sendBroadcast(new Intent(Intent.ACTION_POWER_DISCONNECTED));
        assertPlaying("discharge_music_data");
        assertEquals(0, overlays());
    }

    /** Rules: the low tone plays only at the exact level; the full-charge tone plays once until the level drops. */
    @Test
    public void lowToneAtTheExactLevelAndFullToneOncePerCharge() throws Exception {
        tone("low_music_data");
        tone("charge_ok_music_data");
        // Starting at 21 and then dropping to 19 skips level 20, so no low tone may play: the tone
        // requires the exact level.
        battery(21, false);
        service = Robolectric.buildService(StatueService.class).create();
        battery(19, false);
        // The sleep gives the service time to handle the change, so an empty list shows that
        // nothing played rather than nothing yet.
        Thread.sleep(1500);
        assertTrue(players.isEmpty());

        battery(100, true);
        waitFor(() -> players.size() == 1);
        // A second wait at 100 % checks that the full tone is not played again while the level
        // stays full.
        Thread.sleep(1500);
        assertEquals(1, players.size());
        assertPlaying("charge_ok_music_data");

        // Dropping to 20 plays the low tone and also re-arms the full-charge tone, which is why
        // the return to 100 % creates a third player.
        battery(20, false);
        waitFor(() -> players.size() == 2);
        assertPlaying("low_music_data");
        battery(100, true);
        waitFor(() -> players.size() == 3);
        assertPlaying("charge_ok_music_data");
    }
}
