/*
 * Application entry point that initialises libraries in a fixed order, exposes itself through
 * static fields and starts the status service at launch. Crash reporting uses a strategy object
 * built partway through, and initCrashReport is the last step of onCreate.
 */
package com.dalroria.lib;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.multidex.MultiDex;

import com.yanzhenjie.album.Album;
import com.yanzhenjie.album.AlbumConfig;

import com.baidu.mobstat.StatService;
import com.blankj.utilcode.util.Utils;
import com.tencent.bugly.crashreport.CrashReport;
import com.dalroria.chargingshow.charge.BatteryMonitor;
import com.dalroria.chargingshow.service.StatueService;
import com.dalroria.chargingshow.widget.GlideImageLoader;
import com.dalroria.lib.util.AppUtils;

import com.liulishuo.filedownloader.FileDownloader;

import org.greenrobot.eventbus.Logger;
import org.litepal.LitePal;

public class App extends Application {

    public static Context appContext;
    private static App instance = null;

    public static App getInstance() {
        return instance;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex must be installed here, before onCreate, so classes in secondary dex files can
        // load on older platforms.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Utils.init(this);
        FileDownloader.setup(this);

        // Set after Utils.init and FileDownloader.setup, so getInstance and appContext are still null while those calls
        // run.
        instance = this;
        appContext = getApplicationContext();

        // Failures while starting statistics are caught so the rest of the initialisation still
        // runs.
        try {
            StatService.start(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The returned instance is discarded; the call only forces the singleton to be created at
        // startup.
        BatteryMonitor.getInstance();
        LitePal.initialize(this);

        AlbumConfig.Builder builder = AlbumConfig.newBuilder(this);
        builder.setAlbumLoader(new GlideImageLoader());
        Album.initialize(builder.build());

        org.greenrobot.eventbus.EventBusBuilder eventBusBuilder = org.greenrobot.eventbus.EventBus.builder();
        eventBusBuilder.logSubscriberExceptions(false);
        eventBusBuilder.logger(new Logger.JavaLogger("EventBus"));
        // Makes EventBus.getDefault() return this configured bus; it must run before anything
        // calls getDefault, or installation throws because a default already exists.
        eventBusBuilder.installDefaultEventBus();

        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(appContext);
        strategy.setAppVersion(com.blankj.utilcode.util.AppUtils.getAppVersionName());
        strategy.setAppChannel(AppUtils.getChannel());

        //启动状态服务
        Intent batteryMonitorService = new Intent(this,StatueService.class);
        // From API 26 a background start needs startForegroundService, and the service then has to
        // call startForeground promptly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(batteryMonitorService);
        }else {
            startService(batteryMonitorService);
        }

        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", true, strategy);
    }
}
