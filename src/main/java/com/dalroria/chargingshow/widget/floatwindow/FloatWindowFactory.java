package com.dalroria.chargingshow.widget.floatwindow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

public class FloatWindowFactory {
    /**
     * Inflates a float window's content; it has no parent until the window shows it.
     */
    public static View inflate(Context context, int layoutId) {
        // With a null root, the layout root's own params are ignored; the window params set its
        // size.
        return LayoutInflater.from(context).inflate(layoutId, null);
    }
}
