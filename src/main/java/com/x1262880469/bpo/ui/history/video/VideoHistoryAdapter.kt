/*
 * Binds each Video in the list into a cell of a two-column grid, setting margins, image, title,
 * counts and a delete marker. Margins follow the item's position, and the title size follows
 * textSize. The delete marker is visible only when editMode is on, and it shows as selected when
 * the video is in selectedVideos. The owning fragment changes these fields and then calls
 * notifyDataSetChanged, because they are only read inside convert.
 */
package com.x1262880469.bpo.ui.history.video

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.ad.ImageLoader
import app.ad.ImageOptions
import app.prefs.AppSettings
import app.history.video.ops.VideoClickListener as ItemClickHandler
import app.ui.text.SizeConstants
import l0.w.r
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.x1262880469.bpo.R
import com.x1262880469.bpo.model.bean.Video

/**
 * 视频历史Adapter
 */
class VideoHistoryAdapter(layoutResId: Int = R.layout.adapter_video_list) : BaseQuickAdapter<Any, BaseViewHolder>(layoutResId), LoadMoreModule {

    /**
     * Receives an adapter position; the fragment's handler checks it against data before use.
     */
    var itemClickListener: ((Int) -> Unit)? = null
    var editMode: Boolean = false
    /**
     * Multiplier for the title size, starting from the stored web text zoom; a value of 1.5 gives
     * 12f * 1.5 = 18sp.
     */
    var textSize: Float = AppSettings.getWebTextZoom()
    /**
     * Checked with contains, so Video equality decides which markers show as selected. The
     * fragment passes this same list object to its delete dialog.
     */
    var selectedVideos: ArrayList<Video> = arrayListOf()

    override fun convert(holder: BaseViewHolder, item: Any) {
        // Throws ClassCastException if anything other than a Video is in the data.
        val video = item as Video
        val itemView = holder.itemView
        // 设置 item 布局参数
        val layoutParams = itemView.layoutParams as ViewGroup.MarginLayoutParams
        val position = holder.bindingAdapterPosition
        val bigBlank = SizeConstants.LARGE_DP
        val smallBlank = SizeConstants.SMALL_DP
        // Positions 0 and 1 form the top row and are the only items with a top margin; position 3,
        // for example, gets 0 here and is spaced only by the bottom margin of the row above.
        layoutParams.topMargin = if (position == 0 || position == 1) bigBlank else 0
        layoutParams.bottomMargin = bigBlank
        // Even positions are the left column, with a large outer start margin and a small inner
        // end margin. An unbound position of -1 gives -1 % 2 = -1 and falls into the else branch.
        if (position % 2 == 0) {
            layoutParams.marginStart = bigBlank
            layoutParams.marginEnd = smallBlank
        } else {
            layoutParams.marginStart = smallBlank
            layoutParams.marginEnd = bigBlank
        }
        // Reassigning the params makes the view apply the margins set above.
        itemView.layoutParams = layoutParams

        ImageLoader.loadImageWithOptions(
            itemView.findViewById(R.id.ivImg),
            video.image,
            ImageOptions().apply {
                cornerRadius = SizeConstants.SMALL_DP
                placeholderRes = R.drawable.ic_default_square
            }
        )
        itemView.findViewById<TextView>(R.id.tvTitle).text = video.title ?: ""
        itemView.findViewById<TextView>(R.id.tvTitle).textSize = 12f * textSize
        val tvPlayCount = itemView.findViewById<TextView>(R.id.tvPlayCount)
        r.O1(tvPlayCount, video.click)

        val tvZan = itemView.findViewById<TextView>(R.id.tvZan)
        r.O1(tvZan, video.zan)
        val ivDelete = itemView.findViewById<ImageView>(R.id.ivDelete)
        // Visibility and selection are set on every bind because recycled holders keep their
        // previous state.
        ivDelete.visibility = if (editMode) View.VISIBLE else View.GONE
        ivDelete.isSelected = selectedVideos.contains(video)
        itemView.setOnClickListener(ItemClickHandler(itemView, this, holder, video))
    }


}
