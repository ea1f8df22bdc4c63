/*
 * Dialog that edits the level stored under the "low_music_level" preference key. The input's hint
 * shows the current value, or 20 if none was saved. Tapping the confirm text saves a valid entry
 * and closes the dialog.
 */
package com.dalroria.chargingshow.widget.dialog;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.dalroria.chargingshow.R;
import com.dalroria.lib.base.BaseDialog;

public class EditLevelDialog extends BaseDialog {

    public EditLevelDialog(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.low_level_setting_layout;
    }

    @Override
    protected void initView() {
        EditText etContent = findViewById(R.id.etContent);
        etContent.setHint("" + SPUtils.getInstance().getInt("low_music_level", 20));
        TextView tvToSetting = findViewById(R.id.tvToSetting);
        tvToSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = etContent.getText().toString();
                // Empty input only shows a toast and leaves the stored value unchanged.
                if (ObjectUtils.isNotEmpty(content)) {
                    int level;
                    try {
                        // Text that is not a whole number lands on -1, so the range check below
                        // rejects it. This includes a number too large for an int, such as
                        // "99999999999".
                        level = Integer.parseInt(content);
                    } catch (NumberFormatException e) {
                        level = -1;
                    }
                    // Both bounds are inclusive. An out-of-range value, or text that is no whole
                    // number, keeps the dialog open without saving.
                    if (level < 0 || level > 100) {
                        ToastUtils.showShort("有效值为0-100");
                        return;
                    }
                    // Example: "0" and "100" pass and are saved here, while "101" and "-5" never
                    // reach this line.
                    SPUtils.getInstance().put("low_music_level", level);
                    ToastUtils.showShort("设置成功");
                    EditLevelDialog.this.dismiss();

                } else {
                    ToastUtils.showShort("数值不能为空");
                }

            }
        });
    }

    @Override
    protected void initData() {

    }
}
