/*
 * Base for the app's dialogs. Subclasses supply a layout id, then initView and initData run in
 * that order on creation. The listener given to setListener is kept for subclasses to call on
 * confirm or cancel.
 */
package com.dalroria.lib.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;

/**
 * Base dialog: the layout is set and initView runs when the dialog is first shown.
 */
public abstract class BaseDialog extends Dialog {
    protected Context context;
    protected DialogListener listener;

    public BaseDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature must be requested before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(getLayoutId());
        initView();
        initData();
    }

    public void setListener(DialogListener listener) {
        this.listener = listener;
    }

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void initData();

    public interface DialogListener {
        void onConfirm();

        void cancel();
    }
}
