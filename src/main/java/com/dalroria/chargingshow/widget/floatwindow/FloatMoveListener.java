package com.dalroria.chargingshow.widget.floatwindow;

/**
 * Told when a float window is shown and when it is dragged to a new position.
 */
public abstract class FloatMoveListener {
    public abstract void onShow();

    /**
     * Optional; by default it does nothing. x and y are the window's new offsets.
     */
    public void onPositionUpdate(int x, int y) {
    }
}
