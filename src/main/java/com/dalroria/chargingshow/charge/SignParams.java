package com.dalroria.chargingshow.charge;

import com.dalroria.chargingshow.AppConfig;
import com.dalroria.lib.util.AppUtils;

import java.util.HashMap;
import java.util.Map;

public class SignParams {
    public static Map<String, Object> buildSignedParams() {
        Map<String, Object> addSignedOptions = new HashMap<>();
        int timeStamp = (int) (System.currentTimeMillis() / 1000);
        String item = AppUtils.getDeviceId() + AppConfig.signKey + timeStamp;
        addSignedOptions.put("tm", timeStamp + "");
        addSignedOptions.put("key", com.blankj.utilcode.util.EncryptUtils.encryptMD5ToString(item));
        addSignedOptions.put("device_id", AppUtils.getDeviceId());
        return addSignedOptions;
    }
}
