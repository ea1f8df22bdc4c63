package com.dalroria.lib.base;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

/**
 * Base screen: sets the data-bound layout from getLayoutId, then calls initView.
 */
public abstract class BaseActivity<B extends ViewDataBinding> extends AppCompatActivity {
    protected B binding;
    protected Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set first, so that onPreInit and initView can both use it.
        context = this;
        // Runs before the content view is set, which window features and flags may need.
        onPreInit();
        // binding is set before initView, so initView can read it.
        binding = DataBindingUtil.setContentView(this, getLayoutId());
        initView();
    }

    public abstract int getLayoutId();

    public abstract void initView();

    /**
     * Runs before the content view is set.
     */
    public void onPreInit() {
    }

    /**
     * The view model is scoped to this activity, so its fragments can share it.
     */
    public <T extends ViewModel> T getViewModel(Class<T> modelClass) {
        return new ViewModelProvider(this).get(modelClass);
    }
}
