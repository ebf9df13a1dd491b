/*
 * Publishes a reply to a main comment through the API, then shows it locally without reloading.
 * The server's new id and timestamp are combined with ids from the view model's current detail and
 * a locally stored user, parsed with Moshi. The result goes to viewModel.addReply, and then the
 * loading flag is cleared. If publishReply or apiData throws, nothing is added and loading is not
 * cleared here.
 */
package app.comment.secondary

import app.ad.MoshiHolder
import app.network.ApiClient
import com.x1262880469.bpo.App
import com.x1262880469.bpo.model.bean.MessageDetailMainComment
import com.x1262880469.bpo.model.bean.MessageDetailNews
import com.x1262880469.bpo.model.bean.SecondaryComment
import com.x1262880469.bpo.model.bean.UserInfo
import common.util.AppUtils
import l0.w.r
import com.x1262880469.bpo.R

class ReplyPublishAction(
    private val viewModel: MessageDetailViewModel,
    private val news: MessageDetailNews,
    private val mainComment: MessageDetailMainComment,
    private val content: String
) {
    suspend operator fun invoke() {
        // All ids are sent as strings; the replied-to member's id comes from the main comment.
        val response = ApiClient.apiService.publishReply(
            news.id.toString(),
            mainComment.id.toString(),
            content,
            mainComment.member?.id.toString()
        )
        val data = response.apiData()
        val myId = data.id

        val createTime = data.timestamp
        val newsId = viewModel.messageDetail.value?.news?.id.toString()
        // Falls back to 0 when the detail or its main comment is absent.
        val mainCommentId = viewModel.messageDetail.value?.mainComment?.id ?: 0
        // The display time is the localized "just now" text. The server timestamp is stored
        // separately in timestamp.
        val replyType = AppUtils.getString(R.string.just_now)
        val currentUserJson = r.A0("sp_user_info", App.instance, "userInfo", "")
        // the stored user stays null when the preference is empty or cannot be parsed
        val currentUser = if (currentUserJson.isNotEmpty()) {
            try {
                // fromJson may also return null, which leaves the reply without a member.
                MoshiHolder.moshi.adapter(UserInfo::class.java).fromJson(currentUserJson)
            } catch (e: Exception) {
                null
            }
        } else null
        viewModel.addReply(
            SecondaryComment(
                newsId,
                myId,
                mainCommentId,
                content = content,
                time = replyType,
                member = currentUser,
                timestamp = createTime
            )
        )
        // Only reached after addReply, so the reply is already in place when loading ends.
        viewModel.isLoading.value = false
    }
}
