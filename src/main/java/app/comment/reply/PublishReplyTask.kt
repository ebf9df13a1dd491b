/*
 * Publishes a reply, then puts a local copy at the top of the reply list so it shows at once. The
 * server response gives only the new id and timestamp. The text, the ids and the author come from
 * local state. Success is signalled through publishSuccess and a bus event.
 */
package app.comment.reply

import app.ad.MoshiHolder
import app.network.ApiClient
import common.util.AppUtils
import l0.w.r
import com.jeremyliao.liveeventbus.LiveEventBus
import com.x1262880469.bpo.App
import com.x1262880469.bpo.R
import com.x1262880469.bpo.model.bean.SecondaryComment
import com.x1262880469.bpo.model.bean.UserInfo

class PublishReplyTask(
    private val viewModel: ReplyViewModel,
    private val parentId: Int,
    private val content: String,
    private val type: Int
) {
    suspend operator fun invoke() {
        val response = ApiClient.apiService.publishReply(
            viewModel.replyPage.value?.aid.toString(),
            parentId.toString(),
            content,
            type.toString()
        )
        // If apiData returns any other type, the cast throws and ends the task before any state
        // changes.
        val published = response.apiData() as SecondaryComment
        val commentId = published.id
        val commentTime = published.timestamp
        val replyPage = viewModel.replyPage.value
        val comment = SecondaryComment(
            aid = replyPage?.aid.toString(),
            id = commentId,
            pingId = replyPage?.id ?: 0,
            content = content,
            mine = 0,
            time = AppUtils.getString(R.string.just_now),
            member = r.A0(
                "sp_user_info",
                App.instance,
                "userInfo",
                ""
            ).let {
                // If the stored profile is missing or can't be parsed, member is left null and the
                // publish still goes ahead.
                if (it.isNotEmpty()) {
                    try {
                        MoshiHolder.moshi.adapter(UserInfo::class.java).fromJson(it)
                    } catch (e: Exception) {
                        null
                    }
                } else null
            },
            timestamp = commentTime,
            zan = 0
        )
        // With no list yet, a new one is started, so the first reply still appears.
        val list = (viewModel.replyList.value as MutableList<SecondaryComment>?) ?: mutableListOf()
        list.add(0, comment)
        viewModel.replyList.value = list
        viewModel.publishSuccess.value = true
        LiveEventBus.get(
            "on_secondary_comment_published",
            SecondaryComment::class.java
        ).post(comment)
    }
}
