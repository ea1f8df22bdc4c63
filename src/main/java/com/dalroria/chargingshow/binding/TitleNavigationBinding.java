/*
 * Binds the titled navigation layout: a title view, a fragment container and a NeumorphNavigation
 * under a root LinearLayout. The constructor maps them into a 4-slot array, passes them to the
 * base and requests a first rebind. No variables or observable fields are accepted, so rebinding
 * only clears the dirty flags.
 */
package com.dalroria.chargingshow.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dalroria.chargingshow.R;
import com.dalroria.chargingshow.widget.navigation.NeumorphNavigation;

/**
 * Binding with no expressions for the titled navigation layout. executeBindings() does no view work.
 */
public class TitleNavigationBinding extends NavigationBaseBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    // The ids take slots 1 to 3; slot 0 is the root, mapped from its binding tag.
    sViewsWithIds.put(R.id.tvTitle, 1);
    sViewsWithIds.put(R.id.fragmentContent, 2);
    sViewsWithIds.put(R.id.navigation, 3);
  }

  private final LinearLayout rootLayout;

  private long dirtyFlags = -1L;

  public TitleNavigationBinding(DataBindingComponent bindingComponent,
      View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }

  private TitleNavigationBinding(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // The base takes the fragment container, the navigation and the title in that order, so slots
    // 2, 3 and 1 are passed.
    super(bindingComponent, root, 0, (FrameLayout) bindings[2], (NeumorphNavigation) bindings[3], (TextView) bindings[1]);
    this.rootLayout = (LinearLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  // Whether any bindings are still pending.
  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      return dirtyFlags != 0;
    }
  }

  public void invalidateAll() {
    synchronized(this) {
      // Any non-zero value marks the binding as pending until executeBindings zeroes it.
      dirtyFlags = 1L;
    }
    requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // The field count passed up is 0, so no observable fields are tracked and this always reports
    // no change.
    return false;
  }

  // Nothing is bound here; only the dirty flags are cleared.
  @Override
  protected void executeBindings() {
    synchronized(this) {
      dirtyFlags = 0;
    }
  }
}
