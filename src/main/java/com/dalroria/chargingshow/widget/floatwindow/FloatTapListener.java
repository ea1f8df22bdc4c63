package com.dalroria.chargingshow.widget.floatwindow;

/**
 * A tap on a float window's touch view.
 */
public interface FloatTapListener {
    /**
     * Called on the main thread when a touch ends within the touch slop.
     */
    void onTap();
}
