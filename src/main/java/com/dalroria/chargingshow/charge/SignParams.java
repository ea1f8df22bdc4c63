/*
 * Builds request parameters: a timestamp, an MD5 signature over device id, sign key and timestamp,
 * and the device id.
 */
package com.dalroria.chargingshow.charge;

import com.dalroria.chargingshow.AppConfig;
import com.dalroria.lib.util.AppUtils;

import java.util.HashMap;
import java.util.Map;

public class SignParams {
    public static Map<String, Object> buildSignedParams() {
        Map<String, Object> signedParams = new HashMap<>();
        // Seconds since the epoch, cast to int and sent as a string.
        int timeStamp = (int) (System.currentTimeMillis() / 1000);
        String signSource = AppUtils.getDeviceId() + AppConfig.signKey + timeStamp;
        signedParams.put("tm", timeStamp + "");
        // Hex MD5 of the concatenated source string.
        signedParams.put("key", com.blankj.utilcode.util.EncryptUtils.encryptMD5ToString(signSource));
        signedParams.put("device_id", AppUtils.getDeviceId());
        return signedParams;
    }
}
