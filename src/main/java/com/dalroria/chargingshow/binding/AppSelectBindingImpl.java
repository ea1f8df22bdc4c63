/*
 * Builds an AppSelectBinding from an inflated view tree. The public constructor maps the tree into
 * an array, and the private one casts its slots into the base fields, tags the root and marks
 * everything dirty. Binding state is one dirtyFlags word guarded by synchronized(this):
 * invalidateAll sets it, executeBindings clears it and hasPendingBindings reports whether it is
 * nonzero. No variables or observed fields exist, so a binding pass only clears the flag.
 */
package com.dalroria.chargingshow.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.qmuiteam.qmui.layout.QMUIButton;
import com.dalroria.chargingshow.R;

public class AppSelectBindingImpl extends AppSelectBinding {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Maps each view id to its slot in the array mapBindings returns; slot 0 is the root
     * FrameLayout, so slots 1 to 5 hold these views.
     */
    private static final SparseIntArray viewsWithIds;

    static {
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.mRefresh, 1);
        viewsWithIds.put(R.id.mRecyclerView, 2);
        viewsWithIds.put(R.id.llSelect, 3);
        viewsWithIds.put(R.id.btnSystemSelect, 4);
        viewsWithIds.put(R.id.btnAppSelect, 5);
    }

    /**
     * Starts at -1 (every bit set) so hasPendingBindings is already true before the constructor
     * calls invalidateAll.
     */
    private long dirtyFlags = -1;

    private final FrameLayout rootFrame;

    public AppSelectBindingImpl(DataBindingComponent bindingComponent,
                                View root) {
        // 6 is the array length: the root plus the five ids in viewsWithIds.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, includes, viewsWithIds));
    }

    private AppSelectBindingImpl(DataBindingComponent bindingComponent,
                                 View root,
                                 Object[] bindings) {
        // The slots cast here must match viewsWithIds, e.g. slot 5 is R.id.btnAppSelect and
        // becomes btnAppSelect; a mismatch throws ClassCastException or binds the wrong view.
        super(bindingComponent, root, 0,
              (QMUIButton) bindings[5],
              (QMUIButton) bindings[4],
              (LinearLayout) bindings[3],
              (androidx.recyclerview.widget.RecyclerView) bindings[2],
              (SwipeRefreshLayout) bindings[1]);
        this.rootFrame = (FrameLayout) bindings[0];
        // Resets the root's tag to null before setRootTag stores this binding on root.
        this.rootFrame.setTag(null);
        // Lets the binding be found again from its root view, as DataBindingUtil.getBinding does.
        setRootTag(root);
        // Marks the binding dirty and schedules the first pass.
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 1;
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
}
