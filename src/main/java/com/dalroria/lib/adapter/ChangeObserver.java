/*
 * Links an ObservableList's liveData to a list screen. Observed with a RecyclerView adapter and a
 * SwipeRefreshLayout, it redraws the whole list or ends the spinner, depending on the change type.
 */
package com.dalroria.lib.adapter;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Redraws the list on CHANGED and stops the refresh spinner on STOP_REFRESH.
 */
public class ChangeObserver implements Observer<ChangeType> {
    private final RecyclerView.Adapter<?> adapter;
    private final SwipeRefreshLayout refreshLayout;

    public ChangeObserver(RecyclerView.Adapter<?> adapter, SwipeRefreshLayout refreshLayout) {
        this.adapter = adapter;
        this.refreshLayout = refreshLayout;
    }

    @Override
    public void onChanged(ChangeType type) {
        // A ChangeType carries no positions, so CHANGED rebinds every item. A null value matches
        // neither branch and is ignored.
        if (type == ChangeType.CHANGED) {
            adapter.notifyDataSetChanged();
        } else if (type == ChangeType.STOP_REFRESH) {
            refreshLayout.setRefreshing(false);
        }
    }
}
