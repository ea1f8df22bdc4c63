/*
 * Binds the toolbar-and-WebView layout under a root LinearLayout. The constructor maps the five
 * id-matched views and the root into a 6-slot array, passes them to the base in its parameter
 * order and requests a first rebind. No variables or observable fields are accepted, so each
 * rebind only clears the dirty flags.
 */
package com.dalroria.chargingshow.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.dalroria.chargingshow.R;

public class WebToolbarBinding extends WebToolbarBaseBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    // Each id takes its own slot from 1 to 5; slot 0 is the tagged root, so mapBindings is given a
    // size of 6.
    sViewsWithIds.put(R.id.error, 1);
    sViewsWithIds.put(R.id.appbar, 2);
    sViewsWithIds.put(R.id.toolbar, 3);
    sViewsWithIds.put(R.id.mProgressBar, 4);
    sViewsWithIds.put(R.id.mWebView, 5);
  }

  private final LinearLayout rootLayout;

  private long dirtyFlags = -1L;

  public WebToolbarBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }

  private WebToolbarBinding(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // The base expects the app bar, error view, progress bar, WebView and toolbar, so slots 2, 1,
    // 4, 5 and 3 are passed in that order.
    super(bindingComponent, root, 0, (AppBarLayout) bindings[2], (View) bindings[1], (ProgressBar) bindings[4], (WebView) bindings[5], (Toolbar) bindings[3]);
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
      // Any non-zero value keeps hasPendingBindings true until executeBindings resets the flags.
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
    // The field count is 0, so no observable field is tracked and no change is reported.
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
