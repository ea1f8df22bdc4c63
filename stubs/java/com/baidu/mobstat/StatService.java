/* Plain stand-in for Baidu Mobile Statistics (com.baidu.mobstat), which no registry here serves: it sends nothing and only logs the calls. */
package com.baidu.mobstat;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/** Statistics calls the app makes; each one is written to the log instead of being reported. */
public class StatService {

    private static final String TAG = "StatService";

    private StatService() {
    }

    public static void start(Context context) {
        Log.d(TAG, "start: " + context.getPackageName());
    }

    public static void onEvent(Context context, String eventId, String label, int acc,
                               Map<String, String> attributes) {
        Log.d(TAG, "onEvent: id=" + eventId + ", label=" + label + ", acc=" + acc
                + ", attributes=" + attributes);
    }
}
