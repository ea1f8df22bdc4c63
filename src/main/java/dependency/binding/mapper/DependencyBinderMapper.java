/*
 * Answers every data-binding lookup with nothing. Both getDataBinder overloads return null,
 * getLayoutId gives 0 for any tag, and convertBrIdToString gives null, so this mapper resolves no
 * layout, binding or id.
 */
package dependency.binding.mapper;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Mapper of the app's dependency modules, which bring no data-bound layouts.
 */
public class DependencyBinderMapper extends DataBinderMapper {
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        return 0;
    }

    @Override
    public String convertBrIdToString(int localId) {
        return null;
    }
}
