/*
 * Runs after the login check for a chosen report reason: it reads the saved user and, unless that
 * user wrote the comment, queues ReportCommentRequest with the comment and reason, showing no
 * loading indicator or error toast.
 */
package app.comment.secondary

import app.ad.MoshiHolder
import com.x1262880469.bpo.App
import com.x1262880469.bpo.model.bean.UserInfo
import com.x1262880469.bpo.ui.message.detail.MessageDetailActivity
import l0.w.r

class ReplyToCommentAction(
    private val handler: ReportCommentAction,
    private val text: String
) : (Boolean) -> Unit {

    override fun invoke(p1: Boolean) {
        val activity = handler.activity
        val vm = activity.viewModel
        val comment = handler.comment
        val replyText = text

        val uid = comment.ping_uid
        val savedInfo = r.A0("sp_user_info", App.instance, "userInfo", "")

        // An empty saved string, or JSON that fails to parse, leaves user null, and then the
        // report is sent.
        val user = if (savedInfo.isNotEmpty()) {
            try {
                MoshiHolder.moshi.adapter(UserInfo::class.java).fromJson(savedInfo)
            } catch (e: Exception) {
                null
            }
        } else null

        // Only comments written by someone else are reported
        if (user == null || uid != user.id) {
            vm.asyncRequest(ReportCommentRequest(comment, replyText)::invoke, showErrorToast = false, showLoading = false)
        }
    }
}
