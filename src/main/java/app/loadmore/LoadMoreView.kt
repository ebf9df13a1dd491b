/*
 * Supplies the load-more footer for a BaseRecyclerViewAdapterHelper list: one row inflated from
 * adapter_load_more_list, containing four child layouts for the base class to show for the
 * loading, complete, end and fail states. Each getter looks up its view by id in the holder, so
 * all four ids must exist in that layout.
 */
package app.loadmore

import android.view.View
import android.view.ViewGroup
import com.chad.library.adapter.base.loadmore.BaseLoadMoreView
import com.chad.library.adapter.base.util.getItemView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.x1262880469.bpo.R

open class LoadMoreView: BaseLoadMoreView() {
    override fun getRootView(parent: ViewGroup): View {
        return parent.getItemView(R.layout.adapter_load_more_list)
    }

    override fun getLoadingView(holder: BaseViewHolder): View {
        return holder.getView(R.id.loading_layout)
    }

    override fun getLoadComplete(holder: BaseViewHolder): View {
        return holder.getView(R.id.complete_layout)
    }

    override fun getLoadEndView(holder: BaseViewHolder): View {
        return holder.getView(R.id.end_layout)
    }

    override fun getLoadFailView(holder: BaseViewHolder): View {
        return holder.getView(R.id.fail_layout)
    }
}
