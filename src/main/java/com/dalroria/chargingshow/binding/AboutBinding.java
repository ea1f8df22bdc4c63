/*
 * Binds the about layout by looking its views up once at construction and handing them to the base
 * class in the base's parameter order. Views are found through mapBindings using the id-to-slot
 * table built in the static block. No variables or observable fields are accepted, so each rebind
 * scheduled by invalidateAll() only resets the dirty flags.
 */
package com.dalroria.chargingshow.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dalroria.chargingshow.R;

/**
 * Binding with no expressions for the about layout. executeBindings() does no view work.
 */
public class AboutBinding extends AboutBaseBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds;

  static {
    // Each id gets its own slot in the array mapBindings returns; slot 0 holds the tagged root, so
    // the ids take slots 1 to 6 and the array size passed is 7.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.about_tv_ver, 1);
    sViewsWithIds.put(R.id.tv_accord_update, 2);
    sViewsWithIds.put(R.id.tv_feedback, 3);
    sViewsWithIds.put(R.id.tv_mine_usage, 4);
    sViewsWithIds.put(R.id.tv_mine_protocol, 5);
    sViewsWithIds.put(R.id.tv_about_copyright, 6);
  }

  private final LinearLayout rootLayout;

  private long dirtyFlags = -1L;

  public AboutBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }

  private AboutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slots are reordered to match the base constructor, so slot 6 (tv_about_copyright) is passed
    // second and slot 4 (tv_mine_usage) last.
    super(bindingComponent, root, 0, (TextView) bindings[1], (TextView) bindings[6], (TextView) bindings[2], (TextView) bindings[3], (TextView) bindings[5], (TextView) bindings[4]);
    this.rootLayout = (LinearLayout) bindings[0];
    // The root's binding tag is cleared after mapping, and setRootTag then tags the root so the
    // binding can be retrieved from that view.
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
