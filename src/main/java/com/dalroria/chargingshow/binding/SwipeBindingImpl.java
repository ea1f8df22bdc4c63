/*
 * Builds a SwipeBinding whose root view is the SwipeRefreshLayout: slot 0 of the mapped array
 * becomes refreshLayout and slot 1, from the mRecyclerView id, goes to the parent constructor.
 * After super returns, it resets the root's tag, stores the binding on the root and marks
 * everything dirty. dirtyFlags under synchronized(this) is the only state: invalidateAll sets it
 * to 1, executeBindings clears it and hasPendingBindings reports whether it is nonzero.
 */
package com.dalroria.chargingshow.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dalroria.chargingshow.R;

public class SwipeBindingImpl extends SwipeBinding {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewsWithIds;

    static {
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.mRecyclerView, 1);
    }

    private long dirtyFlags = -1;

    public SwipeBindingImpl(DataBindingComponent bindingComponent,
                            View root) {
        // 2 slots: the root at 0 and the RecyclerView at 1.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, includes, viewsWithIds));
    }

    private SwipeBindingImpl(DataBindingComponent bindingComponent,
                             View root,
                             Object[] bindings) {
        super(bindingComponent, root, 0,
              (androidx.recyclerview.widget.RecyclerView) bindings[1],
              (SwipeRefreshLayout) bindings[0]);
        // Reads the field that super just set; refreshLayout is the root, so its tag is reset
        // before setRootTag.
        this.refreshLayout.setTag(null);
        setRootTag(root);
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
