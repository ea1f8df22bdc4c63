/*
 * Runs the whole app once under Robolectric against StandInServer serving stubs/server/data, and
 * saves two screenshots. It first points the Retrofit domains at the server and sets device state:
 * the ANDROID_ID, a charging battery broadcast and the current reading. It then creates the status
 * service the application asked for, opens the launcher activity, accepts the first-run protocol
 * and permission dialogs, and builds whatever activity the splash starts next. Between stages the
 * main looper is advanced in 100 ms steps so that posted and delayed work can run.
 */
package com.dalroria.start;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.BatteryManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import com.dalroria.chargingshow.R;
import com.dalroria.chargingshow.mvvm.splash.WelcomeActivity;
import com.dalroria.chargingshow.service.StatueService;
import com.dalroria.lib.api.client.RetrofitClient;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Paths;
import java.time.Duration;

import me.jessyan.retrofiturlmanager.RetrofitUrlManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import standin.StandInServer;

/**
 * The start: the stand-in server, then the app as Android starts it (the manifest's application
 * and launcher activity) under Robolectric, through the splash to the main screen. Run with
 * `mvn -q test -Dtest=StartApp`; writes target/screens/splash.png and main.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        StandInServer server = StandInServer.start(Paths.get("stubs/server/data"));
        // The client singleton is built before the domains change. The two RetrofitUrlManager
        // calls then send requests tagged with the Project domain, and all others, to the server's
        // base URL.
        RetrofitClient.getInstance();
        RetrofitUrlManager.getInstance().putDomain("Project", server.baseUrl());
        RetrofitUrlManager.getInstance().setGlobalDomain(server.baseUrl());
        // A fixed ANDROID_ID gives the app the same device id on every run.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "5f2c9a7e1b3d4c60");
        // A sticky ACTION_BATTERY_CHANGED is what registerReceiver returns at once, so the app
        // reads these values without waiting for a broadcast. 76 of 100 is 76 percent, charging on
        // AC; the temperature is in tenths of a degree Celsius (31.2) and the voltage in
        // millivolts (4.18 V).
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 76).putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING)
                .putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_AC)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, 312).putExtra(BatteryManager.EXTRA_VOLTAGE, 4180));
        // BATTERY_PROPERTY_CURRENT_NOW is in microamperes, so 1_450_000 reads as 1.45 A.
        shadowOf((BatteryManager) RuntimeEnvironment.getApplication().getSystemService(BatteryManager.class))
                .setIntProperty(BatteryManager.BATTERY_PROPERTY_CURRENT_NOW, 1_450_000);
        // The application asked for its status service; the host creates it.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // Runs onCreate and then onStartCommand with that intent, flags 0 and start id 1, in the
        // order the system would.
        Robolectric.buildService(StatueService.class, service).create().startCommand(0, 1);

        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The splash gets the manifest's launch intent, the same one Android would give it.
        Activity splash = Robolectric.buildActivity(WelcomeActivity.class, launcher).setup().visible().get();
        idle(Duration.ofMillis(500));
        shot(splash, "splash");

        // First run: accept the protocol, then answer the phone-state permission the splash asks for.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_protocol_enter).performClick();
        // The click above leaves the permission prompt as the latest dialog.
        Dialog permissionDialog = ShadowDialog.getLatestDialog();
        permissionDialog.findViewById(R.id.tvConfirm).performClick();
        // Robolectric shows no system permission dialog, so the permission is granted on the
        // shadow and the result is handed to the splash directly.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        splash.onRequestPermissionsResult(1024, new String[]{Manifest.permission.READ_PHONE_STATE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        idle(Duration.ofSeconds(4));

        Intent next = shadowOf(splash).getNextStartedActivity();
        // The next screen is built from the class named in the splash's intent, whichever activity
        // that is.
        Activity main = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                .asSubclass(Activity.class), next).setup().visible().get();
        idle(Duration.ofSeconds(4));
        shot(main, "main");
        server.stop();
    }

    /**
     * Advances the main looper in 100 ms steps and rounds the duration up to a whole step. For
     * example, 150 ms runs steps at 0 and 100, 200 ms in all.
     */
    private static void idle(Duration duration) {
        for (long ms = 0; ms < duration.toMillis(); ms += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /**
     * Lays the decor view out at exactly 1080 by 1920 pixels, whatever screen is configured, and
     * draws it into a bitmap. The NATIVE graphics mode on the class is what makes the drawing
     * produce real pixels. PNG is lossless, so the quality of 100 has no effect.
     */
    private static void shot(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + file.getAbsolutePath());
    }
}
