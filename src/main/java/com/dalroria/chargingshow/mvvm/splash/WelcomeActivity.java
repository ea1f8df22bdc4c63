/*
 * Runs the splash screen. On first launch, a protocol dialog that cannot be dismissed must be
 * confirmed; cancelling it finishes the activity. After confirmation, on API 23 and up, a missing
 * READ_PHONE_STATE permission is explained in a dialog and then requested with code 1024. Every
 * path that continues ends in startCountdown, and its finish or a tap on it opens MainActivity and
 * closes this screen. Granting or refusing the permission does not change that outcome.
 */
package com.dalroria.chargingshow.mvvm.splash;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;

import com.baidu.mobstat.StatService;
import com.blankj.utilcode.util.SPUtils;
import com.dalroria.chargingshow.MainActivity;
import com.dalroria.chargingshow.R;
import com.dalroria.chargingshow.binding.SplashBaseBinding;
import com.dalroria.chargingshow.widget.TextCountDown;
import com.dalroria.lib.base.BaseActivity;
import com.dalroria.lib.base.BaseDialog;
import com.dalroria.lib.bean.PermissionBean;
import com.dalroria.lib.dialog.PermissionDialog;
import com.dalroria.lib.dialog.ProtocolDialog;
import com.dalroria.lib.util.ConfigManager;

import java.util.ArrayList;
import java.util.List;

public class WelcomeActivity extends BaseActivity<SplashBaseBinding> {

    /**
     * Bound in initView before any path can reach startCountdown, which uses it without a null
     * check.
     */
    private TextCountDown countDown;

    /**
     * Permissions still to request; checkPhonePermission fills it and onConfirm filters it again.
     */
    List<String> permissions = new ArrayList<String>();

    /**
     * Called only on API 23 and up, since the activity's checkSelfPermission needs that level. An
     * empty list goes straight to the countdown without a dialog.
     */
    @TargetApi(23)
    private void checkPhonePermission() {
        int phoneStatePermission = this.checkSelfPermission(Manifest.permission.READ_PHONE_STATE);
        if (phoneStatePermission != PackageManager.PERMISSION_GRANTED) {

            permissions.add(Manifest.permission.READ_PHONE_STATE);
        }
        if (permissions.size() == 0){
            startCountdown();
        }else {
            PermissionDialog permissionDialog = new PermissionDialog(this.context);
            permissionDialog.show();
            List<PermissionBean> permissionBeans = new ArrayList<PermissionBean>();
            permissionBeans.add(new PermissionBean("请授权'获取设备信息'权限,用于读取本机识别码", R.drawable.icon_phone));
            permissionDialog.setPermissions(permissionBeans);
            // Confirm leads to the system permission request; cancel skips the request and starts
            // the countdown directly.
            permissionDialog.setListener(new BaseDialog.DialogListener() {
                @Override
                public void onConfirm() {
                    permissionDialog.dismiss();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // Rechecks each pending permission, so only those still denied at confirm
                        // time are requested. The answer arrives in onRequestPermissionsResult
                        // with the same request code.
                        List<String> permissionList = new ArrayList<String>();
                        if (permissions == null || permissions.size() == 0) {
                            return;
                        }
                        for (String permission : permissions) {
                            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {

                                permissionList.add(permission);
                            }
                        }
                        String[] permissionStr = permissionList.toArray(new String[permissionList.size()]);
                        requestPermissions(permissionStr, 1024);
                    }
                }

                @Override
                public void cancel() {
                    startCountdown();
                }
            });
        }
    }

    /**
     * A count of 3 runs down to onFinish, which opens MainActivity. A tap stops the count first
     * and then opens it immediately.
     */
    private void startCountdown(){
        countDown.setVisibility(View.VISIBLE);
        countDown.setCountDownTime(3);
        countDown.setOnCountDownListener(new TextCountDown.OnCountDownListener() {
                    @Override
                    public void onTick(long restTime) {

                    }

                    @Override
                    public void onFinish() {
                        goMain();
                    }
                });
        countDown.start();
        countDown.setOnClickListener((v)->{
            countDown.stop();
            goMain();
        });
    }

    /**
     * finish removes the splash from the back stack, so Back from MainActivity does not return
     * here.
     */
    private void goMain(){
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    /**
     * An empty result array counts as all granted.
     */
    private boolean allGranted(int[] grantResults){
        // Returns false at the first PERMISSION_DENIED entry and true otherwise.
        for (int grantResult : grantResults) {
            if (grantResult== PackageManager.PERMISSION_DENIED){
                return false;
            }
        }
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_welcome;
    }

    @Override
    public void initView() {
        countDown = binding.skipCountDown;
        StatService.start(this);
        ConfigManager.getInstance().loadConfig();
       binding.versionText.setText("版本:"+ com.blankj.utilcode.util.AppUtils.getAppVersionName());
        // The flag defaults to true, so the dialog shows whenever no value is stored; the shown
        // code only reads it, never writes it.
        if (SPUtils.getInstance().getBoolean("isShowProtocol", true)){
            showProtocolDialog();
        }else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                checkPhonePermission();
            }else{
                startCountdown();
            }
            // Sets the skip listener early, possibly while the permission dialog is still open.
            // startCountdown later installs an equivalent listener.
            binding.skipCountDown.setOnClickListener((v)->{
                binding.skipCountDown.stop();
                goMain();
            });

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Both branches start the countdown, so a denied or unrelated result still moves on. The
        // second call is wrapped so that a failure there is only printed.
        if (requestCode==1024 && allGranted(grantResults)){
            startCountdown();
        }else {
            try {
                startCountdown();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Neither Back nor a touch outside closes the dialog, so only its buttons decide. Confirm
     * continues the same way as initView's else branch, and cancel finishes this activity.
     */
    public void showProtocolDialog() {
        Dialog dialog = new ProtocolDialog(WelcomeActivity.this, new BaseDialog.DialogListener() {
            @Override
            public void onConfirm() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    checkPhonePermission();
                }else{
                    startCountdown();
                }
                binding.skipCountDown.setOnClickListener((v)->{
                    binding.skipCountDown.stop();
                    goMain();
                });

            }

            @Override
            public void cancel() {
                WelcomeActivity.this.finish();
            }
        });
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

}
