/*
 * Polls the battery once a second on a Timer thread, posts MessageEvent updates, refreshes a
 * status notification every third tick and plays configured sounds. A broadcast receiver handles
 * screen and power changes: lock and unlock sounds, a charge animation or sound on connect, and a
 * discharge sound on disconnect. Level steps drive the full-charge and low-battery sounds.
 * chargeOkPlayed holds back the full-charge sound until the level next falls while unplugged. Each
 * setting key has its own MusicPlayer, and starting one stops any that are playing. When
 * destroyed, the service restarts itself five seconds later.
 */
package com.dalroria.chargingshow.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.SPUtils;
import com.dalroria.chargingshow.R;
import com.dalroria.chargingshow.bean.MessageEvent;
import com.dalroria.chargingshow.bean.MusicSettingBean;
import com.dalroria.chargingshow.charge.BatteryMonitor;
import com.dalroria.chargingshow.charge.ChargeAnimFloat;
import com.dalroria.chargingshow.charge.NumberFormatUtil;
import com.dalroria.chargingshow.charge.SpHelper;
import com.dalroria.chargingshow.mvvm.music.MusicHelper;
import com.dalroria.chargingshow.mvvm.play.LockAnimActivity;
import com.dalroria.chargingshow.mvvm.play.MusicPlayer;
import com.dalroria.chargingshow.mvvm.splash.WelcomeActivity;
import com.dalroria.lib.App;

import java.util.Timer;
import java.util.TimerTask;

public class StatueService extends Service {

    /**
     * One player per setting key, reused each time that key plays; touched only inside the
     * synchronized startPlayer and stopAllPlayers.
     */
    private ArrayMap<String, MusicPlayer> players = new ArrayMap<>();
    private Notification.Builder notificationBuilder;
    private ChargeReceiver chargeReceiver;
    private BatteryMonitor batteryHelper;
    /**
     * lastLevel is the baseline for detecting one-percent steps. It only follows the level in the
     * direction that matches the charging state.
     */
    private int level, lastLevel;
    private String statusTitle, statusText;
    private ChargeAnimFloat chargeAnimFloat;
    private String channelId;
    /**
     * locked is set on screen-off and cleared on user-present. chargeOkPlayed stops the
     * full-charge sound from repeating on every tick at 100.
     */
    private boolean locked, chargeOkPlayed;
    private NotificationManager notificationManager;
    private Timer timer;

    /**
     * Plays only when music is globally enabled and this key's setting exists and is switched on;
     * otherwise nothing happens.
     */
    private void playMusic(String key) {
        if (MusicHelper.isMusicEnabled()) {
            MusicSettingBean musicSettingBean = MusicHelper.getSetting(key);
            if (musicSettingBean != null && musicSettingBean.isOpen()) {
                startPlayer(musicSettingBean);
            }
        }
    }

    /**
     * Needs batteryHelper already set. lastLevel starts at the current level, so the first tick
     * sees no change. The task runs at once and then every 1000 ms.
     */
    private void init() {
        chargeAnimFloat = new ChargeAnimFloat();
        channelId = getPackageName() + "111";
        timer = new Timer();
        lastLevel = batteryHelper.getLevel();
        timer.schedule(new StatusTimerTask(), 0, 1000);
        createNotification();
    }

    class StatusTimerTask extends TimerTask {
        /**
         * Counts ticks so that slower work runs only on every third one.
         */
        private long ticks;

        @Override
        public void run() {
            ticks++;
            batteryHelper.registerBatteryReceiver();
            level = batteryHelper.getLevel();
            // Handles the wrap from Long.MAX_VALUE to Long.MIN_VALUE by restarting the count at 1.
            if (ticks == Long.MIN_VALUE) {
                ticks = 1;
            }
            boolean charging = batteryHelper.isCharging();
            if (charging) {
                // A rise of one percent or more moves the baseline up. For example, lastLevel 56
                // and level 57 posts BATTERY_CHANGE and makes 57 the new baseline. A fall while
                // charging leaves the baseline alone.
                if (level - lastLevel >= 1) {
                    lastLevel = level;
                    postChargeEvent();
                }
                // Reached on every tick at 100; the latch in playChargeOkMusic lets only the first
                // call play.
                if (level == 100) {
                    playChargeOkMusic();
                }
            } else {
                // While unplugged, only falls move the baseline and call playLowMusic, which
                // decides whether the low sound plays.
                if (lastLevel - level >= 1) {
                    lastLevel = level;
                    playLowMusic();
                }
            }
            // Every third tick, about every three seconds, the current is rounded to whole mA for
            // the title, so 1234.6 becomes 1235. Listeners and the notification are then updated.
            if (ticks % 3 == 0) {
                double current = batteryHelper.getCurrent();
                statusTitle = "现在:\t\t" + Math.round(current) + "mA";
                statusText = charging ? "充电中" : "请插上电源体验效果";
                MessageEvent.post(MessageEvent.BATTERY_UPDATE);
                updateNotification();
            }
        }
    }

