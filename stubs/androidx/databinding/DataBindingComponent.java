// Replacement for the data-binding runtime's DataBindingComponent (androidx.databinding, served by no
// registry here). The app's binding adapters are all static, so the component has no members; it is
// only the type the binder mapper hands to the binding constructors.
package androidx.databinding;

public interface DataBindingComponent {
}
