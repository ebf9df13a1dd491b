/*
 * Opens a Gilos ad from its list row and then notifies the adapter's long-click listener, if one
 * is set.
 */
package app.news.comment.actions

import android.app.Activity
import android.view.View
import app.track.PageRegistry
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.x1262880469.bpo.model.bean.GilosAd
import com.x1262880469.bpo.ui.detail.news.NewsDetailActivity
import com.x1262880469.bpo.ui.detail.news.NewsDetailMultipleAdapter

internal class GilosAdHolderClickListener(private val adapter: NewsDetailMultipleAdapter, private val holder: BaseDataBindingHolder<*>, private val ad: GilosAd) : View.OnClickListener {
    override fun onClick(v: View?) {
        // A null type becomes 2 and a null url or title becomes "". The pageId comes from
        // NewsDetailActivity's PageRegistry entry.
        l0.w.r.O0(holder.itemView.context as Activity, ad.type ?: 2, ad.url ?: "", ad.title ?: "", PageRegistry.findPageInfo(NewsDetailActivity::class.java).pageId, "", ad.id.toString())
        if(adapter.itemChildLongClickListener != null)
            adapter.itemChildLongClickListener!!.invoke(adapter.getItemPosition(ad), ad, ad.itemType)
    }
}
