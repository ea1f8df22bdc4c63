/*
 * Bottom popup that lists the permissions the charging animation depends on. Each row has a status
 * button, and tapping it opens the system screen or request for that permission. onViewCreated
 * builds the rows in a fixed order, wires up the adapter and runs refreshPermissionStatus once.
 * The order is overlay, then lock screen, then battery optimization on API 23 and up. Each row's
 * type sets its status: 0 means not set, 1 means set, and 2 only offers a view link.
 * refreshPermissionStatus reads the overlay and battery states back into rows 0 and 2 and reports
 * whether they are granted. Callers can run it again, for example after returning from settings.
 */
package com.dalroria.chargingshow.widget.dialog;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalroria.chargingshow.R;
import com.dalroria.chargingshow.bean.PermissionBean;
import com.dalroria.chargingshow.widget.floatwindow.FloatActivity;
import com.dalroria.chargingshow.widget.floatwindow.FloatCallback;
import com.dalroria.chargingshow.widget.floatwindow.FloatPermissionChecker;

import java.util.ArrayList;
import java.util.List;

import razerdp.basepopup.BasePopupWindow;

public class PermissionPopWindow extends BasePopupWindow {

    /**
     * Shared by the adapter and the refresh logic. refreshPermissionStatus reads rows by position,
     * so the order built in onViewCreated must stay overlay, lock screen, battery.
     */
    private List<PermissionBean> permissions;
    private PermissionAdapter adapter;

