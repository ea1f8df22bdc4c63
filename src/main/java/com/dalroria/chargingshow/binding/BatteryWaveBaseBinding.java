/*
 * Abstract data-binding base for the battery wave layout. Its constructor takes a
 * BatteryWaveLayout, two SwitchViews and four NeumorphProgress views mapped by a subclass, and
 * hands the component, root and field count to ViewDataBinding. Subclasses must accept an
 * IndexFragment and a ChargingBean through the two abstract setters.
 */
package com.dalroria.chargingshow.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.github.iielse.switchbutton.SwitchView;
import com.dalroria.chargingshow.bean.ChargingBean;
import com.dalroria.chargingshow.ui.index.IndexFragment;
import com.dalroria.chargingshow.widget.BatteryWaveLayout;
import com.dalroria.chargingshow.widget.progress.NeumorphProgress;

public abstract class BatteryWaveBaseBinding extends ViewDataBinding {
  protected BatteryWaveBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      BatteryWaveLayout batteryWaveLayout, SwitchView stateSwitch, NeumorphProgress batteryLevelProgress,
      SwitchView tempSwitch, NeumorphProgress batteryTempProgress, NeumorphProgress batteryTemperatureProgress,
          NeumorphProgress batteryCurrentProgress) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setFragment(IndexFragment fragment);

  public abstract void setChargingData(ChargingBean chargingData);
}
