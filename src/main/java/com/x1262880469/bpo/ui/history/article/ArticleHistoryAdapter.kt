/*
 * Binds a multi-type list of News items, where each item is drawn with one of four layouts chosen
 * by its item type. convert fills that layout's title, read count, publish time and pictures.
 * Every bind reads the adapter's selection state (editMode, selectedNews) to show each row's
 * delete checkbox and its checked state, so callers must rebind rows after changing either for the
 * views to catch up. Each row's click listener receives this adapter, the item and the holder.
 * Pictures go through a file-private load extension that forwards to ImageLoader with rounded
 * corners and a placeholder.
 */
package com.x1262880469.bpo.ui.history.article

import android.text.TextUtils
import android.widget.ImageView
import androidx.core.view.isVisible
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.x1262880469.bpo.R
import com.x1262880469.bpo.model.bean.News
import app.history.article.action.BigOnePicClickListener
import app.history.article.action.ImageSetClickListener
import app.history.article.action.RightPicClickListener
import app.history.article.action.ThreePicClickListener
import app.ad.ImageOptions
import app.ad.ImageLoader
import app.prefs.AppSettings
import app.ui.text.SizeConstants
import app.util.CommonHelpers
import l0.w.r
import kotlinx.android.synthetic.main.item_article_big_one_pic.view.*
import kotlinx.android.synthetic.main.item_article_image_set.view.*
import kotlinx.android.synthetic.main.item_article_right_pic.view.*
import kotlinx.android.synthetic.main.item_article_three_pic.view.*

class ArticleHistoryAdapter : BaseMultiItemQuickAdapter<News, BaseViewHolder>(null), LoadMoreModule {

    // Items whose checkbox shows as selected. Membership is tested with contains, so it depends on
    // News equality. A var, so it can be replaced as a whole list.
    var selectedNews = ArrayList<News>()
    // When true, every bound row shows its delete-check frame. Changing it has no effect on rows
    // already on screen until they are bound again.
    var editMode = false

    // Nullable callback that takes an Int. Callers must null-check it before invoking it.
    var onItemSelectChanged: ((Int) -> Unit)? = null

    // Multiplier applied to the title text size
    var fontScale = AppSettings.getWebTextZoom()

    // Item types: 1 = picture on the right, 2 = three pictures, 3 = one big picture, 4 = image set
    init {
        // The null passed to the base constructor means the adapter starts with no data. Each type
        // number below maps to one layout, and convert's when branches must use the same numbers.
        addItemType(3, R.layout.item_article_big_one_pic)
        addItemType(1, R.layout.item_article_right_pic)
        addItemType(2, R.layout.item_article_three_pic)
        addItemType(4, R.layout.item_article_image_set)
    }

