/*
 * Load-more footer that, after the base class binds the footer, replaces the end-state text with
 * one of two strings chosen by the noMoreData flag.
 */
package app.news.comment.actions

import android.widget.TextView
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.x1262880469.bpo.R
import app.loadmore.LoadMoreView
import common.util.AppUtils

class NewsLoadMoreView : LoadMoreView() {
    /**
     * Public and false by default, so until it is set true the end view shows the
     * no_comment_go_sofa string.
     */
    var noMoreData = false
    override fun convert(holder: BaseViewHolder, position: Int, loadMoreStatus: LoadMoreStatus) {
        super.convert(holder, position, loadMoreStatus)
        val mTvLoadTextEnd = getLoadEndView(holder).findViewById<TextView>(R.id.tv_more_load_end_text)
        // The end text depends on whether there is no more data to load
        mTvLoadTextEnd.text = if (noMoreData) AppUtils.getString(R.string.load_end) else AppUtils.getString(R.string.no_comment_go_sofa)
    }
}
