/*
 * Binds one reply-comment row for a load-more list. Each bind reads the stored user-info string
 * and parses it with Moshi, then fills the avatar, text, time and like state from the
 * SecondaryComment. The report and delete icons are chosen by comparing the comment member's id
 * with the user's id. Like, report and delete taps go to the nullable callbacks, and only when a
 * user was parsed.
 */
package com.x1262880469.bpo.ui.detail.commentreply

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.view.isVisible

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.x1262880469.bpo.App
import com.x1262880469.bpo.R
import com.x1262880469.bpo.model.bean.SecondaryComment
import com.x1262880469.bpo.model.bean.UserInfo

import l0.w.r

import app.ad.ImageLoader
import app.ad.MoshiHolder
import app.ui.binding.ClickUtils

class CommentReplyAdapter(layoutResId: Int) :
    BaseQuickAdapter<SecondaryComment, BaseViewHolder>(layoutResId), LoadMoreModule {

    /**
     * Callbacks set by the owner of the adapter; while one is null, its tap does nothing.
     */
    var onZanClick: ((SecondaryComment) -> Unit)? = null
    var onReportClick: ((SecondaryComment, View) -> Unit)? = null
    var onDeleteClick: ((SecondaryComment) -> Unit)? = null

    override fun convert(holder: BaseViewHolder, item: SecondaryComment) {
        // This runs on every bind, so a change to the stored user shows up on the next rebind
        // without recreating the adapter.
        val userInfoStr = r.A0("sp_user_info", App.instance, "userInfo", "")
        // The logged-in user; null when nothing is stored or it cannot be parsed
        val userInfo = if (userInfoStr.isNotEmpty()) {
            try {
                MoshiHolder.moshi.adapter(UserInfo::class.java).fromJson(userInfoStr)
            } catch (e: Exception) {
                null
            }
        } else null

        holder.itemView.apply {
            // A comment with no member or no image passes an empty string to the loader.
            ImageLoader.loadImage(findViewById(R.id.ivAvatar), item.member?.img ?: "")
            findViewById<TextView>(R.id.tvNickname).text = item.member?.nickname
            findViewById<TextView>(R.id.tvComment).text = item.content
            findViewById<TextView>(R.id.tvTime).text = item.time
            // Only mine == 1 shows the like icon as selected; any other value shows it unselected.
            findViewById<ImageView>(R.id.ivZan).isSelected = item.mine == 1
            r.O1(findViewById(R.id.tvZanCount), item.zan)
            // Exactly one of report and delete is visible. When no user is parsed and the member
            // id is null, both ids are null, so delete shows; a tap on it still does nothing,
            // because userInfo is null.
            findViewById<ImageView>(R.id.ivReportComment).isVisible = item.member?.id != userInfo?.id
            findViewById<ImageView>(R.id.ivDeleteComment).isVisible = item.member?.id == userInfo?.id

            // Unlike report and delete, the like tap goes through ClickUtils rather than a plain
            // listener.
            ClickUtils.setClickListener(findViewById<LinearLayout>(R.id.llZan), {
                if (userInfo != null) {
                    onZanClick?.invoke(item)
                }
            })

            findViewById<ImageView>(R.id.ivReportComment).setOnClickListener {
                if (userInfo != null) {
                    // The tapped view anchors the report popup.
                    onReportClick?.invoke(item, it)
                }
            }

            findViewById<ImageView>(R.id.ivDeleteComment).setOnClickListener {
                if (userInfo != null) {
                    onDeleteClick?.invoke(item)
                }
            }
        }
    }
}
