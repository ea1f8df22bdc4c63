/*
 * Exposes the current time in milliseconds to WebView JavaScript.
 */
package com.dalroria.chargingshow.bean;

import android.webkit.JavascriptInterface;

public class MyJavascriptInterface {
     @JavascriptInterface
    public long getTime() {
        return System.currentTimeMillis();
    }
}
