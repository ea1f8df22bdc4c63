/*
 * Binds the splash layout without any expressions. The constructor maps the root and seven
 * id-matched views into an 8-slot array and passes them to the base class, after which
 * executeBindings only clears the dirty flags. No variables or observable fields are accepted, so
 * setVariable and onFieldChange report false for every id.
 */
package com.dalroria.chargingshow.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dalroria.chargingshow.R;
import com.dalroria.chargingshow.widget.TextCountDown;

/**
 * Binding with no expressions for the splash layout. executeBindings() does no view work.
 */
public class SplashBinding extends SplashBaseBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    // Each id gets a slot from 1 to 7; slot 0 holds the tagged root LinearLayout.
    sViewsWithIds.put(R.id.splash_container, 1);
    sViewsWithIds.put(R.id.layout_content, 2);
    sViewsWithIds.put(R.id.skip_view, 3);
    sViewsWithIds.put(R.id.relativeLayout1, 4);
    sViewsWithIds.put(R.id.imageView1, 5);
    sViewsWithIds.put(R.id.splansh_text_name, 6);
    sViewsWithIds.put(R.id.splansh_text_ver, 7);
  }

  private final LinearLayout rootLayout;

  private long dirtyFlags = -1L;

  public SplashBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
  }

  private SplashBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // For example splansh_text_ver maps to slot 7 and is passed as versionText, while skip_view
    // (slot 3) becomes skipCountDown.
    super(bindingComponent, root, 0, (ImageView) bindings[5], (ImageView) bindings[2], (LinearLayout) bindings[4], (TextCountDown) bindings[3], (TextView) bindings[6], (TextView) bindings[7], (FrameLayout) bindings[1]);
    this.rootLayout = (LinearLayout) bindings[0];
    // The root's binding tag is cleared after mapping, and setRootTag then tags the root so the
    // binding can be retrieved from it.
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
      // Setting 1 makes hasPendingBindings true until the next executeBindings zeroes it.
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
