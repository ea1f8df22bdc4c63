/*
 * Abstract data-binding base for a layout with a fragment container, a NeumorphNavigation and a
 * title view. Subclasses pass these views in, and the component, root and field count go to
 * ViewDataBinding.
 */
package com.dalroria.chargingshow.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.dalroria.chargingshow.widget.navigation.NeumorphNavigation;

public abstract class NavigationBaseBinding extends ViewDataBinding {
  protected NavigationBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout fragmentContent, NeumorphNavigation navigation, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
