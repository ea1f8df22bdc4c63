/*
 * Abstract binding for a pull-to-refresh list, holding the RecyclerView and the SwipeRefreshLayout
 * that wraps it as public final fields set once in the constructor.
 */
package com.dalroria.chargingshow.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public abstract class RefreshListBinding extends ViewDataBinding {

    public final androidx.recyclerview.widget.RecyclerView recyclerView;
    public final SwipeRefreshLayout refreshLayout;

    /**
     * RefreshListBindingImpl passes 0 for _localFieldCount, as it observes no data.
     */
    protected RefreshListBinding(Object _bindingComponent,
                                 View _root,
                                 int _localFieldCount,
                                 androidx.recyclerview.widget.RecyclerView recyclerView,
                                 SwipeRefreshLayout refreshLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.recyclerView = recyclerView;
        this.refreshLayout = refreshLayout;
    }

}
