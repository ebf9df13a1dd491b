/*
 * Binds Video items into two-column grid cells for a quick adapter with load-more paging. Each
 * bind sets the cell's margins from its adapter position, loads the cover with rounded corners,
 * and sizes the title by the zoom read at construction. It then shows either an ad badge or the
 * play and like counts, depending on isAd, and gives the cell's StatisticsView two action objects
 * built from this adapter, the holder and the item.
 */
package com.x1262880469.bpo.ui.main.video

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.x1262880469.bpo.R
import com.x1262880469.bpo.model.bean.Video
import com.x1262880469.bpo.ui.main.home.news.StatisticsView
import app.ad.ImageOptions
import app.ad.ImageLoader
import app.prefs.AppSettings
import app.ui.text.SizeConstants.LARGE_DP
import app.ui.text.SizeConstants.SMALL_DP
import app.video.list.VideoItemClickAction
import app.video.list.VideoItemLongClickAction
import l0.w.r

/*
* 视频列表的适配器
* */
class VideoAdapter(layoutResId: Int = R.layout.item_video) :
    BaseQuickAdapter<Video, BaseViewHolder>(layoutResId), LoadMoreModule {

    /**
     * Read once from AppSettings.webTextZoom when the adapter is built, so later setting changes
     * only apply to a new adapter; the title size is 12 times this, so a value of 1.5 gives 18sp.
     */
    var textScale = AppSettings.webTextZoom

    var onAttachCallback: ((position: Int) -> Unit)? = null
    var onDetachCallback: ((position: Int) -> Unit)? = null

    override fun convert(holder: BaseViewHolder, item: Video) {
        val news = item
        //有关位置的适配
        val params = holder.itemView.layoutParams as ViewGroup.MarginLayoutParams
        val position = holder.bindingAdapterPosition
        // Positions 0 and 1 form the top row; even positions sit on the start side with the wide
        // outer margin, so position 3 gets SMALL_DP start and LARGE_DP end.
        if (position == 0 || position == 1) {
            params.topMargin = LARGE_DP
        } else {
            params.topMargin = 0
        }
        params.bottomMargin = LARGE_DP
        if (position % 2 == 0) {
            params.marginStart = LARGE_DP
            params.marginEnd = SMALL_DP
        } else {
            params.marginStart = SMALL_DP
            params.marginEnd = LARGE_DP
        }
        // Assigning the params back makes the new margins take effect; every margin is written on
        // each bind so a recycled cell drops the values of its earlier position.
        holder.itemView.layoutParams = params
        ImageLoader.loadImageWithOptions(
            holder.itemView.findViewById<ImageView>(R.id.ivImg),
            news.image,
            ImageOptions().apply {
                cornerRadius = SMALL_DP
                placeholderRes = R.drawable.ic_default_square
            }
        )


        holder.itemView.findViewById<TextView>(R.id.tvTitle).text = news.title ?: ""
        holder.itemView.findViewById<TextView>(R.id.tvTitle).textSize = 12 * textScale


        // Each branch sets both views' visibility because holders are reused between ad rows and
        // normal rows.
        if (news.isAd) {
            //广告行
            holder.itemView.findViewById<Group>(R.id.gvZan).visibility = View.GONE
            holder.itemView.findViewById<TextView>(R.id.tvAdRemind).visibility = View.VISIBLE
        } else {
            //正常的列表行
            holder.itemView.findViewById<TextView>(R.id.tvAdRemind).visibility = View.GONE
            holder.itemView.findViewById<Group>(R.id.gvZan).visibility = View.VISIBLE
            r.O1(holder.itemView.findViewById(R.id.tvPlayCount), news.click)
            r.O1(holder.itemView.findViewById(R.id.tvZan), news.zan)
        }

        //埋点
        holder.itemView.findViewById<StatisticsView>(R.id.exposureView)
            .onAttachedWindow = VideoItemClickAction(this, holder, news)
        // Both handlers are replaced on every bind so a recycled StatisticsView carries the item
        // now bound rather than a previous one.
        holder.itemView.findViewById<StatisticsView>(R.id.exposureView)
            .onDetachedWindow = VideoItemLongClickAction(this, holder, news)


    }
}
