// Replacement for the data-binding runtime's @BindingAdapter (androidx.databinding, served by no
// registry here): names the layout attributes a static method binds. The bindings call those
// methods directly, so nothing reads it at run time.
package androidx.databinding;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
public @interface BindingAdapter {
    /**
     * The library's annotation also has requireAll, with default true; this stub lacks it.
     */
    String[] value();
}
