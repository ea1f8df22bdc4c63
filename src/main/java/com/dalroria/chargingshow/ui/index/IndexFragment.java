/*
 * Shows battery state in a fragment: a wave layout for level and charge status, four gauges for
 * current, voltage, power and temperature, and two switches for saved music and animation
 * settings. Readings come from the charge helper singleton. initData fills the views, then after
 * one second calls updateProgress(true), which animates the gauges and subscribes to temperature
 * callbacks from the lib monitor. Later MessageEvent deliveries refresh the wave, the bound data
 * and the gauges without animation. Views are found through a per-fragment id cache that is
 * cleared when the view is destroyed.
 */
package com.dalroria.chargingshow.ui.index;

import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.blankj.utilcode.util.SPUtils;
import com.github.iielse.switchbutton.SwitchView;
import com.dalroria.chargingshow.CounterModel;
import com.dalroria.chargingshow.R;
import com.dalroria.chargingshow.ViewIds;
import com.dalroria.chargingshow.bean.ChargingBean;
import com.dalroria.chargingshow.bean.MessageEvent;
import com.dalroria.chargingshow.binding.BatteryWaveBaseBinding;
import com.dalroria.chargingshow.charge.NumberFormatUtil;
import com.dalroria.chargingshow.extensions.HandlerExtKt;
import com.dalroria.chargingshow.widget.BatteryWaveLayout;
import com.dalroria.chargingshow.widget.progress.NeumorphProgress;
import com.dalroria.lib.base.BaseFragment;
import com.dalroria.lib.monitor.BatteryMonitor;

import kotlin.Unit;
import kotlin.jvm.internal.Lambda;

import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@com.dalroria.lib.annotation.ClassMarker
public final class IndexFragment extends BaseFragment<BatteryWaveBaseBinding> implements BatteryMonitor.TemperatureListener {

  /**
   * Maps view ids to views found under the current root; null until the first lookup and emptied
   * in onDestroyView so views from a destroyed hierarchy are not reused.
   */
  private HashMap viewCache;

  /**
   * Source of level, charging flag, current, voltage, power and plug type, read by updateBattery,
   * bindChargingData and updateProgress.
   */
  private final com.dalroria.chargingshow.charge.BatteryMonitor helper = com.dalroria.chargingshow.charge.BatteryMonitor.getInstance();

  /**
   * One bean reused across updates: bindChargingData writes readings into it and binds it, and
   * onTemperatureChanged sets its temperature for the next bind.
   */
  private final ChargingBean chargingBean = new ChargingBean();
  private final BatteryMonitor batteryMonitor = BatteryMonitor.getInstance();

  public IndexFragment() {
    final class CounterModelInitializer extends Lambda<CounterModel> implements kotlin.jvm.functions.Function0<CounterModel> {
      CounterModelInitializer() {
        super(0);
      }

      @Override
      public final CounterModel invoke() {
        // Uses the host activity as the ViewModel store, so the model is scoped to the activity
        // rather than to this fragment.
        FragmentActivity activity = IndexFragment.this.getActivity();
        return new ViewModelProvider(activity).get(CounterModel.class);
      }
    }
    kotlin.LazyKt.lazy(new CounterModelInitializer());
  }

  /**
   * Target of the action posted in initData; skips the update when the fragment's view no longer
   * exists, since findCachedView would then return null.
   */
  public static final void updateProgressDelayed(IndexFragment fragment, boolean init) {
    if (fragment.getView() != null) fragment.updateProgress(init);
  }

  private final void updateBattery() {
    int level = helper.getLevel();
    // 0 未充电，1 充电中，2 已充满
    int chargeStatus = 2;
    // Charging at level 100 keeps 2, charging at level 87 gives 1, and not charging gives 0
    // whatever the level.
    if (helper.isCharging()) {
      chargeStatus = level == 100 ? chargeStatus : 1;
    } else {
      chargeStatus = 0;
    }
    ((BatteryWaveLayout) findCachedView(ViewIds.batteryLayout)).setProgress(level);
    ((BatteryWaveLayout) findCachedView(ViewIds.batteryLayout)).setChargeStatus(chargeStatus);
  }


