// Replacement for the data-binding runtime's CompoundButtonBindingAdapter (androidx.databinding.adapters,
// served by no registry here): the checked-state setter and listener setter the bindings call.
package androidx.databinding.adapters;

import android.widget.CompoundButton;

import androidx.databinding.InverseBindingListener;

/**
 * Unlike the library class, nothing here carries the BindingAdapter, BindingMethods or
 * InverseBindingMethods annotations, so these are plain static methods.
 */
public class CompoundButtonBindingAdapter {

    /** Sets the checked state only when it differs, so an unchanged rebind fires no listener. */
    public static void setChecked(CompoundButton view, boolean checked) {
        if (view.isChecked() != checked) {
            view.setChecked(checked);
        }
    }

    /** Sets listener as the view's check listener; a non-null attrChange is told of every change too. */
    public static void setListeners(CompoundButton view, final CompoundButton.OnCheckedChangeListener listener,
            final InverseBindingListener attrChange) {
        if (attrChange == null) {
            view.setOnCheckedChangeListener(listener);
            return;
        }
        view.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (listener != null) {
                    listener.onCheckedChanged(buttonView, isChecked);
                }
                attrChange.onChange();
            }
        });
    }
}
