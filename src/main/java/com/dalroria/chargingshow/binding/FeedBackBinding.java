/*
 * Binds the FeedBackActivity layout and routes clicks on the send button and the attach image to
 * the activity's onViewClicked. setActivity stores the activity, sets dirty bit 1 and requests a
 * rebind. executeBindings takes and clears the flags under the lock and, when either tracked bit
 * is set, binds a single reused click handler to the current activity and installs it on both
 * views. The other views are found by id and are only exposed through the base fields.
 */
package com.dalroria.chargingshow.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.dalroria.chargingshow.R;
import com.dalroria.lib.common.feedback.FeedBackActivity;

import soup.neumorphism.NeumorphButton;

public class FeedBackBinding extends FeedBackBaseBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    // The eight ids fill slots 3 to 10. Slot 0 (the root) and slots 1 and 2 (the attach image and
    // send button) come from binding tags, for 11 slots in all.
    sViewsWithIds.put(R.id.appbar, 3);
    sViewsWithIds.put(R.id.toolbar, 4);
    sViewsWithIds.put(R.id.llContent, 5);
    sViewsWithIds.put(R.id.swipe_chat, 6);
    sViewsWithIds.put(R.id.rv_chat_list, 7);
    sViewsWithIds.put(R.id.et_content, 8);
    sViewsWithIds.put(R.id.ivEmo, 9);
    sViewsWithIds.put(R.id.ivAdd, 10);
  }

  private final LinearLayout rootLayout;

  private long dirtyFlags = -1L;

  public FeedBackBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
  }

  private FeedBackBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Arguments follow the base parameter order, so slot 10 (ivAdd) and slot 9 (ivEmo) are passed
    // ahead of slot 1, the attach button.
    super(bindingComponent, root, 0, (AppBarLayout) bindings[3], (NeumorphButton) bindings[2], (EditText) bindings[8], (ImageView) bindings[10], (ImageView) bindings[9], (ImageView) bindings[1], (LinearLayout) bindings[5], (RecyclerView) bindings[7], (SwipeRefreshLayout) bindings[6], (Toolbar) bindings[4]);
    this.sendButton.setTag(null);
    this.attachButton.setTag(null);
    // Slot 0 is the root LinearLayout. Its binding tag is cleared like those of the two tagged
    // buttons before setRootTag tags the root with this binding.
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
      // Bit 2 means full rebind and bit 1 means the activity changed. executeBindings() tests both with the mask
      // 3.
      dirtyFlags = 2L;
    }
    requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    if (1 == variableId) {
      setActivity((FeedBackActivity) variable);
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
      // Copying and zeroing the flags inside the lock lets a concurrent setActivity leave its bit
      // for a later pass.
      this.dirtyFlags = 0;
    }
    FeedBackBinding.FeedBackClickHandler activityOnClickAndroidViewViewOnClickListener = null;
    FeedBackActivity activity = mActivity;

    // Example: invalidateAll leaves 2, and 2 & 3 is 2, so the first pass installs the handler if
    // an activity is already set and otherwise sets null listeners.
    if ((dirtyFlags & 3) != 0) {
      if (activity != null) {
        if (mFeedBackClickHandler == null) {
          mFeedBackClickHandler = new FeedBackBinding.FeedBackClickHandler();
        }
        activityOnClickAndroidViewViewOnClickListener = mFeedBackClickHandler.bindActivity(activity);
      }
    }
    if ((dirtyFlags & 3) != 0) {
      // A null listener here detaches the previous handler from both views.
      this.sendButton.setOnClickListener(activityOnClickAndroidViewViewOnClickListener);
      this.attachButton.setOnClickListener(activityOnClickAndroidViewViewOnClickListener);
    }
  }

  @Override
  public void setActivity(FeedBackActivity Activity) {
    this.mActivity = Activity;
    synchronized(this) {
      dirtyFlags |= 1L;
    }
    notifyPropertyChanged(1);
    super.requestRebind();
  }

  private com.dalroria.chargingshow.binding.FeedBackBinding.FeedBackClickHandler mFeedBackClickHandler;

  public static class FeedBackClickHandler implements View.OnClickListener {
    private FeedBackActivity value;

    public FeedBackBinding.FeedBackClickHandler bindActivity(FeedBackActivity value) {
      this.value = value;
      return this.value == null ? null : this;
    }

    @Override
    public void onClick(View arg0) {
    this.value.onViewClicked(arg0); 
  }
  }
}
