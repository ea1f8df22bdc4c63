/*
 * Abstract binding for a layout built around one RecyclerView; the constructor forwards only the
 * binding component, root and field count to ViewDataBinding and keeps no view reference.
 */
package com.dalroria.chargingshow.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class ListBinding extends ViewDataBinding {

    protected ListBinding(Object _bindingComponent,
                          View _root,
                          int _localFieldCount,
                          androidx.recyclerview.widget.RecyclerView recyclerView) {
        super(_bindingComponent, _root, _localFieldCount);
    }

}
