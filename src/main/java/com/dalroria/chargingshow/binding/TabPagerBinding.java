/*
 * Binds a layout holding a ViewPager and a TabLayout under a root LinearLayout. The constructor
 * maps the views into a 3-slot array, hands the tab and pager views to the base in its parameter
 * order, and requests a first rebind. No variables are bound, so each rebind only clears the dirty
 * flags.
 */
package com.dalroria.chargingshow.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.dalroria.chargingshow.R;

/**
 * Binding with no expressions for the tab and pager layout. executeBindings() only clears the flags.
 */
public class TabPagerBinding extends TabPagerBaseBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    // view_pager takes slot 1 and tabs takes slot 2; slot 0 is the root, found by its binding tag.
    sViewsWithIds.put(R.id.view_pager, 1);
    sViewsWithIds.put(R.id.tabs, 2);
  }

  private final LinearLayout rootLayout;

  private long dirtyFlags = -1L;

  public TabPagerBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  private TabPagerBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slot 2 is passed first because the base constructor takes the TabLayout before the
    // ViewPager.
    super(bindingComponent, root, 0, (TabLayout) bindings[2], (ViewPager) bindings[1]);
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
      // Any non-zero value marks the binding as pending; executeBindings resets it to 0.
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