  /**
   * Copies current, voltage and power into the shared bean, asks the temperature monitor to
   * refresh, then hands the bean to the binding so the layout shows the new values.
   */
  private final void bindChargingData() {
    this.chargingBean.setElectric(this.helper.getCurrent());
    this.chargingBean.setVoltage(this.helper.getVoltage());
    this.chargingBean.setPower(this.helper.getPower());
    batteryMonitor.refresh();

    this.binding.setChargingData(this.chargingBean);
  }

  private final void updateProgress(boolean init) {
    // Rounded to two decimals and made positive, so a reading of -312.456 becomes 312.46 for both
    // the gauge value and its text.
    double current = Math.abs(NumberFormatUtil.roundTo2(helper.getCurrent()));
    // Plug type 0 uses fixed ranges of 600 for current and 5 for power; any other type uses ranges
    // saved in SPUtils that only ever grow.
    if (helper.getPlugType() == 0) {
      ((NeumorphProgress) findCachedView(ViewIds.mElectricProgress)).setMax(600);
      ((NeumorphProgress) findCachedView(ViewIds.mPowerProgress)).setMax(5);
    } else {
      // The saved maximum defaults to 2000: a reading of 2350.4 exceeds it, so 2350 is stored and
      // used as the range now and later, while 1800 keeps the saved value.
      int oldMax = SPUtils.getInstance().getInt("max_electric", 2000);

      if (current > oldMax) {
        int max = (int) current;
        SPUtils.getInstance().put("max_electric", max);
        ((NeumorphProgress) findCachedView(ViewIds.mElectricProgress)).setMax(max);
      }else{
        ((NeumorphProgress) findCachedView(ViewIds.mElectricProgress)).setMax(oldMax);
      }
      // Power follows the same rule with a default of 120, truncating the reading to an int before
      // it becomes the range and is saved.
      int powerOldMax = SPUtils.getInstance().getInt("max_power", 120);
      if (helper.getPower() > powerOldMax) {
        ((NeumorphProgress) findCachedView(ViewIds.mPowerProgress)).setMax((int) helper.getPower());
        SPUtils.getInstance().put("max_power", (int) helper.getPower());
      } else {
        ((NeumorphProgress) findCachedView(ViewIds.mPowerProgress)).setMax(powerOldMax);
      }

    }

    ((NeumorphProgress) findCachedView(ViewIds.mElectricProgress)).setValue(current);
    ((NeumorphProgress) findCachedView(ViewIds.mElectricProgress)).setStrValue(current + "mA");

    ((NeumorphProgress) findCachedView(ViewIds.mVoltageProgress)).setValue(helper.getVoltage());
    ((NeumorphProgress) findCachedView(ViewIds.mVoltageProgress)).setStrValue(helper.getVoltage() + "V");

    ((NeumorphProgress) findCachedView(ViewIds.mPowerProgress)).setValue(helper.getPower());
    ((NeumorphProgress) findCachedView(ViewIds.mPowerProgress)).setStrValue(helper.getPower() + "W");

    // Only the delayed first call passes true; event-driven calls just set values. The temperature
    // gauge animates to a fixed 25 because no reading is held here yet.
    if (init) {
      ((NeumorphProgress) findCachedView(ViewIds.mElectricProgress)).animateProgress((int) current);
      ((NeumorphProgress) findCachedView(ViewIds.mVoltageProgress)).animateProgress((int) helper.getVoltage());
      ((NeumorphProgress) findCachedView(ViewIds.mPowerProgress)).animateProgress((int) helper.getPower());
      ((NeumorphProgress) findCachedView(ViewIds.mTempProgress)).animateProgress(25);

      // Registration is undone with the view in onDestroyView, so no callback arrives without one.
      batteryMonitor.addListener(this);
    }

  }

  @Override
  public void onTemperatureChanged(double value) {
    // Rounds to two decimals, stores the value in the shared bean so the next bind carries it, and
    // shows it with a Celsius suffix.
    double temp = NumberFormatUtil.roundTo2(value);
    chargingBean.setTemp(temp);
    ((NeumorphProgress) findCachedView(ViewIds.mTempProgress)).setValue(temp);
    ((NeumorphProgress) findCachedView(ViewIds.mTempProgress)).setStrValue(temp + "℃");
  }

