/*
 * Settings screen fragment whose binding uses the fragment itself as view model, so layout clicks
 * reach onClick. onClick opens the about and feedback screens, the store page for this package,
 * the permission popup or a share text. onResume asks the popup whether permissions are granted
 * and shows a dot when they are not, finding the dot through a per-view id cache.
 */
package com.dalroria.chargingshow.mine;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.dalroria.chargingshow.R;
import com.dalroria.chargingshow.ViewIds;
import com.dalroria.chargingshow.binding.SettingsBinding;
import com.dalroria.chargingshow.widget.dialog.PermissionPopWindow;
import com.dalroria.lib.base.BaseFragment;
import com.dalroria.lib.bean.BaseConfig;
import com.dalroria.lib.common.AboutActivity;
import com.dalroria.lib.common.feedback.FeedBackActivity;
import com.dalroria.lib.util.ShareUtils;

import java.util.HashMap;

public final class MineFragment extends BaseFragment<SettingsBinding>
{
    private PermissionPopWindow permissionPop;
    /**
     * Maps view ids to found views; cleared in onDestroyView so views from an old hierarchy are
     * not reused.
     */
    private HashMap viewCache;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_mine_layout;
    }

    @Override
    public void initData() {
        this.binding.setViewModel(this);
        this.permissionPop = new PermissionPopWindow(this.context);
    }

    public void clearViewCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }

    }

    /**
     * Creates the map on first use; a miss looks the id up on the root view and stores the result.
     * Before the root view exists it returns null and caches nothing.
     */
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(id);
        if (view == null) {
            View root = this.getView();
            if (root == null) {
                return null;
            }

            view = root.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

    /**
     * Chooses the action from the clicked view id; ids not listed are ignored.
     */
    public final void onClick(View v) {
        Intent intent;
        switch(v.getId()) {
            case R.id.about:
                intent = new Intent(this.getActivity(), AboutActivity.class);


                this.startActivity(intent);
                break;
            case R.id.feedback:
                intent = new Intent(this.getActivity(), FeedBackActivity.class);


                this.startActivity(intent);
                break;
            case R.id.good:
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + com.blankj.utilcode.util.AppUtils.getAppPackageName()));


                this.startActivity(intent);
                break;
            case R.id.permission:
                this.permissionPop.showPopupWindow();
                break;
            case R.id.share:
                // Shares an invitation text that ends with the share URL from the base config.
                ShareUtils.shareText(this.context, "快来一起使用" + this.getString(R.string.app_name) + "app，下载地址(请用浏览器打开下载):\n" + BaseConfig.getBaseConfig().getShareurl());
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.clearViewCache();
    }

    @Override
    public void onResume() {
        super.onResume();
        // refreshPermissionStatus reports whether the permissions are granted; the dot stays
        // visible while they are not.
        boolean granted = this.permissionPop.refreshPermissionStatus();
        // Relies on the dot existing in the fragment's view by the time onResume runs.
        ImageView dot = (ImageView) this.findCachedView(ViewIds.ivDot);
        dot.setVisibility(granted ? View.GONE : View.VISIBLE);
    }
}
