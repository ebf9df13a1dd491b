/*
 * Renders the message list with three row layouts keyed by item type, registered in init: 1 for
 * system notices, 2 for likes and 3 for comments. convert switches on the holder's view type and
 * fills the avatar, text and time of that layout. Like and comment rows also get shared click
 * listeners on their avatar and name views. When the referenced comment text is missing, those
 * rows show a centered gray deleted-comment notice instead. All avatars load through one extension
 * with a fixed size and placeholder.
 */
package com.x1262880469.bpo.ui.message

import android.view.Gravity
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.x1262880469.bpo.R
import com.x1262880469.bpo.model.bean.Message
import app.ad.ImageOptions
import app.ad.ImageLoader
import l0.w.r
import listener.CommentMessageClicks
import listener.ZanMessageClicks

/*
* 消息列表界面的适配器
* */
class MessageAdapter :
    BaseMultiItemQuickAdapter<Message, BaseViewHolder>(null), LoadMoreModule {

    init {
        // These numbers are the view types convert switches on and MessageActivity checks before
        // opening details; a Message must report one of them, since convert has no branch for any
        // other.
        addItemType(1, R.layout.item_message_system)
        addItemType(2, R.layout.item_message_zan)
        addItemType(3, R.layout.item_message_comment)
    }

    override fun convert(holder: BaseViewHolder, item: Message) {
        // itemViewType is the registered type of the item, so each branch only looks up views that
        // exist in its own layout.
        when (holder.itemViewType) {
            //系统
            1 -> {
                //头像
                holder.itemView.findViewById<ImageView>(R.id.ivSystemMessageAvatar)
                    .loadAvatar(item.img)
                //正文内容
                holder.itemView.findViewById<TextView>(R.id.tvSystemMessageContent).text =
                    item.content
                //时间
                holder.itemView.findViewById<TextView>(R.id.tvSystemMessageTime).text =
                    item.time

            }
            //赞的消息
            2 -> {
                //头像
                holder.itemView.findViewById<ImageView>(R.id.ivZanMessageAvatar)
                    .loadAvatar(item.img)
                //标题
                holder.itemView.findViewById<TextView>(R.id.tvZanMessageTitle).text =
                    item.nickname
                //评论内容
                if (item.content.isNullOrEmpty()) {
                    // Null or empty content counts as deleted here; text, gravity and color are
                    // all set in both branches because a recycled row may still show the other
                    // state.
                    holder.itemView.findViewById<TextView>(R.id.tvZanMessageCommentContent)
                        .run {
                            // The text comes from the view's own context, so it follows the
                            // current locale resources.
                            text = this.context.getString(R.string.this_comment_has_deleted)
                            gravity = Gravity.CENTER
                        }

                    holder.itemView.findViewById<TextView>(R.id.tvZanMessageCommentContent)
                        .setTextColor(r.U(R.color.text_color_gray))

                } else {

                    // Real content resets gravity to NO_GRAVITY and restores the content color,
                    // undoing any deleted style left on a reused view.
                    holder.itemView.findViewById<TextView>(R.id.tvZanMessageCommentContent)
                        .run {
                            text = item.content
                            gravity = Gravity.NO_GRAVITY
                        }

                    holder.itemView.findViewById<TextView>(R.id.tvZanMessageCommentContent)
                        .setTextColor(r.U(R.color.text_color_content))

                }
                //时间
                holder.itemView.findViewById<TextView>(R.id.tvZanMessageTime).text = item.time

                //标题
                holder.itemView.findViewById<TextView>(R.id.tvZanMessageTitle)
                    .setOnClickListener(
                        ZanMessageClicks.titleClick
                    )

                //头像
                holder.itemView.findViewById<ImageView>(R.id.ivZanMessageAvatar)
                    .setOnClickListener(ZanMessageClicks.avatarClick)

            }
            //评论消息
            3 -> {
                //头像
                holder.itemView.findViewById<ImageView>(R.id.ivCommentMessageAvatar)
                    .loadAvatar(item.img)
                //昵称
                holder.itemView.findViewById<TextView>(R.id.tvCommentMessageNickname).text =
                    item.nickname
                //二级评论
                holder.itemView.findViewById<TextView>(R.id.tvSecondaryCommentMessageContent).text =
                    item.content
                //父级评论
                if (item.pContent.isEmpty()) {
                    // Here only the parent comment decides the deleted notice, and an empty string
                    // is the only case tested; the secondary comment above is shown as it is, even
                    // when blank.
                    holder.itemView.findViewById<TextView>(R.id.tvParentCommentMessageContent)
                        .run {
                            text = this.context.getString(R.string.this_comment_has_deleted)
                            gravity = Gravity.CENTER
                        }

                    holder.itemView.findViewById<TextView>(R.id.tvParentCommentMessageContent)
                        .setTextColor(r.U(R.color.text_color_gray))


                } else {
                    // Same reset as in the like row: normal gravity and content color replace the
                    // deleted style.
                    holder.itemView.findViewById<TextView>(R.id.tvParentCommentMessageContent)
                        .run {
                            text = item.pContent
                            gravity = Gravity.NO_GRAVITY
                        }

                    holder.itemView.findViewById<TextView>(R.id.tvParentCommentMessageContent)
                        .setTextColor(r.U(R.color.text_color_content))


                }
                //下方时间
                holder.itemView.findViewById<TextView>(R.id.tvCommentMessageTime).text =
                    item.time

                //头像
                holder.itemView.findViewById<ImageView>(R.id.ivCommentMessageAvatar)
                    .setOnClickListener(CommentMessageClicks.avatarClick)

                //昵称
                holder.itemView.findViewById<TextView>(R.id.tvCommentMessageNickname)
                    .setOnClickListener(CommentMessageClicks.nicknameClick)
            }
        }
    }

    /**
     * Shared by all three layouts: each avatar shows icon_head_default while loading, skips the
     * load animation and is requested at 80 by 80.
     */
    private fun ImageView.loadAvatar(imageUrl: String?) = ImageLoader.loadImageWithOptions(
        this, imageUrl,
        ImageOptions().apply {
            placeholderRes = R.drawable.icon_head_default
            dontAnimate = true
        },
        width = 80,
        height = 80
    )


}
