package com.dalroria.chargingshow.widget.floatwindow;

/**
 * Answer to an overlay permission request.
 */
public interface FloatCallback {
    /**
     * Also called at once when the permission was already granted.
     */
    void onSuccess();

    void onFailure();
}
