package com.dalroria.lib.adapter;

/**
 * What an ObservableList tells its observers: the items changed, or the refresh is over.
 */
public enum ChangeType {
    CHANGED,
    /**
     * Ends a pull-to-refresh and does not itself redraw the list.
     */
    STOP_REFRESH
}
