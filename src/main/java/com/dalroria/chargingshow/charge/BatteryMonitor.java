/*
 * Process-wide singleton that tracks battery state from ACTION_BATTERY_CHANGED broadcasts
 * registered on the application context. Its inner receiver writes level, temperature, voltage,
 * charging flag and plug type into fields that the getters return. getLevel and isChargingStatus
 * register the receiver again and read the sticky intent that registerReceiver returns for an
 * immediate value. Current is read from BatteryManager and scaled to mA, with its sign set from
 * the cached charging flag.
 */
package com.dalroria.chargingshow.charge;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import com.blankj.utilcode.util.ObjectUtils;
import com.dalroria.lib.App;

public class BatteryMonitor {
    public Context context;
    private int level;            // 电池电量 (0-100)
    private int plugType;         // 充电方式 (-1=未知, 0=USB, 1=AC, 2=无线)
    private double temperature;    // 电池温度 (摄氏度)
    private double voltage;        // 电池电压 (V)
    private boolean charging;     // 是否充电中
    private BatteryReceiver receiver;

    private static BatteryMonitor instance;
    private BatteryMonitor(Context context) {
        this.context = context;
        registerBatteryReceiver();
    }


    /**
     * Created lazily with the application context; the lock is taken only while no instance exists
     * yet.
     */
    public static BatteryMonitor getInstance() {
        if (instance == null) {
            synchronized (BatteryMonitor.class) {
                if (instance == null) {
                    instance = new BatteryMonitor(App.appContext);
                }
            }
        }
        return instance;
    }
    private BatteryManager batteryManager;

    /**
     * The system BatteryManager is fetched on first use and kept.
     */
    public BatteryManager getBatteryManager() {
        if (batteryManager==null) {
            batteryManager = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
        }
        return batteryManager;
    }

    /**
     * Takes the absolute CURRENT_NOW value and divides readings beyond 10000 by 1000. Examples:
     * charging, 1500000 becomes 1500; not charging, 800 becomes -800 and 1200000 becomes -1200.
     * The sign follows the charging field, which stays false until the first broadcast arrives.
     */
    public double getCurrent()
    {
        double current = getBatteryManager().getIntProperty(BatteryManager.BATTERY_PROPERTY_CURRENT_NOW);
        // 判断充电状态
        boolean isCharging = isCharging();
        // 取绝对值
        current = (Math.abs(current));
        // 换算为mA
        if (isCharging) {
            if (current > 10000) {
                current /= 1000;
            }
        } else {
            current *= (-1);
            if (current < -10000) {
                current /= 1000;
            }
        }
        return current;
    }
    public int getLevel()
    {
        // A level of 0 counts as unknown: the sticky intent is read again, with -1 when the extra
        // is missing, so a true 0 triggers this on every call.
        if (level == 0) {
            Intent batteryChanged = registerBatteryReceiver();
            level = batteryChanged.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        }
        return level;
    }

    public double getVoltage()
    {
        return NumberFormatUtil.roundTo2(voltage);
    }
    public int getPlugType()
    {
        return plugType;
    }
    public double getPower()
    {
        // Current in mA divided by 1000 and multiplied by a fixed 5, then rounded; for example
        // 1500 mA gives 7.5.
        return NumberFormatUtil.roundTo2(getCurrent() / 1000 * 5);
    }
    public boolean isCharging() {
        return charging;
    }

    /**
     * 获取当前充电状态
     */
    public boolean isChargingStatus() {
            // 获取电池状态
            Intent intent = registerBatteryReceiver();
            // Reads the sticky intent directly instead of the cached field; CHARGING and FULL both
            // count as charging.
            int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
            return status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL;
    }

    /**
     * Unregisters the previous receiver first so only one stays registered, and returns the last
     * sticky battery intent.
     */
    public Intent registerBatteryReceiver() {
        if (receiver != null) {
            context.unregisterReceiver(receiver);
        }
        receiver = new BatteryReceiver();
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        return context.registerReceiver(receiver, intentFilter);
    }

    public class BatteryReceiver extends BroadcastReceiver {
        public BatteryReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (ObjectUtils.isEmpty(action)) {
                return;
            }
            // Temperature arrives in tenths of a degree, for example 315 becomes 31.5, and voltage
            // in millivolts, for example 4200 becomes 4.2.
            if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
                // 当前剩余电量
                level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
                // 获取电池温度
                temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 1) / 10.0;
                // 获取当前电压 (单位:毫伏)
                voltage = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, -1) / 1000.0;
                // 获取充电状态
                int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
                // 是否充电
                charging = status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL;
                // 获取充电类型
                int chargePlug = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
                // 充电方式
                boolean usbCharge = chargePlug == BatteryManager.BATTERY_PLUGGED_USB;
                boolean acCharge = chargePlug == BatteryManager.BATTERY_PLUGGED_AC;
                boolean wirelessCharge = chargePlug == BatteryManager.BATTERY_PLUGGED_WIRELESS;
                // USB, AC and wireless map to 0, 1 and 2; any other plug value, including
                // unplugged, gives -1.
                if (usbCharge) {
                    plugType = 0;
                } else if (acCharge) {
                    plugType = 1;
                } else if (wirelessCharge) {
                    plugType = 2;
                } else {
                    plugType = -1;
                }
            }
        }
    }
}
