package com.dalroria.lib.base;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Main-thread handler that hands its messages to the given callback.
 */
public class WeakHandler {
    private final Handler handler;

    public WeakHandler(Handler.Callback callback) {
        // Uses the main looper, so the callback runs on the main thread whichever thread creates
        // this.
        handler = new Handler(Looper.getMainLooper(), callback);
    }

    public boolean sendMessage(Message message) {
        return handler.sendMessage(message);
    }

    public boolean sendDelayedEmptyMessage(int what, long delayMillis) {
        return handler.sendEmptyMessageDelayed(what, delayMillis);
    }

    /**
     * A null token removes every pending callback and message.
     */
    public void removeCallbacks(Object token) {
        handler.removeCallbacksAndMessages(token);
    }
}
