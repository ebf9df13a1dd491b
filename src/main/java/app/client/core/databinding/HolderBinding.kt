package app.client.core.databinding

import androidx.databinding.ViewDataBinding
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder

/**
 * Binds [item] to the row's layout (binding variable 4, the item of every list-row layout) and
 * applies it at once, so a recycled row never draws its previous item.
 */
fun BaseDataBindingHolder<out ViewDataBinding>.bind(item: Any) {
    dataBinding?.setVariable(4, item)
    dataBinding?.executePendingBindings()
}
