/*
 * Binds the ChargeAnimPreActivity layout and routes clicks on two buttons and an action view to
 * the activity. setActivity stores the activity, sets a dirty bit and requests a rebind.
 * executeBindings then takes and clears the flags under the lock and, when either tracked bit is
 * set, installs one shared click handler on all three views. The handler is created once and
 * rebound to the current activity on each pass, so clicks reach whichever activity was set last.
 */
package com.dalroria.chargingshow.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.qmuiteam.qmui.layout.QMUIButton;
import com.dalroria.chargingshow.R;
import com.dalroria.chargingshow.mvvm.play.ChargeAnimPreActivity;

public class ChargeAnimPreBinding extends ChargeAnimPreBaseBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    // Only these three views are looked up by id; mapBindings fills slots 0 to 3 from the layout's
    // binding tags, giving 7 slots in all.
    sViewsWithIds.put(R.id.mAnimWebView, 4);
    sViewsWithIds.put(R.id.mProgress, 5);
    sViewsWithIds.put(R.id.llBottomButton, 6);
  }

  private long dirtyFlags = -1L;

  public ChargeAnimPreBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }

  private ChargeAnimPreBinding(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0, (QMUIButton) bindings[2], (QMUIButton) bindings[3], (View) bindings[1], (FrameLayout) bindings[0], (LinearLayout) bindings[6], (WebView) bindings[4], (ProgressBar) bindings[5]);
    // Binding tags on the mapped views are cleared once they are read, and the root is then tagged
    // so the binding can be retrieved from it.
    this.firstButton.setTag(null);
    this.secondButton.setTag(null);
    this.actionView.setTag(null);
    this.contentFrame.setTag(null);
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
      // Bit 2 is the full-rebind bit and bit 1 is the activity bit. The mask 3 in executeBindings() covers both.
      dirtyFlags = 2L;
    }
    requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    if (1 == variableId) {
      setActivity((ChargeAnimPreActivity) variable);
      return true;
    }
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  // Routes the clickable views to the bound activity.
  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = this.dirtyFlags;
      // The flags are copied and zeroed inside the lock, so a setActivity that races with this
      // pass keeps its bit for the next pass rather than losing it.
      this.dirtyFlags = 0;
    }
    ChargeAnimPreBinding.ChargeAnimClickHandler activityOnClickAndroidViewViewOnClickListener = null;
    ChargeAnimPreActivity activity = mActivity;

    // Example: after setActivity the flags are 1, and 1 & 3 is 1, so the handler is bound; with a
    // null activity the listener stays null.
    if ((dirtyFlags & 3) != 0) {
      if (activity != null) {
        if (mChargeAnimClickHandler == null) {
          mChargeAnimClickHandler = new ChargeAnimPreBinding.ChargeAnimClickHandler();
        }
        activityOnClickAndroidViewViewOnClickListener = mChargeAnimClickHandler.bindActivity(activity);
      }
    }
    if ((dirtyFlags & 3) != 0) {
      // Passing null removes any earlier listener, so clearing the activity also stops clicks from
      // reaching the old one.
      this.firstButton.setOnClickListener(activityOnClickAndroidViewViewOnClickListener);
      this.secondButton.setOnClickListener(activityOnClickAndroidViewViewOnClickListener);
      this.actionView.setOnClickListener(activityOnClickAndroidViewViewOnClickListener);
    }
  }

  @Override
  public void setActivity(ChargeAnimPreActivity Activity) {
    this.mActivity = Activity;
    synchronized(this) {
      dirtyFlags |= 1L;
    }
    // Property id 1 is the same id that setVariable accepts for the activity.
    notifyPropertyChanged(1);
    super.requestRebind();
  }

  private com.dalroria.chargingshow.binding.ChargeAnimPreBinding.ChargeAnimClickHandler mChargeAnimClickHandler;

  public static class ChargeAnimClickHandler implements View.OnClickListener {
    private ChargeAnimPreActivity value;

    public ChargeAnimPreBinding.ChargeAnimClickHandler bindActivity(ChargeAnimPreActivity value) {
      this.value = value;
      return this.value == null ? null : this;
    }

    @Override
    public void onClick(View arg0) {
    this.value.onClick(arg0); 
  }
  }
}
