/*
 * Reads Android system properties through the getprop shell command; getEmuiVersion passes one
 * property through getSystemProperty and turns it into a number, falling back to 4.0.
 */
package com.dalroria.chargingshow.widget.floatwindow.utils;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * 系统属性
 */

public class SystemPropUtils {

    public static double getEmuiVersion() {
        double emuiVersion = 4.0 ;
        try {
            String versionProperty = getSystemProperty("ro.build.version.emui");
            if (!TextUtils.isEmpty(versionProperty)) {
                // Keeps the text after the first underscore, so "a_5.1" gives 5.1; with no
                // underscore indexOf is -1 and the whole string is parsed, while "5.1.0" fails
                // parsing and leaves 4.0.
                String version = versionProperty.substring(versionProperty.indexOf("_") + 1);
                emuiVersion = Double.parseDouble(version);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return emuiVersion;
    }


    /**
     * 通过 getprop 命令读取系统属性
     */
    public static String getSystemProperty(String key) {

        String line;
        BufferedReader input = null;
        try {
            java.lang.Process p = Runtime.getRuntime().exec("getprop " + key);
            input = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
            // Only the first output line is kept; it is null if getprop printed nothing.
            line = input.readLine();
            input.close();
        } catch (IOException ex) {
            return null;
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return line;
    }

}
