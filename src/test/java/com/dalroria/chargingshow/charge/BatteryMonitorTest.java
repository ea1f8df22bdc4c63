/*
 * Checks BatteryMonitor.getCurrent. Each case sends a sticky battery broadcast with a charge
 * status, sets the BatteryManager current reading, and reads the value back through the instance.
 */
package com.dalroria.chargingshow.charge;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import com.dalroria.chargingshow.AppTestBase;

import java.time.Duration;

import org.junit.Test;

/**
 * Rule: BatteryMonitor.getCurrent gives mA, positive while charging and negative otherwise.
 */
public class BatteryMonitorTest extends AppTestBase {

    private double current(int status, int reading) {
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 50).putExtra(BatteryManager.EXTRA_STATUS, status));
        shadowOf((BatteryManager) app.getSystemService(Context.BATTERY_SERVICE))
                .setIntProperty(BatteryManager.BATTERY_PROPERTY_CURRENT_NOW, reading);
        BatteryMonitor monitor = BatteryMonitor.getInstance();
        // Runs due main-thread work so that anything the monitor posts in response is finished
        // before the value is read.
        idleFor(Duration.ZERO);
        return monitor.getCurrent();
    }

    /** µA readings above 10000 become mA; smaller ones are taken as mA; discharging is negative. */
    @Test
    public void currentInMilliampsSignedByChargeState() {
        // Charging with 1500000 µA, which is above 10000, gives +1500 mA.
        assertEquals(1500.0, current(BatteryManager.BATTERY_STATUS_CHARGING, 1500000), 1e-9);
        // Charging with -800, a size below 10000, is taken as mA and signed by the charge state,
        // giving +800.
        assertEquals(800.0, current(BatteryManager.BATTERY_STATUS_CHARGING, -800), 1e-9);
        // FULL counts as charging: 20000 µA becomes +20 mA.
        assertEquals(20.0, current(BatteryManager.BATTERY_STATUS_FULL, 20000), 1e-9);
        // Discharging flips the sign, so 1200000 µA becomes -1200 mA.
        assertEquals(-1200.0, current(BatteryManager.BATTERY_STATUS_DISCHARGING, 1200000), 1e-9);
        // NOT_CHARGING is also negative: -500 is taken as mA and stays -500.
        assertEquals(-500.0, current(BatteryManager.BATTERY_STATUS_NOT_CHARGING, -500), 1e-9);
    }
}
