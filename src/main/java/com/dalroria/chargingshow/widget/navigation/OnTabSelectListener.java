/*
 * Receives the zero-based index of the tab item that was clicked.
 */
package com.dalroria.chargingshow.widget.navigation;

/**
 * Tab选择回调
 */

public interface OnTabSelectListener {
    void onTabSelected(int position);
}
