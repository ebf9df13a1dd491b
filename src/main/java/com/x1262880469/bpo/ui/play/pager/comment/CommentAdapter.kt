/*
 * Binds each comment row of a load-more list: avatar, name, expandable text, time, reply label, up
 * to two reply previews, a see-all link, like state and a report or delete icon. Every tap is
 * passed to an optional callback along with the comment's current position in the adapter. The
 * report and delete icons depend on whether the comment's uid matches the id of the user info
 * stored on the device, which is parsed again on every bind.
 */
package com.x1262880469.bpo.ui.play.pager.comment

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.core.base.ext.onClick
import app.ad.ImageLoader
import app.ad.MoshiHolder
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.x1262880469.bpo.App
import com.x1262880469.bpo.R
import com.x1262880469.bpo.common.widget.expanableText.ExpandableTextView
import com.x1262880469.bpo.model.bean.ArticleVideoComment
import com.x1262880469.bpo.model.bean.UserInfo
import l0.w.r

/**
 * Items are typed Any, but convert casts each one to ArticleVideoComment, so any other item type
 * throws ClassCastException.
 */
class CommentAdapter(layoutResId: Int) : BaseQuickAdapter<Any, BaseViewHolder>(layoutResId), LoadMoreModule {

    /**
     * Each callback gets the position found by getItemPosition(comment) at tap time, not at bind
     * time. A null callback means the tap does nothing.
     */
    var onZanClick: ((Int) -> Unit)? = null
    var onReportClick: ((Int) -> Unit)? = null
    var onChildCommentClick: ((Int, View) -> Unit)? = null
    var onDeleteClick: ((Int) -> Unit)? = null

    /**
     * Joins "nickname: " and the content, each with its own colour span. For example, "Ann" and
     * "hi" give "Ann: hi", with the nickname span over 0..5 and the content span over 5..7.
     */
    fun buildCommentSpan(nickname: String, content: String): SpannableStringBuilder {
        return SpannableStringBuilder().apply {
            val nicknameColor = r.U(R.color.gray44)
            val contentColor = r.U(R.color.g1)
            append("$nickname: ")
            setSpan(
                ForegroundColorSpan(nicknameColor),
                0, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
            // This takes the length before the content is appended, so the second span covers only
            // the content.
            val start = length
            append(content)
            setSpan(
                ForegroundColorSpan(contentColor),
                start, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
        }
    }

    override fun convert(holder: BaseViewHolder, item: Any) {
        val comment = item as ArticleVideoComment
        holder.itemView.apply {
            val ivAvatar = findViewById<ImageView>(R.id.ivAvatar)
            ImageLoader.loadImage(ivAvatar, comment.img)
            val tvNickname = findViewById<TextView>(R.id.tvNickname)
            tvNickname.text = comment.username

            findViewById<ExpandableTextView>(R.id.tvComment).bind(comment.viewModelWithFlag)
            findViewById<ExpandableTextView>(R.id.tvComment).setContent(comment.content)
            findViewById<ExpandableTextView>(R.id.tvComment).setOnClickListener {
                onChildCommentClick?.invoke(getItemPosition(comment), it)
            }

            val tvTime = findViewById<TextView>(R.id.tvTime)
            tvTime.text = comment.time

            findViewById<TextView>(R.id.tvReply).text =
                if(comment.huifu==0)//子评论数量
                    context.getString(R.string.reply)
                else context.getString(R.string.reply_count, comment.huifu)

            // Rows are recycled, so every visibility is set on each bind. Otherwise a row could
            // keep showing an earlier comment's replies.
            findViewById<LinearLayout>(R.id.llChildComments).visibility =
                if (comment.secondaryComments.isNotEmpty()) View.VISIBLE else View.GONE

            findViewById<TextView>(R.id.tvChildComment0).visibility =
                if (comment.secondaryComments.isNotEmpty()) View.VISIBLE else View.GONE
            // Only the first two secondary comments are previewed. A reply with no member shows as
            // ": content".
            if (comment.secondaryComments.isNotEmpty()) {
                val firstChild = comment.secondaryComments[0]
                val nickname = firstChild.member?.nickname ?: ""
                findViewById<TextView>(R.id.tvChildComment0).text = buildCommentSpan(nickname, firstChild.content)
                findViewById<TextView>(R.id.tvChildComment0).setOnClickListener {
                    onChildCommentClick?.invoke(getItemPosition(comment), it)
                }
            }
            findViewById<TextView>(R.id.tvChildComment1).visibility =
                if (comment.secondaryComments.size >= 2) View.VISIBLE else View.GONE
            if (comment.secondaryComments.size >= 2) {
                val secondChild = comment.secondaryComments[1]
                val nickname = secondChild.member?.nickname ?: ""
                findViewById<TextView>(R.id.tvChildComment1).text = buildCommentSpan(nickname, secondChild.content)
                findViewById<TextView>(R.id.tvChildComment1).setOnClickListener {
                    onChildCommentClick?.invoke(getItemPosition(comment), it)
                }
            }

            // The see-all link depends only on the huifu count, not on how many secondary comments
            // were loaded.
            findViewById<TextView>(R.id.tvSeeAll).visibility =
                if (comment.huifu >= 3) View.VISIBLE else View.GONE
            findViewById<TextView>(R.id.tvSeeAll).text =
                context.getString(R.string.all_view, comment.huifu)
            findViewById<TextView>(R.id.tvSeeAll).setOnClickListener {
                onChildCommentClick?.invoke(getItemPosition(comment), it)
            }

            findViewById<TextView>(R.id.tvReply).setOnClickListener {
                onChildCommentClick?.invoke(getItemPosition(comment), it)
            }

            findViewById<ImageView>(R.id.ivZan).isSelected = comment.mine == 1
            r.O1(findViewById(R.id.tvZanCount), comment.zan)

            // Stored current user; unparsable data is treated as no user
            val userInfo = r.A0("sp_user_info", App.instance, "userInfo", "").run {
                if (isNotEmpty()) {
                    try {
                        MoshiHolder.moshi.adapter(UserInfo::class.java).fromJson(this)
                    } catch (e: Exception) {
                        null
                    }
                } else null
            }
            val currentUserId = userInfo?.id

            // The report and delete conditions are exact opposites, so exactly one icon is shown.
            // With no stored user, currentUserId is null, so report shows unless comment.uid is
            // also null.
            findViewById<ImageView>(R.id.ivReportComment).visibility =
                if (comment.uid != currentUserId) View.VISIBLE else View.GONE

            findViewById<ImageView>(R.id.ivDeleteComment).visibility =
                if (comment.uid == currentUserId) View.VISIBLE else View.GONE

            // The like tap uses the onClick extension on the whole llZan layout. The other taps
            // use plain click listeners.
            findViewById<LinearLayout>(R.id.llZan).onClick {
                onZanClick?.invoke(getItemPosition(comment))
            }

            findViewById<ImageView>(R.id.ivReportComment).setOnClickListener {
                onReportClick?.invoke(getItemPosition(comment))
            }

            findViewById<ImageView>(R.id.ivDeleteComment).setOnClickListener {
                onDeleteClick?.invoke(getItemPosition(comment))
            }
        }
    }
}