    public PermissionPopWindow(Context context) {
        super(context, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentView(createPopupById(R.layout.pop_permission_layout));
    }

    @Override
    public void onViewCreated(View contentView) {
        setPopupGravity(Gravity.BOTTOM);
        setSlideAnimation(400, 500L);
        RecyclerView mRecyclerView = findViewById(R.id.mRecyclerView);
        // Marked important, so its row shows the tvImport label. Its type here is overwritten by
        // refreshPermissionStatus at the end of this method.
        PermissionBean floatPermission = new PermissionBean();
        floatPermission.setId(1);
        floatPermission.setImport(true);
        floatPermission.setDesc("弹出动画的必备权限");
        floatPermission.setType(0);
        permissions = new ArrayList<>();
        floatPermission.setTitle("在其他应用上层显示");
        permissions.add(floatPermission);

        PermissionBean showPermission = new PermissionBean();
        showPermission.setImport(false);
        showPermission.setId(2);
        showPermission.setTitle("锁屏显示");
        showPermission.setDesc("用于锁屏时显示充电动画");
        // Type 2 keeps this row on the "查看" status with the set background, since no check here
        // reads the lock screen state back.
        showPermission.setType(2);
        permissions.add(showPermission);

        // isIgnoringBatteryOptimizations exists only from API 23. Below that this row is left out
        // and the list has two entries.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PermissionBean preferPermission = new PermissionBean();
            preferPermission.setImport(false);
            preferPermission.setId(3);
            preferPermission.setTitle("忽略电池优化(可选)");
            preferPermission.setDesc("如果退出app动画无法显示,可尝试开启此项");
            preferPermission.setType(0);
            permissions.add(preferPermission);
        }


        adapter = new PermissionAdapter(permissions, new PermissionAdapter.OnPermissionClickListener() {
            @Override
            public void onPermissionClick(BaseViewHolder holder, PermissionBean permission) {
                // The lock screen row is matched by id before the type check, so it opens the app
                // details settings page whatever its type.
                if (permission.getId() == 2) {
                    //锁屏权限
                    Intent intent = new Intent();
                    intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.parse("package:" + com.blankj.utilcode.util.AppUtils.getAppPackageName());
                    intent.setData(uri);
                    getContext().startActivity(intent);
                } else {
                    // Taps on rows already marked set (type 1) or view-only (type 2) do nothing
                    // here.
                    if (permission.getType() == 0) {
                        switch (permission.getId()) {
                            case 1:
                                //悬浮窗权限
                                FloatActivity.requestFloatPermission(getContext(), new FloatCallback() {
                                    @Override
                                    public void onSuccess() {
                                        // Marks the tapped row as set without rechecking the
                                        // permission. The row is found through the holder's
                                        // current adapter position.
                                        permissions.get(holder.getAdapterPosition()).setType(1);
                                        adapter.notifyDataSetChanged();
                                    }

                                    @Override
                                    public void onFailure() {
                                        ToastUtils.showShort("设置失败");
                                    }
                                });
                                break;

                            case 3:
                                //忽略电池优化
                                requestIgnoreBatteryOptimization();
                                break;
                        }
                    }
                }
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(adapter);

        // Runs last because it needs both permissions and adapter to be assigned.
        refreshPermissionStatus();
    }

    /**
     * Opens the system prompt only when the app is not yet exempt. If the app is already exempt,
     * or the API is below 23, nothing happens.
     */
    private void requestIgnoreBatteryOptimization() {
        Context mContext = getContext();
        PowerManager powerManager = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !powerManager.isIgnoringBatteryOptimizations(mContext.getPackageName())) {
            Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
            intent.setData(Uri.parse("package:" + mContext.getPackageName()));
            mContext.startActivity(intent);
        }
    }

    // 检查是否被忽略
    private boolean isBatteryOptimizationIgnored() {
        Context mContext = getContext();
        PowerManager powerManager = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
        // Starts as true, so below API 23, where the exemption cannot be requested, battery
        // optimization never counts as missing.
        boolean hasIgnored = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            hasIgnored = powerManager.isIgnoringBatteryOptimizations(mContext.getPackageName());
        }
        return hasIgnored;
    }

    /**
     * Binds each PermissionBean into item_permission_adapter_layout and forwards taps on the
     * status view to the listener the popup passes in.
     */
    private static class PermissionAdapter extends BaseQuickAdapter<PermissionBean, BaseViewHolder> {

        private OnPermissionClickListener listener;

        public PermissionAdapter(List<PermissionBean> data, OnPermissionClickListener listener) {
            super(R.layout.item_permission_adapter_layout, data);
            this.listener = listener;
        }

        @Override
        protected void convert(BaseViewHolder holder, PermissionBean permissionBean) {
            holder.setText(R.id.tvTitle, permissionBean.getTitle())
                    .setText(R.id.tvDesc, permissionBean.getDesc())
                    .setGone(R.id.tvImport, !permissionBean.isImport());

            TextView mStatus = holder.getView(R.id.tvStatus);
            // Type 0 gets the not-set label and background. Any other value gets the set
            // background, with "已设置" for 1 and "查看" otherwise.
            if (permissionBean.getType() == 0) {
                mStatus.setText("未设置");
                mStatus.setBackgroundResource(R.drawable.shape_not_setting);
            } else {
                mStatus.setText(permissionBean.getType() == 1 ? "已设置" : "查看");
                mStatus.setBackgroundResource(R.drawable.shape_has_setting);
            }

            // A new listener is attached on every bind, so a recycled view always reports the bean
            // and holder it currently shows.
            mStatus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onPermissionClick(holder, permissionBean);
                }
            });
        }

        public interface OnPermissionClickListener {

            void onPermissionClick(BaseViewHolder holder, PermissionBean permissionBean);
        }
    }

    /**
     * Returns false and touches no rows while permissions is null or empty.
     */
    public boolean refreshPermissionStatus() {
        boolean allGranted = false;
        if (ObjectUtils.isNotEmpty(permissions)) {
            boolean has = FloatPermissionChecker.hasPermission(getContext());
            PermissionBean floatPermission = permissions.get(0);
            if (has) {
                floatPermission.setType(1);
            } else {
                floatPermission.setType(0);
            }

            // The size check guards index 2, which exists only when the battery row was added on
            // API 23 or later.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && permissions.size() > 2) {
                boolean isIgnored = isBatteryOptimizationIgnored();
                PermissionBean batteryPermission = permissions.get(2);
                if (isIgnored) {
                    batteryPermission.setType(1);
                } else {
                    batteryPermission.setType(0);
                }
                // Example: overlay granted but battery optimization still active sets rows 0 and 2
                // to types 1 and 0 and returns false.
                allGranted = has && isIgnored;
            } else {
                // With only two rows, the lock screen row does not count, so the overlay
                // permission alone decides the result.
                allGranted = has;
            }

            // Rows are changed in place, so the whole list is redrawn to show the new types.
            adapter.notifyDataSetChanged();
        }
        return allGranted;
    }

    /**
     * Same slide as BaseBottomPopWindow.setSlideInAnimation: the length is in dp, and the view
     * enters from below and leaves downwards over the given milliseconds. onViewCreated calls it
     * with 400 dp and 500 ms.
     */
    public void setSlideAnimation(int yTranslationLength, long duration) {
        Animator enterAnimator = ObjectAnimator.ofFloat(getDisplayAnimateView(), "translationY", com.blankj.utilcode.util.ConvertUtils.dp2px(yTranslationLength), 0).setDuration(duration);
        setShowAnimator(enterAnimator);
        Animator exitAnimator = ObjectAnimator.ofFloat(getDisplayAnimateView(), "translationY", 0, com.blankj.utilcode.util.ConvertUtils.dp2px(yTranslationLength)).setDuration(duration);
        setDismissAnimator(exitAnimator);
    }
}
