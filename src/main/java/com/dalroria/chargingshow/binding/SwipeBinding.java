/*
 * Abstract binding for a swipe-to-refresh layout that keeps only the SwipeRefreshLayout as a
 * public final field; the constructor forwards the binding component, root and field count to
 * ViewDataBinding.
 */
package com.dalroria.chargingshow.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public abstract class SwipeBinding extends ViewDataBinding {

    public final SwipeRefreshLayout refreshLayout;

    protected SwipeBinding(Object _bindingComponent,
                           View _root,
                           int _localFieldCount,
                           androidx.recyclerview.widget.RecyclerView recyclerView,
                           SwipeRefreshLayout refreshLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.refreshLayout = refreshLayout;
    }

}
