/*
 * Dialog listing permission beans as icon-and-description rows, with cancel and confirm buttons
 * that close the dialog and report the choice to the listener inherited from BaseDialog. initView
 * binds the adapter to the same list instance that setPermissions later refills, so an update only
 * needs a change notification.
 */
package com.dalroria.lib.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalroria.chargingshow.R;
import com.dalroria.lib.base.BaseDialog;
import com.dalroria.lib.bean.PermissionBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 动态权限授权提示框
 */

public class PermissionDialog extends BaseDialog {

    private PermissionAdapter adapter;
    /**
     * Owned by this dialog and shared with the adapter; never reassigned, only cleared and
     * refilled.
     */
    private List<PermissionBean> permissions = new ArrayList<>();

    public PermissionDialog(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_permission_layout;
    }

    @Override
    protected void initView() {
        RecyclerView mRecycler = findViewById(R.id.mRecycler);

        adapter = new PermissionAdapter(permissions);
        mRecycler.setLayoutManager(new LinearLayoutManager(context));
        mRecycler.setAdapter(adapter);

        TextView tvCancel = findViewById(R.id.tvCancel);
        TextView tvConfirm = findViewById(R.id.tvConfirm);

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both buttons dismiss the dialog before notifying the listener.
                dismiss();
                listener.cancel();
            }
        });
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                listener.onConfirm();
            }
        });

    }

    @Override
    protected void initData() {

    }

    /**
     * adapter is created in initView, so this must be called after the dialog has built its views;
     * the caller's items are copied into the shared list, so later changes to the caller's list
     * are not seen.
     */
    public void setPermissions(List<PermissionBean> permissions) {
        this.permissions.clear();
        this.permissions.addAll(permissions);
        adapter.notifyDataSetChanged();
    }

    private static class PermissionAdapter extends BaseQuickAdapter<PermissionBean, BaseViewHolder> {

        public PermissionAdapter(List<PermissionBean> data) {
            super(R.layout.item_permission_layout, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, PermissionBean item) {
            helper.setBackgroundResource(R.id.ivIcon, item.getIcon())
                    .setText(R.id.tvContent, item.getContent());
        }
    }
}
