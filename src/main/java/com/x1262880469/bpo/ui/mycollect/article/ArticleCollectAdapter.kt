/*
 * Binds collected news articles into a list with four row types, picking a layout per item and
 * filling in the title, a scaled text size, the click count, the publish time and images. Each
 * bind also shows the adapter's selection state: a check frame appears when isDeleteMode is set,
 * and the check icon is selected when the article is in selectedNews. Both are read only while
 * binding, so changes to them appear only after rows are rebound. Every bind attaches a new click
 * listener built from the adapter, the article and the holder. All image loads go through the
 * private loadImageWithOptions extension to ImageLoader.
 */
package com.x1262880469.bpo.ui.mycollect.article

import android.text.TextUtils
import android.widget.ImageView
import androidx.core.view.isVisible
import app.ad.ImageOptions
import app.ad.ImageLoader
import app.mycollect.article.BigOnePicClickListener
import app.mycollect.article.ImageSetClickListener
import app.mycollect.article.RightPicClickListener
import app.mycollect.article.ThreePicClickListener
import app.prefs.AppSettings
import app.ui.text.SizeConstants
import app.util.CommonHelpers
import l0.w.r
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.x1262880469.bpo.R
import com.x1262880469.bpo.model.bean.News
import kotlinx.android.synthetic.main.item_image_set.view.*
import kotlinx.android.synthetic.main.item_news_big_pic.view.*
import kotlinx.android.synthetic.main.item_news_one_pic.view.*
import kotlinx.android.synthetic.main.item_news_right_pic.view.*

class ArticleCollectAdapter : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(), LoadMoreModule {

    // Read once when the adapter is built. Titles use 14 times this value as their size, so a
    // value of 1.2 gives a 16.8 sp title.
    var fontScale: Float = AppSettings.webTextZoom
    // Only controls whether each row's check frame is visible, and only at bind time.
    var isDeleteMode: Boolean = false
    var onItemSelected: ((Int) -> Unit)? = null
    // Rows test membership with contains, so a match depends on how News defines equality.
    var selectedNews: ArrayList<News> = arrayListOf()

    // BaseMultiItemQuickAdapter inflates the layout registered for each item's type number, and
    // convert switches on the same numbers, so the two must stay in step.
    init {
        addItemType(3, R.layout.item_news_one_pic)
        addItemType(1, R.layout.item_news_right_pic)
        addItemType(2, R.layout.item_news_big_pic)
        addItemType(4, R.layout.item_image_set)
    }


