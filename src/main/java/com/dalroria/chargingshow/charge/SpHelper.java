/*
 * Static wrappers over the default SPUtils instance; each returns the given default when the key
 * is absent.
 */
package com.dalroria.chargingshow.charge;

import com.blankj.utilcode.util.SPUtils;

public final class SpHelper {

    public static boolean getBoolean(String key, boolean defaultValue) {
        return SPUtils.getInstance().getBoolean(key, defaultValue);
    }

    public static int getInt(String key, int defaultValue) {
        return SPUtils.getInstance().getInt(key, defaultValue);
    }

    public static String getString(String key, String defaultValue) {
        return SPUtils.getInstance().getString(key, defaultValue);
    }
}
