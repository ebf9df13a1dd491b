package app.client.core.databinding

import androidx.databinding.ViewDataBinding
import app.ui.binding.BindingAdapters
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder

/**
 * Binds [item] to the row's layout as the feed binds its rows ([BindingAdapters.bindItemHolder]:
 * the item, the text size, and at once, so a recycled row never draws its previous item).
 */
@Suppress("UNCHECKED_CAST")
fun BaseDataBindingHolder<out ViewDataBinding>.bind(item: MultiItemEntity) =
    BindingAdapters.bindItemHolder(this as BaseDataBindingHolder<ViewDataBinding>, item)
