/*
 * Static helpers that reduce doubles to at most two decimal places, either as display text or as a
 * rounded number.
 */
package com.dalroria.chargingshow.charge;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;

public final class NumberFormatUtil {

    public static String formatDecimal(double value) {
        // "#.##" drops trailing zeros, so 7.5 gives "7.5" and 3.0 gives "3", using DecimalFormat's
        // default HALF_EVEN rounding.
        DecimalFormat formatter = new DecimalFormat("#.##");
        return formatter.format(value);
    }

    public static double roundTo2(double value) {
        // NaN and infinities become 0; otherwise HALF_UP on the decimal form, so 2.675 gives 2.68.
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return 0;
        }
        BigDecimal bd = BigDecimal.valueOf(value);
        bd = bd.setScale(2, RoundingMode.HALF_UP);
        return bd.doubleValue();
    }
}
