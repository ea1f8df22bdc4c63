/*
 * Static helpers that read from the application context or from plain strings. The channel comes
 * from the manifest meta-data and the device id from the Android ID. Both file-kind checks use one
 * suffix matcher over fixed extension lists. The width conversion rewrites the characters of a
 * copied array and builds a new string from it.
 */
package com.dalroria.lib.util;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.blankj.utilcode.util.DeviceUtils;
import com.dalroria.lib.App;

import java.util.Locale;

/**
 * App-wide helpers: channel and device id, file kinds by name, full-width to half-width text.
 */
public class AppUtils {
    /**
     * Suffixes include the dot, so a name like "jpg" without an extension does not match.
     */
    private static final String[] IMAGE_TYPES = {".jpg", ".jpeg", ".png", ".gif", ".bmp", ".webp"};
    private static final String[] VIDEO_TYPES = {".mp4", ".3gp", ".mkv", ".avi", ".mov", ".flv", ".wmv", ".webm"};

    /**
     * The CHANNEL meta-data of the manifest, or null when there is none.
     */
    public static String getChannel() {
        try {
            ApplicationInfo info = App.appContext.getPackageManager()
                    .getApplicationInfo(App.appContext.getPackageName(), PackageManager.GET_META_DATA);
            // metaData is null when the manifest has no meta-data at all, and getString gives null
            // when the CHANNEL key is absent.
            return info.metaData == null ? null : info.metaData.getString("CHANNEL");
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getDeviceId() {
        return DeviceUtils.getAndroidID();
    }

    public static boolean isImageFile(String name) {
        return endsWithAny(name, IMAGE_TYPES);
    }

    public static boolean isVideoFile(String name) {
        return endsWithAny(name, VIDEO_TYPES);
    }

    private static boolean endsWithAny(String name, String[] types) {
        if (name == null) {
            return false;
        }
        // Lowercasing with Locale.ROOT makes "Clip.MP4" match ".mp4" whatever the device language
        // is.
        String lower = name.toLowerCase(Locale.ROOT);
        for (String type : types) {
            if (lower.endsWith(type)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Full-width characters (and the ideographic space) become their half-width forms.
     */
    public static String toHalfWidth(String text) {
        if (text == null) {
            return null;
        }
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            // The ideographic space U+3000 lies outside the full-width block, so it needs its own
            // case.
            if (chars[i] == '\u3000') {
                chars[i] = ' ';
            } else if (chars[i] > '\uFF00' && chars[i] < '\uFF5F') {
                chars[i] = (char) (chars[i] - 65248);
            }
        }
        return new String(chars);
    }
}
