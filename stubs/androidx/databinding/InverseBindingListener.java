// Replacement for the data-binding runtime's InverseBindingListener (androidx.databinding, served by
// no registry here): told when a view's bound attribute was changed by the user.
package androidx.databinding;

public interface InverseBindingListener {
    void onChange();
}
