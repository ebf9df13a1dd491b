package com.x1262880469.bpo.ui.main.home.news

import androidx.databinding.ViewDataBinding
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.x1262880469.bpo.model.bean.Video
import app.ui.text.AppLogger
import app.news.adclick.NewsVideoItemClickListener
import com.x1262880469.bpo.R

/**
 * Horizontal list of the videos inside one news item, and every video uses the same layout.
 */
class NewsVideoListAdapter : BaseQuickAdapter<Video, BaseDataBindingHolder<ViewDataBinding>>(R.layout.item_news_video_home) {
    var onVideoClick: ((Video, Boolean) -> Unit)? = null

    override fun convert(holder: BaseDataBindingHolder<ViewDataBinding>, item: Video) {
        AppLogger.log(AppLogger.enabled, "RobinV", "video url ->" + item.image, 2)

        // Clicks are delegated to a listener that holds this adapter and the video, and that
        // listener invokes onVideoClick.
        holder.itemView.setOnClickListener(NewsVideoItemClickListener(this, item))

        // Binding variable 4 is the Video the layout reads from, so the layout's variable id has
        // to match. Applied at once, as the feed's rows are, so the tile is drawn with its video.
        holder.dataBinding?.setVariable(4, item)
        holder.dataBinding?.executePendingBindings()
    }

}
