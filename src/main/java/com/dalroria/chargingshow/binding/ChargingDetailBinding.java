/*
 * Binds a charging-detail layout. The public constructor collects eight views from the tree, and
 * the private one passes the wave layout, two SwitchViews and four NeumorphProgress views to
 * BatteryWaveBaseBinding in that parent's argument order while keeping the root ScrollView for
 * itself. State is one dirtyFlags word under synchronized(this): invalidateAll sets the value 4
 * and schedules a rebind, executeBindings clears it, and hasPendingBindings reports it.
 * setVariable and onFieldChange return false, so no variable or field change reaches the views
 * here.
 */
package com.dalroria.chargingshow.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ScrollView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.github.iielse.switchbutton.SwitchView;
import com.dalroria.chargingshow.R;
import com.dalroria.chargingshow.bean.ChargingBean;
import com.dalroria.chargingshow.ui.index.IndexFragment;
import com.dalroria.chargingshow.widget.BatteryWaveLayout;
import com.dalroria.chargingshow.widget.progress.NeumorphProgress;

public class ChargingDetailBinding extends BatteryWaveBaseBinding {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Slot numbers do not follow the parent's argument order; e.g. mAnimSwitch sits in slot 6 but
     * is the second view passed to super.
     */
    private static final SparseIntArray viewsWithIds;

    static {
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.batteryLayout, 1);
        viewsWithIds.put(R.id.mAnimSwitch, 6);
        viewsWithIds.put(R.id.mElectricProgress, 2);
        viewsWithIds.put(R.id.mMusicSwitch, 7);
        viewsWithIds.put(R.id.mPowerProgress, 5);
        viewsWithIds.put(R.id.mTempProgress, 4);
        viewsWithIds.put(R.id.mVoltageProgress, 3);
    }

    private long dirtyFlags = -1;
    private final ScrollView scrollView;

    public ChargingDetailBinding(DataBindingComponent bindingComponent,
                                 View root) {
        // 8 covers slot 0 for the root ScrollView plus the seven ids above.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, includes, viewsWithIds));
    }

    private ChargingDetailBinding(DataBindingComponent bindingComponent,
                                  View root,
                                  Object[] bindings) {
        // Passes 1 as the count of observed local fields to ViewDataBinding, while onFieldChange
        // below answers false for every change.
        super(bindingComponent, root, 1,
              (BatteryWaveLayout) bindings[1],
              (SwitchView) bindings[6],
              (NeumorphProgress) bindings[2],
              (SwitchView) bindings[7],
              (NeumorphProgress) bindings[5],
              (NeumorphProgress) bindings[4],
              (NeumorphProgress) bindings[3]);
        // The root must be a ScrollView, or this cast throws ClassCastException.
        this.scrollView = (ScrollView) bindings[0];
        this.scrollView.setTag(null);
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

    @Override
    public void setFragment(IndexFragment fragment) {
    }

    @Override
    public void setChargingData(ChargingBean data) {
    }

    public void invalidateAll() {
        synchronized (this) {
            // Only the value 4 is set; no bit is tested elsewhere, so any nonzero value just means
            // a pass is pending.
            dirtyFlags = 4;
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
