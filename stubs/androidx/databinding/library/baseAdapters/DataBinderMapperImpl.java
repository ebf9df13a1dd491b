// Replacement for the data-binding runtime's own mapper (androidx.databinding.library.baseAdapters,
// served by no registry here), which the app's mapper lists among its dependencies. The runtime
// library has no binding layouts, so it maps nothing.
package androidx.databinding.library.baseAdapters;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class DataBinderMapperImpl extends DataBinderMapper {

    @Override
    public ViewDataBinding b(DataBindingComponent component, View view, int layoutId) {
        return null;
    }

    @Override
    public ViewDataBinding c(DataBindingComponent component, View[] views, int layoutId) {
        return null;
    }

    @Override
    public int d(String tag) {
        return 0;
    }
}
