package com.dalroria.lib.monitor;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import com.dalroria.lib.App;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the battery temperature and tells its listeners.
 */
public class BatteryMonitor {
    /**
     * Made lazily by getInstance and dropped by release.
     */
    private static BatteryMonitor instance;
    private final List<TemperatureListener> listeners = new ArrayList<>();

    public interface TemperatureListener {
        void onTemperatureChanged(double value);
    }

    public static BatteryMonitor getInstance() {
        if (instance == null) {
            instance = new BatteryMonitor();
        }
        return instance;
    }

    /**
     * A listener already in the list is not added a second time.
     */
    public void addListener(TemperatureListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(TemperatureListener listener) {
        listeners.remove(listener);
    }

    /**
     * Reads the last battery broadcast; its temperature is in tenths of a degree.
     */
    public void refresh() {
        // A null receiver does not register anything; it only returns the last sticky battery
        // broadcast, which is null when there is none.
        Intent battery = App.appContext.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (battery == null) {
            return;
        }
        // A missing extra reads as 0.0 degrees. For example, 312 becomes 31.2.
        double temperature = battery.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10.0;
        // Loops over a copy so a listener may remove itself, or add others, while being called.
        for (TemperatureListener listener : new ArrayList<>(listeners)) {
            listener.onTemperatureChanged(temperature);
        }
    }

    /**
     * Drops the listeners and this instance; the next getInstance makes a new one.
     */
    public void release() {
        listeners.clear();
        // An older instance that is released leaves a newer one in place.
        if (instance == this) {
            instance = null;
        }
    }
}