  /**
   * EventBus delivers on the main thread here, which the view updates below need.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public final void getEvent(MessageEvent event) {
    switch (event.getType()) {
      // A battery update refreshes the wave, the bound data and the gauges, without animation or
      // re-adding the temperature listener.
      case MessageEvent.BATTERY_UPDATE:
        updateBattery();
        bindChargingData();
        updateProgress(false);
        break;
      // Switch states changed elsewhere are reread from the same SPUtils keys and defaults that
      // initData uses.
      case MessageEvent.ANIM_CHANGE:
        ((SwitchView) findCachedView(ViewIds.mAnimSwitch)).setOpened(SPUtils.getInstance().getBoolean("charge_anim", false));
        break;
      case MessageEvent.MUSIC_CHANGE:
        ((SwitchView) findCachedView(ViewIds.mMusicSwitch)).setOpened(SPUtils.getInstance().getBoolean("music_setting", true));
        break;
      // Plug and unplug events refresh only the wave layout's level and charge status.
      case MessageEvent.POWER_CONNECTED:
      case MessageEvent.POWER_DISCONNECTED:
        updateBattery();
        break;
    }
  }

  @Override
  public int getLayoutId() {
    return R.layout.fragment_index_layout;
  }

  @Override
  public void initData() {
    // Binds the fragment and the current readings, then the wave, then restores both switches from
    // SPUtils, with music defaulting to on and animation to off.
    this.binding.setFragment(this);
    bindChargingData();
    updateBattery();
    ((SwitchView) findCachedView(ViewIds.mMusicSwitch)).setOpened(SPUtils.getInstance().getBoolean("music_setting", true));
    ((SwitchView) findCachedView(ViewIds.mMusicSwitch)).setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View view) {
        SwitchView musicSwitch = (SwitchView) findCachedView(ViewIds.mMusicSwitch);
        // The click is handled by SwitchView first, so isOpened() is read after the toggle and the saved
        // setting matches what is shown.
        SPUtils.getInstance().put("music_setting", musicSwitch.isOpened());
      }
    });

    // 动画开关
    ((SwitchView) findCachedView(ViewIds.mAnimSwitch)).setOpened(SPUtils.getInstance().getBoolean("charge_anim", false));
    ((SwitchView) findCachedView(ViewIds.mAnimSwitch)).setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View view) {
        SwitchView animSwitch = (SwitchView) findCachedView(ViewIds.mAnimSwitch);
        // Stores the switch state under charge_anim, the key that ANIM_CHANGE events read back.
        SPUtils.getInstance().put("charge_anim", animSwitch.isOpened());
      }
    });

    // 一秒后刷新进度并开始监听温度
    final class DelayedProgressUpdate extends Lambda<Unit> implements kotlin.jvm.functions.Function0<Unit> {
      DelayedProgressUpdate() {
        super(0);
      }

      public final void execute() {
        // Goes through the static guard so a view destroyed within the second is not touched.
        IndexFragment.updateProgressDelayed(IndexFragment.this, true);
      }

      @Override
      public Unit invoke() {
        execute();
        return Unit.INSTANCE;
      }
    }
    // The one-second wait lets the helper report values before the first animated progress update.
    // The posted action does nothing if the view is gone by then.
    HandlerExtKt.postDelayed(this, 1000L, new DelayedProgressUpdate());

  }

  public void clearViewCache() {
    if (viewCache != null) viewCache.clear();
  }

  public View findCachedView(int viewId) {
    // Created lazily; a lookup with no view root returns null without caching, while a view found
    // under the root stays cached until clearViewCache.
    if (viewCache == null) {
      viewCache = new HashMap();
    }
    View view = (View) viewCache.get(viewId);
    if (view == null) {
      View root = getView();
      if (root == null) {
        return null;
      }
      view = root.findViewById(viewId);
      viewCache.put(viewId, view);
    }
    return view;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // The listener is removed here as well as in onDestroyView, and the monitor is released only
    // when the fragment itself is destroyed.
    batteryMonitor.removeListener(this);
    batteryMonitor.release();
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    batteryMonitor.removeListener(this);
    // Emptying the cache makes lookups for a recreated view search the new hierarchy.
    clearViewCache();
  }
}
