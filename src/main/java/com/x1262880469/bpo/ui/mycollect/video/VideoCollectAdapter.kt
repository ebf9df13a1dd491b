/*
 * Binds each Video into a two-column grid cell. convert takes the margins from the holder's
 * adapter position, loads the cover, fills in the counts and a scaled title, and shows the delete
 * marker only while editMode is on. editMode, selectedVideos and textScale are public state that
 * the owning fragment sets. A change to any of them shows up only when rows are bound again, so
 * the fragment calls notifyDataSetChanged after changing them.
 */
package com.x1262880469.bpo.ui.mycollect.video

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.ad.ImageLoader
import app.ad.ImageOptions
import app.video.collect.VideoItemClickListener
import app.prefs.AppSettings
import app.ui.text.SizeConstants
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.x1262880469.bpo.R
import com.x1262880469.bpo.model.bean.Video
import l0.w.r

/**
 * 视频收藏列表适配器
 *
 * 使用两列布局展示视频，
 * 支持编辑模式、多选删除、加载更多等功能。
 */
class VideoCollectAdapter(layoutRes: Int = R.layout.item_video_collect) : BaseQuickAdapter<Any, BaseViewHolder>(layoutRes), LoadMoreModule {

    /** 正文字号缩放比例 */
    var textScale = AppSettings.getWebTextZoom()

    /** 点击事件回调 */
    var onVideoClick: ((Int) -> Unit)? = null

    /** 是否处于视频编辑（删除）模式 */
    var editMode = false

    /** 已选中的视频集合（用于删除） */
    val selectedVideos = arrayListOf<Video>()

    override fun convert(holder: BaseViewHolder, item: Any) {
        // The data list is typed Any, so an item that is not a Video makes this cast throw
        // ClassCastException.
        val video = item as Video
        val itemView = holder.itemView

        // 根据列号设置左右边距（2列布局：外侧使用大边距，内侧使用小边距）
        itemView.layoutParams = (itemView.layoutParams as ViewGroup.MarginLayoutParams).apply {
            // Position parity picks the column. Positions 0 and 1 form the first row and get the
            // extra top margin; position 3, for example, is odd, so it is in the right column.
            val pos = holder.bindingAdapterPosition
            // 顶部：首行增加额外间距
            topMargin = if (pos == 0 || pos == 1) SizeConstants.LARGE_DP else 0
            bottomMargin = SizeConstants.LARGE_DP
            // For an even position such as 4, start is LARGE_DP and end is SMALL_DP. Outer edges
            // get the large gap, and the space between the columns is two small margins.
            if (pos % 2 == 0) {
                // 左列
                marginStart = SizeConstants.LARGE_DP
                marginEnd = SizeConstants.SMALL_DP
            } else {
                // 右列
                marginStart = SizeConstants.SMALL_DP
                marginEnd = SizeConstants.LARGE_DP
            }
        }

        // 加载封面图
        val ivImg = itemView.findViewById<ImageView>(R.id.ivImg)
        val imgUrl = video.image
        ImageLoader.loadImageWithOptions(ivImg, imgUrl,
            ImageOptions().apply {
                cornerRadius = SizeConstants.SMALL_DP
                placeholderRes = R.drawable.ic_default_square
            },
            width = 173,
            height = 250
        )

        // 设置播放量
        r.O1(itemView.findViewById<TextView>(R.id.tvPlayCount), video.click)

        // 设置点赞数
        r.O1(itemView.findViewById<TextView>(R.id.tvZan), video.zan)

        // 设置标题并应用字号缩放
        itemView.findViewById<TextView>(R.id.tvTitle).apply {
            // A null title falls back to empty text.
            text = video.title ?: ""
            // TextView.textSize is in sp, so a textScale of 1.25 gives 12 × 1.25 = 15sp.
            textSize = 12f * textScale
        }

        // 设置选中状态
        val ivDelete = itemView.findViewById<ImageView>(R.id.ivDelete)
        ivDelete.visibility = if (editMode) View.VISIBLE else View.GONE
        // contains compares with Video.equals, so whether a reloaded item still shows as selected
        // depends on how Video defines equality.
        ivDelete.isSelected = selectedVideos.contains(video)

        // 设置条目点击事件
        itemView.setOnClickListener(VideoItemClickListener(itemView, this@VideoCollectAdapter, holder, video))
    }
}
