package com.dalroria.chargingshow;

/**
 * View ids the code looks up through this class.
 */
public final class ViewIds {
    /**
     * Holds only id constants, so it is never instantiated. Each id comes from R, so renaming a
     * view in a layout must be matched here.
     */
    private ViewIds() {
    }

    /** BatteryWaveLayout (wave circle) in fragment_index_layout. */
    public static final int batteryLayout = R.id.batteryLayout;
    /** Charging bolt ImageView inside BatteryWaveLayout (battery_newview_layout). */
    public static final int ivChargeView = R.id.ivChargeView;
    /** Red dot ImageView on the permission card in fragment_mine_layout. */
    public static final int ivDot = R.id.ivDot;
    /** Charging-animation SwitchView in fragment_index_layout. */
    public static final int mAnimSwitch = R.id.mAnimSwitch;
    /** Current (mA) NeumorphProgress in fragment_index_layout. */
    public static final int mElectricProgress = R.id.mElectricProgress;
    /** Charging-tone SwitchView in fragment_index_layout. */
    public static final int mMusicSwitch = R.id.mMusicSwitch;
    /** Power (W) NeumorphProgress in fragment_index_layout. */
    public static final int mPowerProgress = R.id.mPowerProgress;
    /** Main RecyclerView of fragment_music_layout / fragment_play_layout (and other lists). */
    public static final int mRecyclerView = R.id.mRecyclerView;
    /** Root SwipeRefreshLayout of fragment_play_layout. */
    public static final int mSwipeRefresh = R.id.mSwipeRefresh;
    /** Temperature NeumorphProgress in fragment_index_layout. */
    public static final int mTempProgress = R.id.mTempProgress;
    /** Voltage NeumorphProgress in fragment_index_layout. */
    public static final int mVoltageProgress = R.id.mVoltageProgress;
    /** DynamicWave inside BatteryWaveLayout (battery_newview_layout). */
    public static final int mWaveView = R.id.mWaveView;
}
