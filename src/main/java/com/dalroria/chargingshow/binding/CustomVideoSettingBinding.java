/*
 * Binds the CustomVideoSettingActivity layout and routes clicks on its two buttons to the
 * activity's onClick. setActivity stores the activity, sets a dirty bit and requests a rebind.
 * executeBindings takes and clears the flags under the lock and, when either tracked bit is set,
 * binds one reused click handler to the current activity and installs it on both buttons. The
 * player, flash view, video view and bottom row are only exposed through the base fields.
 */
package com.dalroria.chargingshow.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.qmuiteam.qmui.layout.QMUIButton;
import com.dalroria.chargingshow.R;
import com.dalroria.chargingshow.mvvm.play.CustomVideoSettingActivity;
import com.dalroria.chargingshow.utils.video.VideoView;
import com.dalroria.chargingshow.widget.ChargingFlashView;

public class CustomVideoSettingBinding extends CustomVideoSettingBaseBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    // These ids fill slots 3 to 5; slot 0 (the root frame) and slots 1 and 2 (the buttons) come
    // from binding tags, for 6 slots in all.
    sViewsWithIds.put(R.id.mPlayer, 3);
    sViewsWithIds.put(R.id.mChargingFlashView, 4);
    sViewsWithIds.put(R.id.llBottomButton, 5);
  }

  private long dirtyFlags = -1L;

  public CustomVideoSettingBinding(DataBindingComponent bindingComponent,
      View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }

  private CustomVideoSettingBinding(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Slot 0 is the root FrameLayout, passed as the player frame; slots 1 and 2 are the two
    // buttons.
    super(bindingComponent, root, 0, (QMUIButton) bindings[1], (QMUIButton) bindings[2], (FrameLayout) bindings[0], (LinearLayout) bindings[5], (ChargingFlashView) bindings[4], (VideoView) bindings[3]);
    // Tags on the tag-mapped views are cleared once read, then the root is tagged so the binding
    // can be retrieved from it.
    this.firstButton.setTag(null);
    this.secondButton.setTag(null);
    this.playerFrame.setTag(null);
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
      // Bit 2 means full rebind and bit 1 means the activity changed. executeBindings() checks both with the
      // mask 3.
      dirtyFlags = 2L;
    }
    requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    if (1 == variableId) {
      setActivity((CustomVideoSettingActivity) variable);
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
      // The flags are copied and zeroed inside the lock, so a setActivity that runs during this
      // pass leaves its bit for the next one.
      this.dirtyFlags = 0;
    }
    CustomVideoSettingBinding.CustomVideoClickHandler activityOnClickAndroidViewViewOnClickListener = null;
    CustomVideoSettingActivity activity = mActivity;

    // Example: invalidateAll leaves 2, and 2 & 3 is 2, so the first pass binds the handler if an
    // activity is already set and otherwise keeps a null listener.
    if ((dirtyFlags & 3) != 0) {
      if (activity != null) {
        if (mCustomVideoClickHandler == null) {
          mCustomVideoClickHandler = new CustomVideoSettingBinding.CustomVideoClickHandler();
        }
        activityOnClickAndroidViewViewOnClickListener = mCustomVideoClickHandler.bindActivity(activity);
      }
    }
    if ((dirtyFlags & 3) != 0) {
      // A null listener detaches any earlier handler, so the buttons stop forwarding clicks once
      // the activity is cleared.
      this.firstButton.setOnClickListener(activityOnClickAndroidViewViewOnClickListener);
      this.secondButton.setOnClickListener(activityOnClickAndroidViewViewOnClickListener);
    }
  }

  @Override
  public void setActivity(CustomVideoSettingActivity Activity) {
    this.mActivity = Activity;
    synchronized(this) {
      dirtyFlags |= 1L;
    }
    notifyPropertyChanged(1);
    super.requestRebind();
  }

  private com.dalroria.chargingshow.binding.CustomVideoSettingBinding.CustomVideoClickHandler mCustomVideoClickHandler;

  public static class CustomVideoClickHandler implements View.OnClickListener {
    private CustomVideoSettingActivity value;

    public CustomVideoSettingBinding.CustomVideoClickHandler bindActivity(
        CustomVideoSettingActivity value) {
      this.value = value;
      return this.value == null ? null : this;
    }

    @Override
    public void onClick(View arg0) {
    this.value.onClick(arg0); 
  }
  }
}
