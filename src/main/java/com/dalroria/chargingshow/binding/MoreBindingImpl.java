/*
 * Wires the five cards of a settings screen to a MineFragment's onClick. setViewModel, also
 * reached through setVariable with id 2, stores the fragment, sets dirty bit 1 and requests a
 * rebind; executeBindings then wraps the fragment in one shared ItemClickListener and sets it on
 * every card. Dirty bit 2 comes from invalidateAll, and either bit triggers the listener pass.
 * dirtyFlags is read and cleared under synchronized(this), while viewModel and clickHandler are
 * used without the lock.
 */
package com.dalroria.chargingshow.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dalroria.chargingshow.R;
import com.dalroria.chargingshow.mine.MineFragment;

import soup.neumorphism.NeumorphCardView;

public class MoreBindingImpl extends SettingsBinding {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Slots 1 to 5 are not listed here, yet the constructor reads the five cards from them and
     * resets their tags.
     */
    private static final SparseIntArray viewsWithIds;

    static {
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.ivDot, 6);
        viewsWithIds.put(R.id.tv_more_feedback, 7);
        viewsWithIds.put(R.id.tv_more_good, 8);
        viewsWithIds.put(R.id.tv_more_about, 9);
        viewsWithIds.put(R.id.tv_more_share, 10);
    }

    private long dirtyFlags = -1;

    private final LinearLayout rootLayout;
    private ItemClickListener clickHandler;

    public MoreBindingImpl(DataBindingComponent bindingComponent,
                           View root) {
        // 11 slots: the root at 0, the cards at 1 to 5 and the five ids above at 6 to 10.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, includes, viewsWithIds));
    }

    private MoreBindingImpl(DataBindingComponent bindingComponent,
                            View root,
                            Object[] bindings) {
        // Arguments follow the SettingsBinding parameters, not slot numbers: slot 4 becomes
        // cardFirst and slot 1 becomes cardFourth.
        super(bindingComponent, root, 0,
              (NeumorphCardView) bindings[4],
              (NeumorphCardView) bindings[2],
              (NeumorphCardView) bindings[3],
              (ImageView) bindings[6],
              (NeumorphCardView) bindings[1],
              (NeumorphCardView) bindings[5],
              (TextView) bindings[9],
              (TextView) bindings[7],
              (TextView) bindings[8],
              (TextView) bindings[10]);
        this.cardFirst.setTag(null);
        this.cardSecond.setTag(null);
        this.cardThird.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.cardFourth.setTag(null);
        this.cardFifth.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        // Copies and clears the flags inside the lock so a setViewModel during this pass sets a
        // fresh bit for the next pass instead of being lost.
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        MineFragment viewModel = this.viewModel;
        // Stays null when there is no view model, so every card gets a null listener and drops any
        // earlier one.
        ItemClickListener clickHandler = null;

        // Mask 3 covers bit 1 (new view model) and bit 2 (invalidateAll). Example: the
        // constructor's invalidateAll sets 2, a later setViewModel ORs in 1 to make 3, and 3 & 3
        // is nonzero, so the listener is rebuilt.
        if ((dirtyFlags & 3) != 0 && viewModel != null) {
            ItemClickListener handler = this.clickHandler;
            // One listener instance is reused across passes; bind only swaps the fragment it
            // forwards to.
            if (handler == null) {
                handler = new ItemClickListener();
                this.clickHandler = handler;
            }
            clickHandler = handler.bind(viewModel);
        }

        if ((dirtyFlags & 3) != 0) {
            this.cardFirst.setOnClickListener(clickHandler);
            this.cardSecond.setOnClickListener(clickHandler);
            this.cardThird.setOnClickListener(clickHandler);
            this.cardFourth.setOnClickListener(clickHandler);
            this.cardFifth.setOnClickListener(clickHandler);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public void setViewModel(MineFragment viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 1;
        }
        // Tells observers of this binding that property 2 changed, then schedules executeBindings
        // through the parent's requestRebind.
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, so a pending bit 1 is dropped; bit 2 alone still passes the
            // mask-3 test.
            dirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only variable id 2 is accepted; any other id returns false so the caller knows it was
        // not applied.
        if (2 == variableId) {
            setViewModel((MineFragment) variable);
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Forwards each click to the bound fragment's onClick with the clicked view, so the fragment
     * tells the five cards apart by that view.
     */
    public static class ItemClickListener implements View.OnClickListener {
        private MineFragment viewModel;

        public ItemClickListener bind(MineFragment value) {
            this.viewModel = value;
            // Returns null for a null fragment so executeBindings clears the card listeners
            // instead of setting one with no target.
            return value == null ? null : this;
        }

        @Override
        public void onClick(View view) {
            viewModel.onClick(view);
        }
    }
}
