/*
 * Binds News items into list cells, with margins chosen from the adapter position as if items sit
 * two per row. Positions 0 and 1 get a top margin, every cell gets a bottom margin, and even or
 * odd position picks which side gets the larger margin. Title and image are filled from the item,
 * and a tap is forwarded through onItemClick.
 */
package com.x1262880469.bpo.ui.detail.imageset.recommend

import android.view.ViewGroup
import app.ad.ImageLoader
import app.ad.ImageOptions
import app.ui.text.SizeConstants
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.x1262880469.bpo.R
import com.x1262880469.bpo.model.bean.News
import kotlinx.android.synthetic.main.layout_imageset_recommend_item.view.*

class ImageSetRecommendAdapter(layoutResId: Int) : BaseQuickAdapter<Any, BaseViewHolder>(layoutResId) {

    // Set by the owner; while null, taps on a cell do nothing.
    var onItemClick: ((News) -> Unit)? = null

    override fun convert(helper: BaseViewHolder, item: Any) {
        // Any non-News item in the list throws ClassCastException here.
        val news = item as News
        val lp = helper.itemView.layoutParams as ViewGroup.MarginLayoutParams
        val position = helper.adapterPosition
        lp.topMargin = if (position == 0 || position == 1) {
            SizeConstants.LARGE_DP
        } else {
            0
        }
        lp.bottomMargin = SizeConstants.LARGE_DP
        // Even positions get the larger start margin and odd ones the larger end margin: position
        // 4 gets start LARGE and end SMALL, position 5 the reverse.
        if (position % 2 == 0) {
            lp.marginStart = SizeConstants.LARGE_DP
            lp.marginEnd = SizeConstants.SMALL_DP
        } else {
            lp.marginStart = SizeConstants.SMALL_DP
            lp.marginEnd = SizeConstants.LARGE_DP
        }
        // Reassigning the params makes the view pick up the changed margins.
        helper.itemView.layoutParams = lp
        helper.itemView.tvRecommend.text = news.title
        ImageLoader.loadImageWithOptions(
            helper.itemView.ivRecommend,
            news.image,
            ImageOptions().apply {
                errorRes = R.drawable.ic_img_default
                placeholderRes = R.drawable.ic_img_default
                cornerRadius = SizeConstants.SMALL_DP
            },
            width = 172,
            height = 100
        )
        // The listener is replaced on every bind so it captures the news of the current item.
        helper.itemView.setOnClickListener {
            onItemClick?.invoke(news)
        }
    }

}
