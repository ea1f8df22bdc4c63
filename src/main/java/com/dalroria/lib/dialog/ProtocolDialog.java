/*
 * First-run privacy dialog: two text links open policy pages in WebViewActivity, and the buttons
 * pass the user's choice to the callback given at construction.
 */
package com.dalroria.lib.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.dalroria.chargingshow.R;
import com.dalroria.lib.base.BaseDialog;
import com.dalroria.lib.base.WebViewActivity;

/**
 * 首次隐私协议提示框
 */
public class ProtocolDialog extends BaseDialog {

    TextView enterButton ;
    TextView cancelButton ;
    TextView protocolText ;
    TextView usageText;
 /**
  * May be null, in which case both buttons do nothing and the dialog stays open.
  */
 private BaseDialog.DialogListener callback;
    public ProtocolDialog(Context context, BaseDialog.DialogListener callback) {
        super(context);
        this.callback = callback;
    }



    @Override
    protected int getLayoutId() {
        return R.layout.protocol_dialogs;
    }

    @Override
    protected void initView() {
       protocolText = findViewById(R.id.tv_protocol);
       usageText = findViewById(R.id.tv_usage);
       cancelButton = findViewById(R.id.btn_protocol_cancel);
       enterButton = findViewById(R.id.btn_protocol_enter);
      // Each link opens its page with an empty title and leaves the dialog showing.
      protocolText.setOnClickListener(v -> {
         WebViewActivity.launch(context,"","http://app.example/privacy.html");
      });
      usageText.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            WebViewActivity.launch(context,"","http://app.example/user.html");
         }
      });
      cancelButton.setOnClickListener(v -> {
         if (callback != null){
            dismiss();
            callback.cancel();
         }
      });
      enterButton.setOnClickListener(v -> {
         if (callback != null){
            // Written before dismiss and the callback, so acceptance is recorded before control
            // leaves the dialog; cancelling writes nothing and leaves the flag unchanged.
            SPUtils.getInstance().put("isShowProtocol",false);
            dismiss();
            callback.onConfirm();
         }
      });

    }

   @Override
   protected void initData() {

   }

}
