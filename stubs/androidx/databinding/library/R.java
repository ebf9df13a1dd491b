// Stand-in for the data-binding runtime's resource class (androidx.databinding.library.R, served by
// no registry here): the id under which a binding root keeps its binding (View.setTag(int, Object)
// takes only resource ids). The id itself is declared in src/main/res/values/databinding.xml.
package androidx.databinding.library;

public final class R {

    public static final class id {
        public static final int dataBinding = com.x1262880469.bpo.R.id.dataBinding;
    }
}