    override fun convert(holder: BaseViewHolder, item: MultiItemEntity) {
        // Every item is assumed to be a News. Any other MultiItemEntity makes this cast throw
        // ClassCastException.
        val news = item as News
        when (holder.itemViewType) {
            1 -> {
                holder.itemView.tv_news_title.text = news.title
                //字体大小
                holder.itemView.tv_news_title.textSize = fontScale * 14
                //点击量
                r.O1(holder.itemView.tv_news_read_count, CommonHelpers.parseClickCount(news) ?: 0)
                //发布时间
                holder.itemView.tv_news_publish_time.text = news.createTime
                //加载图片
                val imageUrl = if (!TextUtils.isEmpty(news.image)) news.image else if (news.imagesArticleList.isNotEmpty()) news.imagesArticleList.first() else ""
                // The image source falls back from image to the first imagesArticleList entry and
                // then to an empty string. That string is still passed to the loader, with the
                // rect placeholder.
                holder.itemView.iv_news_image.loadImageWithOptions(imageUrl, ImageOptions().apply { cornerRadius = SizeConstants.MEDIUM_DP; placeholderRes = R.drawable.ic_default_rect })
                // 多选模式下显示复选框
                holder.itemView.flDeleteCheck_right_pic.isVisible = isDeleteMode
                // The selected state is set again on every bind from selectedNews, so a recycled
                // row does not keep the check from an earlier article.
                holder.itemView.ivDelete_right_pic.isSelected = selectedNews.contains(news)

                // 统一点击监听
                holder.itemView.setOnClickListener(RightPicClickListener(this, news, holder))
            }

            2 -> {
                holder.itemView.tv_news_title_three_pic.text = news.title
                //字体大小
                holder.itemView.tv_news_title_three_pic.textSize = fontScale * 14
                //点击量
                r.O1(holder.itemView.tv_news_read_count_three_pic, CommonHelpers.parseClickCount(news) ?: 0)
                //发布时间
                holder.itemView.tv_news_publish_time_three_pic.text = news.createTime
                //加载图片
                if (news.imagesArticleList.size >= 3) {
                    // The three thumbnails load only when there are at least three URLs, each
                    // requested at 150 by 100. With fewer URLs, no load call is made for these
                    // views.
                    holder.itemView.iv_news_image_left.loadImageWithOptions(news.imagesArticleList[0], ImageOptions().apply { cornerRadius = SizeConstants.MEDIUM_DP; placeholderRes = R.drawable.ic_default_rect }, resizeWidth = 150, resizeHeight = 100)
                    holder.itemView.iv_news_image_mid.loadImageWithOptions(news.imagesArticleList[1], ImageOptions().apply { cornerRadius = SizeConstants.MEDIUM_DP; placeholderRes = R.drawable.ic_default_rect }, resizeWidth = 150, resizeHeight = 100)
                    holder.itemView.iv_news_image_right.loadImageWithOptions(news.imagesArticleList[2], ImageOptions().apply { cornerRadius = SizeConstants.MEDIUM_DP; placeholderRes = R.drawable.ic_default_rect }, resizeWidth = 150, resizeHeight = 100)
                }
                // 多选模式
                holder.itemView.flDeleteCheck_three_pic.isVisible = isDeleteMode
                holder.itemView.ivDelete_three_pic.isSelected = selectedNews.contains(news)
                // 统一点击监听
                holder.itemView.setOnClickListener(ThreePicClickListener(this, news, holder))
            }
            3 -> {
                holder.itemView.tv_news_title_one_pic.text = news.title
                //字体大小
                holder.itemView.tv_news_title_one_pic.textSize = fontScale * 14
                //点击量
                r.O1(holder.itemView.tv_news_read_count_one_pic, CommonHelpers.parseClickCount(news) ?: 0)
                //发布时间
                holder.itemView.tv_news_publish_time_one_pic.text = news.createTime

                //加载图片，两张图，优先显示大图
                if (!TextUtils.isEmpty(news.image)) {
                    // Visibility is set back to true here because a recycled holder may have had
                    // the image hidden by the else branch.
                    holder.itemView.iv_news_image_one_pic.isVisible = true
                    holder.itemView.iv_news_image_one_pic.loadImageWithOptions(news.image, ImageOptions().apply { cornerRadius = SizeConstants.MEDIUM_DP; placeholderRes = R.mipmap.about_logo })
                } else if (!news.imagesArticleList.isNullOrEmpty()) {
                    holder.itemView.iv_news_image_one_pic.isVisible = true
                    holder.itemView.iv_news_image_one_pic.loadImageWithOptions(news.imagesArticleList.first(), ImageOptions().apply { cornerRadius = SizeConstants.MEDIUM_DP; placeholderRes = R.mipmap.about_logo })
                } else {
                    // The image is hidden only when there is neither an image nor any
                    // imagesArticleList entry.
                    holder.itemView.iv_news_image_one_pic.isVisible = false
                }
                // 多选模式
                holder.itemView.flDeleteCheck_big_one_pic.isVisible = isDeleteMode
                holder.itemView.ivDelete_big_one_pic.isSelected = selectedNews.contains(news)
                // 统一点击监听
                holder.itemView.setOnClickListener(BigOnePicClickListener(this, news, holder))
            }
            4 -> {
                holder.itemView.tv_item_image_set_title.text = news.title
                //字体大小
                holder.itemView.tv_item_image_set_title.textSize = fontScale * 14
                //点击量
                r.O1(holder.itemView.tv_image_set_read_count, CommonHelpers.parseClickCount(news) ?: 0)
                //发布时间
                holder.itemView.tv_image_set_publish_time.text = news.createTime
                //图片数量
                holder.itemView.tv_item_image_set_image_count.text = context.getString(R.string.image_set_image_count, news.imgSet.size)

                //加载图集图片，两张图，优先显示大图
                if (!TextUtils.isEmpty(news.image)) {
                    holder.itemView.iv_item_image_set.isVisible = true
                    // Uses the same order as the one-picture row (image first, then the first list
                    // entry) but requests 400 by 200. It also hides the view when neither source
                    // exists.
                    holder.itemView.iv_item_image_set.loadImageWithOptions(news.image, ImageOptions().apply { cornerRadius = SizeConstants.MEDIUM_DP; placeholderRes = R.mipmap.about_logo }, resizeWidth = 400, resizeHeight = 200)
                } else if (!news.imagesArticleList.isNullOrEmpty()) {
                    holder.itemView.iv_item_image_set.isVisible = true
                    holder.itemView.iv_item_image_set.loadImageWithOptions(news.imagesArticleList.first(), ImageOptions().apply { cornerRadius = SizeConstants.MEDIUM_DP; placeholderRes = R.mipmap.about_logo }, resizeWidth = 400, resizeHeight = 200)
                } else {
                    holder.itemView.iv_item_image_set.isVisible = false
                }
                // 多选模式
                holder.itemView.flDeleteCheck_image_set.isVisible = isDeleteMode
                holder.itemView.ivDelete_image_set.isSelected = selectedNews.contains(news)
                // 统一点击监听
                holder.itemView.setOnClickListener(ImageSetClickListener(this, news, holder))
            }
        }
    }
}

/**
 * Width and height default to 0 when left out, as in the right-picture and one-picture rows. They
 * are passed unchanged to ImageLoader.
 */
private fun ImageView.loadImageWithOptions(url: String, options: ImageOptions, resizeWidth: Int = 0, resizeHeight: Int = 0) =
    ImageLoader.loadImageWithOptions(this, url, options, width = resizeWidth, height = resizeHeight)