    // Picks the branch by the holder's view type, which the base adapter derives from the item's
    // type. A view type with no matching branch leaves the row unbound.
    override fun convert(holder: BaseViewHolder, item: News) {
        when (holder.itemViewType) {
            1 -> {
                // Each branch follows the same order: the title is set first and then resized, so
                // the size always comes from fontScale and not from the helper.
                CommonHelpers.setNewsTitle(holder.itemView.tv_news_title, "holder.itemView.tv_news_title", item)
                // TextView's float textSize is in sp, so a fontScale of 1.2 gives 1.2 × 14 =
                // 16.8sp.
                holder.itemView.tv_news_title.textSize = fontScale * 14
                // A null from parseClickCount is replaced by 0, so r.O1 always receives a number.
                r.O1(
                    holder.itemView.tv_news_read_count,
                    CommonHelpers.parseClickCount(
                        holder.itemView.tv_news_read_count,
                        "holder.itemView.tv_news_read_count",
                        item
                    ) ?: 0
                )
                // createTime is shown as-is, with no formatting.
                holder.itemView.tv_news_publish_time.text = item.createTime
                // Fallback chain: a non-empty image wins; otherwise the first entry of
                // imagesArticleList is used; otherwise "". For example, image "" and a list of [a,
                // b] give a. Unlike the big-picture and image-set branches, this one never hides
                // the view.
                val img = if (!TextUtils.isEmpty(item.image)) item.image else if (item.imagesArticleList.isNotEmpty()) item.imagesArticleList.first() else ""
                holder.itemView.iv_news_image.load(img,
                    ImageOptions().apply {
                        cornerRadius = SizeConstants.MEDIUM_DP
                        placeholderRes = R.mipmap.ic_loading_default_rect
                    }
                )
                // The checkbox state is reset on every bind because holders are reused across
                // items.
                holder.itemView.flDeleteCheck_right_pic.isVisible = editMode
                holder.itemView.ivDelete_right_pic.isSelected = selectedNews.contains(item)
                // The listener is replaced on every bind, so it always holds the current item and
                // holder.
                holder.itemView.setOnClickListener(RightPicClickListener(this, item, holder))
            }
            4 -> {
                CommonHelpers.setNewsTitle(
                    holder.itemView.tv_item_image_set_title,
                    "holder.itemView.tv_item_image_set_title",
                    item
                )
                holder.itemView.tv_item_image_set_title.textSize = fontScale * 14
                r.O1(
                    holder.itemView.tv_image_set_read_count,
                    CommonHelpers.parseClickCount(
                        holder.itemView.tv_image_set_read_count,
                        "holder.itemView.tv_image_set_read_count",
                        item
                    ) ?: 0
                )
                holder.itemView.tv_image_set_publish_time.text = item.createTime
                // The picture count comes from imgSet, which is a different list from
                // imagesArticleList, the one used for the cover below.
                holder.itemView.tv_item_image_set_image_count.text =
                    context.getString(R.string.number_of_pictures, item.imgSet.size)
                // The cover uses the same fallback as the right-picture branch. Here an empty list
                // hides the view instead of loading "", and each case sets isVisible explicitly so
                // a recycled row does not keep the previous row's visibility.
                if (!TextUtils.isEmpty(item.image)) {
                    holder.itemView.iv_item_image_set.isVisible = true
                    holder.itemView.iv_item_image_set.load(
                        item.image,
                        ImageOptions().apply {
                            cornerRadius = SizeConstants.MEDIUM_DP
                            placeholderRes = R.mipmap.ic_loading_default_wh1
                        }
                    )
                } else {
                    if (item.imagesArticleList.isNullOrEmpty()) {
                        holder.itemView.iv_item_image_set.isVisible = false
                    } else {
                        holder.itemView.iv_item_image_set.isVisible = true
                        holder.itemView.iv_item_image_set.load(
                            item.imagesArticleList.first(),
                            ImageOptions().apply {
                                cornerRadius = SizeConstants.MEDIUM_DP
                                placeholderRes = R.mipmap.ic_loading_default_wh1
                            }
                        )
                    }
                }
                holder.itemView.flDeleteCheck_image_set.isVisible = editMode
                holder.itemView.ivDelete_image_set.isSelected = selectedNews.contains(item)
                holder.itemView.setOnClickListener(ImageSetClickListener(this, item, holder))
            }
            2 -> {
                CommonHelpers.setNewsTitle(
                    holder.itemView.tv_news_title_three_pic,
                    "holder.itemView.tv_news_title_three_pic",
                    item
                )
                holder.itemView.tv_news_title_three_pic.textSize = fontScale * 14
                r.O1(
                    holder.itemView.tv_news_read_count_three_pic,
                    CommonHelpers.parseClickCount(
                        holder.itemView.tv_news_read_count_three_pic,
                        "holder.itemView.tv_news_read_count_three_pic",
                        item
                    ) ?: 0
                )
                holder.itemView.tv_news_publish_time_three_pic.text = item.createTime
                // All three pictures are loaded only when the list has at least three entries,
                // because indexes 0 to 2 are read directly. With fewer entries, no load call is
                // made for any of the three views.
                if (item.imagesArticleList.size >= 3) {
                    holder.itemView.iv_news_image_left.load(
                        item.imagesArticleList[0],
                        ImageOptions().apply {
                            cornerRadius = SizeConstants.MEDIUM_DP
                            placeholderRes = R.mipmap.ic_loading_default_rect
                        }
                    )
                    holder.itemView.iv_news_image_mid.load(
                        item.imagesArticleList[1],
                        ImageOptions().apply {
                            cornerRadius = SizeConstants.MEDIUM_DP
                            placeholderRes = R.mipmap.ic_loading_default_rect
                        }
                    )
                    holder.itemView.iv_news_image_right.load(
                        item.imagesArticleList[2],
                        ImageOptions().apply {
                            cornerRadius = SizeConstants.MEDIUM_DP
                            placeholderRes = R.mipmap.ic_loading_default_rect
                        }
                    )
                }
                // This branch sets no isVisible on its image views, unlike the one-picture
                // branches.
                holder.itemView.flDeleteCheck_three_pic.isVisible = editMode
                holder.itemView.ivDelete_three_pic.isSelected = selectedNews.contains(item)
                holder.itemView.setOnClickListener(ThreePicClickListener(this, item, holder))
            }
            3 -> {
                CommonHelpers.setNewsTitle(
                    holder.itemView.tv_news_title_one_pic,
                    "holder.itemView.tv_news_title_one_pic",
                    item
                )
                holder.itemView.tv_news_title_one_pic.textSize = fontScale * 14
                r.O1(
                    holder.itemView.tv_news_read_count_one_pic,
                    CommonHelpers.parseClickCount(
                        holder.itemView.tv_news_read_count_one_pic,
                        "holder.itemView.tv_news_read_count_one_pic",
                        item
                    ) ?: 0
                )
                holder.itemView.tv_news_publish_time_one_pic.text = item.createTime
                // Same fallback as the image-set branch: a non-empty image first, then the first
                // list entry, and the view is hidden when both are missing.
                if (!TextUtils.isEmpty(item.image)) {
                    holder.itemView.iv_news_image_one_pic.isVisible = true
                    holder.itemView.iv_news_image_one_pic.load(
                        item.image,
                        ImageOptions().apply {
                            cornerRadius = SizeConstants.MEDIUM_DP
                            placeholderRes = R.mipmap.ic_loading_default_wh1
                        }
                    )
                } else {
                    if (item.imagesArticleList.isNullOrEmpty()) {
                        holder.itemView.iv_news_image_one_pic.isVisible = false
                    } else {
                        holder.itemView.iv_news_image_one_pic.isVisible = true
                        holder.itemView.iv_news_image_one_pic.load(
                            item.imagesArticleList.first(),
                            ImageOptions().apply {
                                cornerRadius = SizeConstants.MEDIUM_DP
                                placeholderRes = R.mipmap.ic_loading_default_wh1
                            }
                        )
                    }
                }
                // Each layout has its own delete-frame and check ids, so the four branches cannot
                // share this code.
                holder.itemView.flDeleteCheck_big_one_pic.isVisible = editMode
                holder.itemView.ivDelete_big_one_pic.isSelected = selectedNews.contains(item)
                holder.itemView.setOnClickListener(BigOnePicClickListener(this, item, holder))
            }
        }
    }
}

/**
 * Private to this file. Every call site passes a new ImageOptions with a medium corner radius and
 * a placeholder chosen per layout: the rect placeholder for the small pictures and the wh1
 * placeholder for the big picture and the image-set cover.
 */
private fun ImageView.load(url: String, options: ImageOptions) = ImageLoader.loadImageWithOptions(this, url, options)
