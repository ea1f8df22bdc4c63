package com.dalroria.lib.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.dalroria.lib.annotation.ClassMarker;

import org.greenrobot.eventbus.EventBus;

/**
 * Base fragment: inflates the data-bound layout from getLayoutId and calls initData once the view
 * exists. A fragment marked with ClassMarker receives EventBus events while its view lives.
 */
public abstract class BaseFragment<B extends ViewDataBinding> extends Fragment {
    public B binding;
    protected Context context;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Taken from onAttach, so it is null before the fragment attaches.
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the root to the container
        // itself.
        binding = DataBindingUtil.inflate(inflater, getLayoutId(), container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // EventBus throws on register when a class has no subscriber methods, so mark only
        // fragments that have them.
        if (getClass().isAnnotationPresent(ClassMarker.class)) {
            // Registered before initData, so events posted while initData runs already reach this
            // fragment.
            EventBus.getDefault().register(this);
        }
        initData();
    }

    @Override
    public void onDestroyView() {
        // Checked because unmarked fragments were never registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroyView();
    }

    public abstract int getLayoutId();

    public abstract void initData();

    /**
     * The view model is scoped to the host activity, so sibling fragments share it.
     */
    public <T extends ViewModel> T getViewModel(Class<T> modelClass) {
        return new ViewModelProvider(requireActivity()).get(modelClass);
    }

    public void finishActivity() {
        // Null once the fragment is detached, and then nothing is finished.
        if (getActivity() != null) {
            getActivity().finish();
        }
    }
}
