// Stand-in for the class the data-binding build step generates into an app
// (androidx.databinding.DataBinderMapperImpl), which the runtime's DataBindingUtil asks for every
// binding. It merges the app's mapper (app.databinding.AppDataBinderMapper) with the mappers that one
// depends on and asks each in turn. The app's mapper is added by its class name, so stubs/ compiles
// whether or not that class is in the build; without it no layout is a binding layout.
package androidx.databinding;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Here the merging is written out in this class. In the library, the generated
 * DataBinderMapperImpl extends MergedDataBinderMapper, which keeps the mappers and asks each in
 * turn.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    private static final String APP_MAPPER = "app.databinding.AppDataBinderMapper";

    private final List<DataBinderMapper> mappers = new ArrayList<>();

    public DataBinderMapperImpl() {
        try {
            addMapper((DataBinderMapper) Class.forName(APP_MAPPER).getDeclaredConstructor().newInstance());
        } catch (ReflectiveOperationException absent) {
            // No app mapper in this build.
        }
    }

    private void addMapper(DataBinderMapper mapper) {
        for (DataBinderMapper known : mappers) {
            if (known.getClass() == mapper.getClass()) {
                return;
            }
        }
        mappers.add(mapper);
        for (DataBinderMapper dependency : mapper.a()) {
            addMapper(dependency);
        }
    }

    @Override
    public ViewDataBinding b(DataBindingComponent component, View view, int layoutId) {
        for (DataBinderMapper mapper : mappers) {
            ViewDataBinding binding = mapper.b(component, view, layoutId);
            if (binding != null) {
                return binding;
            }
        }
        return null;
    }

    @Override
    public ViewDataBinding c(DataBindingComponent component, View[] views, int layoutId) {
        for (DataBinderMapper mapper : mappers) {
            ViewDataBinding binding = mapper.c(component, views, layoutId);
            if (binding != null) {
                return binding;
            }
        }
        return null;
    }

    @Override
    public int d(String tag) {
        for (DataBinderMapper mapper : mappers) {
            int layoutId = mapper.d(tag);
            if (layoutId != 0) {
                return layoutId;
            }
        }
        return 0;
    }
}
