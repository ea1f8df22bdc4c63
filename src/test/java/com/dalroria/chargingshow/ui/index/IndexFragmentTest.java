/*
 * Tests the battery dashboard fragment hosted in MainActivity's fragmentContent. battery() sends a
 * sticky ACTION_BATTERY_CHANGED with level, status, AC plug, 4200 mV and a temperature of 305
 * tenths of a degree, and sets the BatteryManager current. The tests read the wave view's private
 * progress field, the bar value texts, the charge icon's colour filter and the switches.
 * MessageEvent posts drive refreshes, and the last test checks that pending updates do not fail
 * once the view is gone.
 */
package com.dalroria.chargingshow.ui.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.blankj.utilcode.util.SPUtils;
import com.dalroria.chargingshow.AppTestBase;
import com.dalroria.chargingshow.MainActivity;
import com.dalroria.chargingshow.R;
import com.dalroria.chargingshow.bean.MessageEvent;
import com.dalroria.lib.monitor.BatteryMonitor;
import com.github.iielse.switchbutton.SwitchView;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The battery dashboard on the main screen's first tab.
 */
public class IndexFragmentTest extends AppTestBase {
    private View root;

    /**
     * Voltage and temperature are fixed: 4200 mV shows as 4.2V and 305 shows as 30.5℃.
     */
    private void battery(int level, int status, int microAmps) {
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_STATUS, status)
                .putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_AC)
                .putExtra(BatteryManager.EXTRA_VOLTAGE, 4200).putExtra(BatteryManager.EXTRA_TEMPERATURE, 305));
        // The current comes from BATTERY_PROPERTY_CURRENT_NOW in microamps, e.g. 1500000 shows as
        // 1500.0mA.
        shadowOf((BatteryManager) app.getSystemService(Context.BATTERY_SERVICE))
                .setIntProperty(BatteryManager.BATTERY_PROPERTY_CURRENT_NOW, microAmps);
        idleFor(Duration.ZERO);
    }

    private MainActivity openDashboard() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        // Sets root, which bar, waveLevel and switchView all search, so each test must open the
        // dashboard before using them.
        root = main.getSupportFragmentManager().findFragmentById(R.id.fragmentContent).getView();
        return main;
    }

    private String bar(int id) {
        // Each bar is a layout with its own tvValue child, so the lookup goes through the bar's id
        // first to pick the right one.
        return ((TextView) root.findViewById(id).findViewById(R.id.tvValue)).getText().toString();
    }

    private int waveLevel() throws Exception {
        // progress is a private field of the wave view, read by reflection; renaming it breaks
        // these tests.
        Field progress = root.findViewById(R.id.mWaveView).getClass().getDeclaredField("progress");
        progress.setAccessible(true);
        return progress.getInt(root.findViewById(R.id.mWaveView));
    }

    private SwitchView switchView(int id) {
        return root.findViewById(id);
    }

    /** Wave level, charge state and bars from the battery; switch clicks are saved. */
    @Test
    public void showsBatteryAndSavesSwitches() throws Exception {
        battery(60, BatteryManager.BATTERY_STATUS_CHARGING, 1500000);
        openDashboard();
        assertEquals(60, waveLevel());
        // No colour filter means the charging look; a discharging status sets one.
        assertNull(((ImageView) root.findViewById(R.id.ivChargeView)).getColorFilter());

        // The bars are filled by a delayed first update, so the clock is advanced one second
        // before reading them.
        idleFor(Duration.ofSeconds(1));
        assertEquals("1500.0mA", bar(R.id.mElectricProgress));
        assertEquals("4.2V", bar(R.id.mVoltageProgress));
        assertEquals("7.5W", bar(R.id.mPowerProgress));

        // Music starts open because music_setting defaults to true and the animation starts
        // closed; each click must store the toggled value.
        assertTrue(switchView(R.id.mMusicSwitch).isOpened());
        switchView(R.id.mMusicSwitch).performClick();
        assertFalse(SPUtils.getInstance().getBoolean("music_setting", true));
        assertFalse(switchView(R.id.mAnimSwitch).isOpened());
        switchView(R.id.mAnimSwitch).performClick();
        assertTrue(SPUtils.getInstance().getBoolean("charge_anim", false));
    }

    /** Events 1, 2, 4, 6 and 7 refresh what they name. */
    @Test
    public void eventsRefreshTheDashboard() throws Exception {
        battery(60, BatteryManager.BATTERY_STATUS_CHARGING, 1500000);
        openDashboard();
        idleFor(Duration.ofSeconds(1));

        battery(61, BatteryManager.BATTERY_STATUS_CHARGING, 2000000);
        MessageEvent.post(MessageEvent.BATTERY_UPDATE);
        // The assertion follows the post with no idle, so the refresh has to happen during the
        // post itself.
        assertEquals("2000.0mA", bar(R.id.mElectricProgress));
        assertEquals("30.5℃", bar(R.id.mTempProgress));
        assertEquals(61, waveLevel());

        // Preferences change first; the events only tell the fragment to read them again.
        SPUtils.getInstance().put("charge_anim", true);
        MessageEvent.post(MessageEvent.ANIM_CHANGE);
        assertTrue(switchView(R.id.mAnimSwitch).isOpened());
        SPUtils.getInstance().put("music_setting", false);
        MessageEvent.post(MessageEvent.MUSIC_CHANGE);
        assertFalse(switchView(R.id.mMusicSwitch).isOpened());

        battery(62, BatteryManager.BATTERY_STATUS_DISCHARGING, -300000);
        // A discharging status with a disconnect event sets the icon's colour filter, and the
        // connect event below clears it again.
        MessageEvent.post(MessageEvent.POWER_DISCONNECTED);
        assertEquals(62, waveLevel());
        assertNotNull(((ImageView) root.findViewById(R.id.ivChargeView)).getColorFilter());
        battery(63, BatteryManager.BATTERY_STATUS_CHARGING, 300000);
        MessageEvent.post(MessageEvent.POWER_CONNECTED);
        assertEquals(63, waveLevel());
        assertNull(((ImageView) root.findViewById(R.id.ivChargeView)).getColorFilter());
    }

    /** The delayed first update and the temperature updates stop with the dashboard's view. */
    @Test
    public void updatesStopWithTheView() throws Exception {
        battery(60, BatteryManager.BATTERY_STATUS_CHARGING, 1500000);
        // A first dashboard is taken through destroy and the clock is advanced past its delayed
        // update, so work it scheduled must not touch its dead view.
        Robolectric.buildActivity(MainActivity.class).setup().visible().pause().stop().destroy();
        idleFor(Duration.ofSeconds(1));

        MainActivity main = openDashboard();
        idleFor(Duration.ofSeconds(1));
        FragmentManager fragments = main.getSupportFragmentManager();
        // Detaching removes the fragment's view while the fragment stays in the manager; the
        // refresh after it passes only if it throws nothing.
        fragments.beginTransaction().detach(fragments.findFragmentById(R.id.fragmentContent)).commitNow();
        BatteryMonitor.getInstance().refresh();
    }
}
