package com.dalroria.chargingshow;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.provider.Settings;

import com.bumptech.glide.Glide;
import com.dalroria.lib.App;
import com.dalroria.lib.api.client.RetrofitClient;

import java.lang.reflect.Field;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import me.jessyan.retrofiturlmanager.RetrofitUrlManager;
import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import standin.StandInServer;

/**
 * Runs each test in the app Robolectric starts from the manifest, with the stand-in server behind
 * the app's host switch. Singletons that a real process would lose between runs are dropped after
 * each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * Static, so the server is started once and shared by every test in the run.
     */
    protected static StandInServer server;
    protected App app;

    @Before
    public void pointAtStandInServer() throws Exception {
        if (server == null) {
            server = StandInServer.start(Paths.get("stubs/server/data"));
        }
        app = (App) RuntimeEnvironment.getApplication();
        // A device always has an id and a last battery broadcast.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5f2c9a7e1b3d4c60");
        // Gives the battery code a sticky broadcast to read; without it, registerReceiver(null,
        // ...) returns null.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 50));
        RetrofitClient.getInstance();
        // "Project" is the domain name that requests such as UpdateChecker's ask for in their
        // Domain-Name header.
        RetrofitUrlManager.getInstance().putDomain("Project", server.baseUrl());
        // Requests without a Domain-Name header are sent to the same server.
        RetrofitUrlManager.getInstance().setGlobalDomain(server.baseUrl());
    }

    @After
    public void dropProcessState() throws Exception {
        Glide.tearDown();
        // The field names are private names in those classes. If one is renamed, getDeclaredField
        // throws NoSuchFieldException when the test runs.
        setStatic(EventBus.class, "defaultInstance", null);
        setStatic(com.dalroria.chargingshow.charge.BatteryMonitor.class, "instance", null);
        setStatic(com.dalroria.lib.monitor.BatteryMonitor.class, "instance", null);
        setStatic(com.dalroria.chargingshow.charge.AnimWebController.class, "cachedHtml", null);
        ((Map<?, ?>) getStatic(com.blankj.utilcode.util.SPUtils.class, "SP_UTILS_MAP")).clear();
        ((Map<?, ?>) getStatic(com.dalroria.chargingshow.widget.floatwindow.FloatWindowManager.class, "windows")).clear();
    }

    private static Object getStatic(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(null);
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /**
     * Lets the main thread run, as the device would, until the condition holds (10 s at most).
     */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // 500 rounds of 20 ms gives 10 s. The main looper is idled each round, and the sleep gives
        // background threads such as OkHttp's time to post their results.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Fails with this message when the condition still does not hold after the last round.
        assertTrue("condition not reached", condition.getAsBoolean());
    }

    /**
     * Moves the clock on, running what falls due on the main thread.
     */
    protected static void idleFor(Duration duration) {
        // Advances the paused main looper's clock by the given duration.
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }
}
