/*
 * Binds the user's own comments in a multi-type list adapter with load-more support, using one
 * article layout for two item types and a separate video layout for the third. convert picks a
 * binder from the holder's view type, and each binder fills in text and images and then reads
 * selectMode and selectedComments to set the check mark and choose what clicks do. In select mode,
 * a click adds the comment to selectedComments or removes it, and updates the check mark.
 * Otherwise, a click passes the adapter position to onItemClickListener or onVideoClickListener.
 */
package com.x1262880469.bpo.ui.mycomment

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.ad.ImageLoader
import app.ad.ImageOptions
import app.ui.text.SizeConstants
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.x1262880469.bpo.R
import com.x1262880469.bpo.model.bean.MyComment

class MyCommentAdapter :
    BaseMultiItemQuickAdapter<MyComment, BaseViewHolder>(), LoadMoreModule {
    companion object {
        const val TYPE_ARTICLE = 1

        /**
         * TYPE_ARTICLE_IMAGE gets the same layout in init and the same binder in convert as
         * TYPE_ARTICLE, so the two types differ only in the itemType value a MyComment reports.
         */
        const val TYPE_ARTICLE_IMAGE = 99999

        const val TYPE_EXPERIENCE = 4
    }

    /**
     * 选择模式
     */
    var selectMode = false


    /**
     * 选择的数据
     */
    val selectedComments = ArrayList<MyComment>()

    /**
     * Each view type that convert handles is registered here, and both article types inflate
     * item_my_article_comment so that bindArticleComment can serve either one.
     */
    init {
        addItemType(TYPE_ARTICLE, R.layout.item_my_article_comment)
        addItemType(TYPE_ARTICLE_IMAGE, R.layout.item_my_article_comment)
        addItemType(TYPE_EXPERIENCE, R.layout.item_my_video_comment)
    }
    /* 条目点击回调 */
    var onItemClickListener: ((Int)->Unit)? = null
    /* 视频条目点击回调 */
    var onVideoClickListener: ((Int)->Unit)? = null
    var onSelectionChangedListener: ((Int)->Unit)? = null
    /**
     * Rows are recycled, so this method sets every item-dependent state on every bind, including
     * image visibility, the check mark and the click listeners; skipping any of them would leave
     * the previous item's state showing.
     */
    fun bindArticleComment(holder: BaseViewHolder, comment: MyComment) {
        holder.itemView.run {
            ImageLoader.loadImageWithOptions(
                findViewById(R.id.ivArticleAvatar),
                comment.img,
                ImageOptions().apply {
                    placeholderRes = R.drawable.default_avator
                    errorRes = R.drawable.default_avator
                    fallbackRes = R.drawable.default_avator
                    dontAnimate = true
                }, width = 80,height = 80
            )
            findViewById<TextView>(R.id.tvArticleNickname).text = comment.username
            findViewById<TextView>(R.id.tvArticleTime).text = comment.time
            findViewById<TextView>(R.id.tvArticleComment).text = comment.content
            // A single image is preferred to the article list; for example, with image empty and
            // imageArticleList ["a","b"], "a" is loaded, and with both empty the image view is
            // hidden.
            if (!comment.image.isNullOrEmpty()) {
                findViewById<ImageView>(R.id.tvArticleImg).visibility = View.VISIBLE

                ImageLoader.loadImageWithOptions(
                    findViewById(R.id.tvArticleImg),
                    comment.image,
                    ImageOptions().apply {
                        cornerRadius = SizeConstants.SMALL_DP
                        placeholderRes = R.drawable.default_image
                    }, width = 80,height = 80
                )
            } else if (comment.imageArticleList.isNotEmpty()) {
                findViewById<ImageView>(R.id.tvArticleImg).visibility = View.VISIBLE

                ImageLoader.loadImageWithOptions(
                    findViewById(R.id.tvArticleImg),
                    comment.imageArticleList[0],
                    ImageOptions().apply {
                        cornerRadius = SizeConstants.SMALL_DP
                        placeholderRes = R.drawable.default_image
                    }, width = 80,height = 80
                )
            } else {
                findViewById<ImageView>(R.id.tvArticleImg).visibility = View.GONE
            }
            findViewById<TextView>(R.id.tvArticleTitle).text = comment.title

            // The check mark is rebuilt from adapter state only here, so after selectMode or
            // selectedComments change, visible rows need rebinding before the change shows on
            // screen.
            findViewById<ImageView>(R.id.ivDeleteArticleComment).visibility =
                if (selectMode) View.VISIBLE else View.GONE
            findViewById<ImageView>(R.id.ivDeleteArticleComment).isSelected =
                selectedComments.contains(comment)

            // 点击整个条目时，根据模式决定行为
            if (selectMode) {
                // The row and the inner layout get the same toggle so that a tap on either one
                // selects, and the inner layout's item-click listener from an earlier bind is
                // replaced.
                arrayOf(
                    this,
                    findViewById<LinearLayout>(R.id.llArticleMyComment)
                ).forEach {
                    it.setOnClickListener {
                        // Membership is checked with contains and remove, which means
                        // MyComment.equals decides whether two comments count as the same
                        // selection; only the check mark changes, and no callback is invoked.
                        if (selectedComments.contains(comment)) {
                            selectedComments.remove(comment)
                            findViewById<ImageView>(R.id.ivDeleteArticleComment).isSelected = false
                        } else {
                            selectedComments.add(comment)
                            findViewById<ImageView>(R.id.ivDeleteArticleComment).isSelected = true
                        }
                    }
                }
            } else {
                // The row itself toggled the selection in select mode; that listener is removed.
                setOnClickListener(null)
                // The position is read at click time, not at bind time, so it reflects inserts and
                // removals made in between; it may be RecyclerView.NO_POSITION (-1) while the row
                // is being removed.
                findViewById<LinearLayout>(R.id.llArticleMyComment).setOnClickListener {
                    onItemClickListener?.invoke(holder.bindingAdapterPosition)
                }
            }
        }


    }

    /**
     * An item whose type matches none of the branches falls through the when and leaves its row
     * unbound.
     */
    override fun convert(holder: BaseViewHolder, item: MyComment) {
        val comment = item
        when (holder.itemViewType) {
            TYPE_ARTICLE -> bindArticleComment(holder, comment)
            TYPE_ARTICLE_IMAGE -> bindArticleComment(holder, comment)
            TYPE_EXPERIENCE -> {
                holder.itemView.run {
                    // 用户头像
                    ImageLoader.loadImageWithOptions(
                        findViewById(R.id.ivVideoAvatar),
                        comment.img,
                        ImageOptions().apply {
                            dontAnimate = true
                            placeholderRes = R.drawable.default_avator
                            errorRes = R.drawable.default_avator
                            fallbackRes = R.drawable.default_avator
                        }, width =  80,height = 80
                    )

                    findViewById<TextView>(R.id.tvVideoNickname).text = comment.username
                    // 评论时间
                    findViewById<TextView>(R.id.tvVideoTime).text = comment.time
                    // 评论内容
                    findViewById<TextView>(R.id.tvVideoComment).text = comment.content
                    // 视频封面图
                    ImageLoader.loadImageWithOptions(
                        findViewById(R.id.ivVideoThumb),
                        comment.image,
                        ImageOptions().apply {
                            placeholderRes = R.drawable.default_img
                            errorRes = R.drawable.default_img
                            fallbackRes = R.drawable.default_img
                            cornerRadius = SizeConstants.SMALL_DP
                        }, width = 140,height = 200
                    )

                    // 选择模式下显示选择框
                    findViewById<ImageView>(R.id.ivDeleteVideoComment).visibility =
                        if (selectMode) View.VISIBLE else View.GONE
                    // This is the same state reset as in bindArticleComment, applied to the video
                    // row's check mark.
                    findViewById<ImageView>(R.id.ivDeleteVideoComment).isSelected =
                        selectedComments.contains(comment)

                    // 点击整个条目时，根据模式决定行为
                    if (selectMode) {
                        // In select mode, the thumbnail, which otherwise opens the video, toggles
                        // the selection instead, and so does the row itself.
                        arrayOf(this, findViewById<ImageView>(R.id.ivVideoThumb)).forEach {
                            it.setOnClickListener {
                                if (selectedComments.contains(comment)) {
                                    selectedComments.remove(comment)
                                    findViewById<ImageView>(R.id.ivDeleteVideoComment).isSelected =
                                        false
                                } else {
                                    selectedComments.add(comment)
                                    findViewById<ImageView>(R.id.ivDeleteVideoComment).isSelected =
                                        true
                                }
                            }
                        }
                    } else {
                        // This clears the row's toggle from a select-mode bind, so outside select
                        // mode only the thumbnail reacts to taps.
                        setOnClickListener(null)
                        findViewById<ImageView>(R.id.ivVideoThumb)
                            .setOnClickListener {

                                // The position is read when the click happens, as with
                                // onItemClickListener.
                                onVideoClickListener?.invoke(holder.bindingAdapterPosition)

                            }
                    }
                }
            }
        }
    }

}
