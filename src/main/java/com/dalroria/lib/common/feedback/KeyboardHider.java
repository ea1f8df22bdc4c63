/*
 * Hides the soft keyboard for one EditText. attach gets the activity's InputMethodManager,
 * bindInput stores the field and gives it focus, and hide asks the manager to close the keyboard
 * for that field's window. bindInput must run before hide, because editText stays null until then.
 * setRootLayout and setTouchView return the same instance so that calls can be chained.
 */
package com.dalroria.lib.common.feedback;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

public class KeyboardHider {
    private InputMethodManager inputMethodManager;
    private EditText editText;

    public static KeyboardHider attach(Activity activity) {
        KeyboardHider hider = new KeyboardHider();
        hider.inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        activity.getSharedPreferences("com.chat.ui", Context.MODE_PRIVATE);
        return hider;
    }

    public KeyboardHider setRootLayout(LinearLayout rootLayout) {
        return this;
    }

    /**
     * 设置需要操作的输入框
     */
    @SuppressLint("ClickableViewAccessibility")
    public KeyboardHider bindInput(EditText editText) {
        this.editText = editText;
        // Focus is requested as soon as the field is bound, so the field holds focus before hide
        // is called.
        this.editText.requestFocus();
        return this;
    }

    public KeyboardHider setTouchView(View childView) {

        return this;
    }

    /**
     * 隐藏键盘
     */
    public void hide() {
        // The window token comes from the bound field, so the keyboard closed is the one showing
        // for that field's window.
        inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }
}
