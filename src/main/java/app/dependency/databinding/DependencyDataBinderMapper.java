package app.dependency.databinding;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binder mapper of the app's dependency modules, listed by AppDataBinderMapper.a(). All binding
 * layouts of the app are mapped by AppDataBinderMapper, so this one maps none.
 */
public class DependencyDataBinderMapper extends DataBinderMapper {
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
