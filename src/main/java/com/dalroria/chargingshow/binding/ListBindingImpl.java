/*
 * Builds a ListBinding from a tree whose root is a LinearLayout and whose only mapped id is
 * mRecyclerView. The public constructor maps the tree, and the private one hands slot 1 to the
 * parent, keeps slot 0 as the root, then tags the root and invalidates. A single dirtyFlags word
 * under synchronized(this) tracks pending work: invalidateAll sets it to 1 and executeBindings
 * resets it to 0 with no view to update.
 */
package com.dalroria.chargingshow.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dalroria.chargingshow.R;

public class ListBindingImpl extends ListBinding {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewsWithIds;

    static {
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.mRecyclerView, 1);
    }

    /**
     * -1 keeps hasPendingBindings true until the first executeBindings runs.
     */
    private long dirtyFlags = -1;

    private final LinearLayout rootLayout;

    public ListBindingImpl(DataBindingComponent bindingComponent,
                           View root) {
        // 2 slots: the root LinearLayout at 0 and the RecyclerView at 1.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, includes, viewsWithIds));
    }

    private ListBindingImpl(DataBindingComponent bindingComponent,
                            View root,
                            Object[] bindings) {
        super(bindingComponent, root, 0, (androidx.recyclerview.widget.RecyclerView) bindings[1]);
        this.rootLayout = (LinearLayout) bindings[0];
        // Resets the root's tag before setRootTag stores this binding on the root view.
        this.rootLayout.setTag(null);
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