    /**
     * On API 26 and up, a silent low-importance channel is created before posting. A tap on the
     * notification opens WelcomeActivity with the extra flag set to Notification.
     */
    private void createNotification() {
        notificationBuilder = new Notification.Builder(this);
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(channelId, "充电秀", NotificationManager.IMPORTANCE_LOW);
            channel.setSound(null, null);
            notificationManager.createNotificationChannel(channel);
            notificationBuilder.setChannelId(channelId);
        }
        Intent intent = new Intent(this, WelcomeActivity.class);
        intent.putExtra("flag", "Notification");
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, 0);
        // Formatted with NumberFormatUtil here, while the timer later uses Math.round, so the
        // first title can differ in format from later ones.
        statusTitle = "现在:\t\t" + NumberFormatUtil.formatDecimal(batteryHelper.getCurrent()) + "mA";
        statusText = batteryHelper.isCharging() ? "充电中" : "请插上电源体验效果";
        // Calling startForeground satisfies a start through startForegroundService, which
        // onDestroy uses on API 26 and up. stopForeground(true) then leaves the foreground state
        // and removes this notification. Later updates post id 1 again through notify as an
        // ordinary notification.
        startForeground(1, notificationBuilder
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(statusTitle)
                .setContentIntent(pendingIntent)
                .setContentText(statusText)
                .build());
        stopForeground(true);
    }

    private void updateNotification() {
        // Posts if either text is present. Auto-cancel means a tap dismisses the notification,
        // though the next three-second update posts it again.
        if (ObjectUtils.isNotEmpty(statusTitle) || ObjectUtils.isNotEmpty(statusText)) {
            notificationBuilder.setContentTitle(statusTitle)
                    .setContentText(statusText)
                    .setAutoCancel(true);
            notificationManager.notify(1, notificationBuilder.build());
        }
    }

    /**
     * Synchronized because both the timer thread and the receiver reach it. Stopping first makes
     * the new sound replace whatever was playing. A stopped, finished or never-played player has
     * no MediaPlayer, so togglePlay builds one from the type and source set just before it.
     */
    private synchronized void startPlayer(MusicSettingBean musicSettingBean) {
        stopAllPlayers();
        MusicPlayer player = players.get(musicSettingBean.getSpKey());
        if (player == null) {
            player = new MusicPlayer();
            players.put(musicSettingBean.getSpKey(), player);
        }
        player.setType(musicSettingBean.getType());
        player.setSource(musicSettingBean.getPlayUrl());
        player.togglePlay();
    }

    /**
     * 停止所有正在播放的音乐
     */
    private synchronized void stopAllPlayers() {
        for (MusicPlayer player : players.values()) {
            if (player.isPlaying()) {
                player.stop();
            }
        }
    }


    public void postChargeEvent() {
        MessageEvent.post(MessageEvent.BATTERY_CHANGE);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The receiver is registered before batteryHelper is set. This works because broadcasts
        // are delivered on the main thread and cannot run until onCreate has returned.
        registerChargeReceiver();
        batteryHelper = BatteryMonitor.getInstance();
        init();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(chargeReceiver);
        // The restart below builds a new timer, so this one stops polling.
        timer.cancel();
        stopAllPlayers();
        // The Handler is created here on the main thread, so the restart runs there 5000 ms after
        // the receiver, timer and sounds have been stopped.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(getApplicationContext(), StatueService.class);
                // From API 26 the restart uses startForegroundService, which the startForeground
                // call in createNotification answers during onCreate.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    startForegroundService(intent);
                } else {
                    startService(intent);
                }
            }
        }, 5000);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it is killed; the intent is
        // not read.
        return START_STICKY;
    }

    /**
     * 充电到达100%播放充电满音乐
     */
    public void playChargeOkMusic() {
        // Reset only by playLowMusic, so once the full-charge sound has played, the level must
        // fall while unplugged before it can play again.
        if (!chargeOkPlayed) {
            chargeOkPlayed = true;
            playMusic("charge_ok_music_data");
        }
    }

    /**
     * 播放掉电音乐
     */
    public void playLowMusic() {
        // Called on each one-percent fall while unplugged. The low sound plays only on an exact
        // match: with the default threshold of 20, a fall from 21 to 20 plays it and a fall from
        // 20 to 19 does not.
        chargeOkPlayed = false;
        int lowLevel = SPUtils.getInstance().getInt("low_music_level", 20);
        if (level == lowLevel) {
            playMusic("low_music_data");
        }
        MessageEvent.post(MessageEvent.BATTERY_CHANGE);
    }

    public void registerChargeReceiver() {
        // SCREEN_ON and SCREEN_OFF reach only receivers registered at runtime, so all actions
        // share this one dynamic registration. Any failure is only printed.
        try {
            chargeReceiver = new ChargeReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(Intent.ACTION_BATTERY_LOW);
            intentFilter.addAction(Intent.ACTION_BATTERY_OKAY);
            intentFilter.addAction(Intent.ACTION_POWER_CONNECTED);
            intentFilter.addAction(Intent.ACTION_POWER_DISCONNECTED);
            //注册锁屏广播的 Receiver
            intentFilter.addAction(Intent.ACTION_SCREEN_ON);
            intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
            intentFilter.addAction(Intent.ACTION_USER_PRESENT);
            registerReceiver(chargeReceiver, intentFilter);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private class ChargeReceiver extends BroadcastReceiver {

        /**
         * With charge_anim off, only the charge sound plays. With it on, if anim_horizontal
         * (default true) is on and the screen is not portrait, nothing happens at all; otherwise
         * the animation is shown. When an animation id other than 0 is set and its sound and music
         * are both enabled, playing sounds are stopped and the charge sound is skipped.
         */
        private void playChargeAnim() {
            if (SPUtils.getInstance().getBoolean("charge_anim")) {
                if (SpHelper.getBoolean("anim_horizontal", true)) {
                    if (App.appContext.getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {
                        return;
                    }
                    showLockScreen();
                    String id = SPUtils.getInstance().getString("anim_id", null);
                    boolean enableSound = SPUtils.getInstance().getBoolean("anim_sound", true);
                    if (ObjectUtils.isNotEmpty(id) && !"0".equals(id) && enableSound && MusicHelper.isMusicEnabled()) {
                        stopAllPlayers();
                        return;
                    }
                } else {
                    showLockScreen();
                    String id = SPUtils.getInstance().getString("anim_id", null);
                    boolean enableSound = SPUtils.getInstance().getBoolean("anim_sound", true);
                    if (ObjectUtils.isNotEmpty(id) && !"0".equals(id) && enableSound && MusicHelper.isMusicEnabled()) {
                        stopAllPlayers();
                        return;
                    }
                }
            }
            playMusic("charge_music_data");

        }

        private void showLockScreen() {
            // A locked screen gets the full-screen LockAnimActivity, and NEW_TASK is required to
            // start an activity from a non-activity context. An unlocked screen gets the floating
            // view.
            if (locked) {
                Intent intent = new Intent();
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setClass(getApplicationContext(), LockAnimActivity.class);
                getApplicationContext().startActivity(intent);
            } else {

                chargeAnimFloat.show();
            }
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Returns on a null intent or empty action. Screen-on and the two battery-level
            // actions do nothing, as do any other actions.
            if (intent == null) return;
            String action = intent.getAction();
            if (TextUtils.isEmpty(action)) return;
            switch (action) {
                case Intent.ACTION_SCREEN_ON:
                    break;
                case Intent.ACTION_SCREEN_OFF:
                    playMusic("lock_music_data");
                    // This flag decides whether the next power connect shows the activity or the
                    // floating view.
                    locked = true;
                    break;
                case Intent.ACTION_USER_PRESENT:
                    playMusic("unlock_music_data");
                    locked = false;
                    break;
                case Intent.ACTION_BATTERY_LOW:
                    break;
                case Intent.ACTION_BATTERY_OKAY:
                    break;
                case Intent.ACTION_POWER_CONNECTED:
                    // The animation and sound are triggered before listeners hear of the
                    // connection.
                    playChargeAnim();
                    MessageEvent.post(MessageEvent.POWER_CONNECTED);
                    break;
                case Intent.ACTION_POWER_DISCONNECTED:
                    MessageEvent.post(MessageEvent.POWER_DISCONNECTED);
                    playMusic("discharge_music_data");
                    // Dismisses only when charge_anim is on, the setting under which
                    // playChargeAnim may have shown the floating view.
                    if (SPUtils.getInstance().getBoolean("charge_anim", false)) {
                        chargeAnimFloat.dismiss();
                    }
                    break;
            }
        }
    }
}
