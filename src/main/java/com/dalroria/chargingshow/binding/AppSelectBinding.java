/*
 * Holds direct references to the views of a selection screen: two QMUI buttons, the LinearLayout
 * around them, a RecyclerView and the SwipeRefreshLayout that wraps it. The subclass finds these
 * views in the inflated tree and passes them to the constructor, which keeps them in public final
 * fields so callers reach them without findViewById.
 */
package com.dalroria.chargingshow.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.qmuiteam.qmui.layout.QMUIButton;

public abstract class AppSelectBinding extends ViewDataBinding {

    public final QMUIButton btnAppSelect;
    public final QMUIButton btnSystemSelect;
    public final LinearLayout llSelect;
    public final androidx.recyclerview.widget.RecyclerView recyclerView;
    public final SwipeRefreshLayout refreshLayout;

    /**
     * _localFieldCount goes to ViewDataBinding as the number of observable fields to watch;
     * AppSelectBindingImpl passes 0.
     */
    protected AppSelectBinding(Object _bindingComponent,
                               View _root,
                               int _localFieldCount,
                               QMUIButton btnAppSelect,
                               QMUIButton btnSystemSelect,
                               LinearLayout llSelect,
                               androidx.recyclerview.widget.RecyclerView recyclerView,
                               SwipeRefreshLayout refreshLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnAppSelect = btnAppSelect;
        this.btnSystemSelect = btnSystemSelect;
        this.llSelect = llSelect;
        this.recyclerView = recyclerView;
        this.refreshLayout = refreshLayout;
    }

}
