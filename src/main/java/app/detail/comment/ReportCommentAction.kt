/*
 * Files a report against a comment once requireLogin runs it. It reads the stored user profile and
 * parses it with Moshi. It queues ReportCommentRequest only when the comment's uid differs from
 * the parsed id.
 */
package app.detail.comment

import app.ad.MoshiHolder
import com.x1262880469.bpo.App
import com.x1262880469.bpo.model.bean.UserInfo
import l0.w.r

class ReportCommentAction(
    private val parentAction: ReportSubmitAction,
    private val reason: String
) : (Boolean) -> Unit {
    override fun invoke(confirmed: Boolean) {
        val viewModel = parentAction.imageSetFragment.viewModel
        val comment = parentAction.comment
        val uid = comment.uid
        val userInfoStr =
            r.A0("sp_user_info", App.instance, "userInfo", "")
        // An empty string or unparsable JSON yields null, so the check below then compares uid
        // with null.
        val userInfo = if (userInfoStr.isNotEmpty()) {
            try {
                MoshiHolder.moshi.adapter<UserInfo>(UserInfo::class.java).fromJson(userInfoStr)
            } catch (e: Exception) {
                null
            }
        } else {
            null
        }
        // Users cannot report their own comments
        if (uid != userInfo?.id) {
            // Queued with both the loading indicator and the error toast turned off.
            viewModel.asyncRequest(
                ReportCommentRequest(comment, reason)::invoke,
                showLoading = false,
                showErrorToast = false
            )
        }
    }
}
