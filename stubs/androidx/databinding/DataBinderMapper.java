// Replacement for the data-binding runtime's DataBinderMapper (androidx.databinding, served by no
// registry here): turns an inflated binding layout into its binding class. The members carry the
// short names the app's mapper (app.databinding.AppDataBinderMapper) overrides: b = getDataBinder
// for one root view, c = getDataBinder for a layout with several root views, d = getLayoutId of a
// root tag ("layout/<name>_0"), a = collectDependencies (the mappers of other modules).
package androidx.databinding;

import android.view.View;

import java.util.Collections;
import java.util.List;

/**
 * This stub declares no abstract method for turning a BR id into its name, which the library's
 * DataBinderMapper has as convertBrIdToString.
 */
public abstract class DataBinderMapper {

    /** The binding for the root view of layoutId, or null if this mapper does not know the layout. */
    public abstract ViewDataBinding b(DataBindingComponent component, View view, int layoutId);

    /** The binding for a layout whose root views are views, or null. */
    public abstract ViewDataBinding c(DataBindingComponent component, View[] views, int layoutId);

    /** The layout id for a root tag, or 0 if this mapper does not know it. */
    public abstract int d(String tag);

    /** The mappers this one depends on. */
    public List<DataBinderMapper> a() {
        return Collections.emptyList();
    }
}
