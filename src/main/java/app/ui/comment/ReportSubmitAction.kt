/*
 * Handles a chosen report reason. The popup closes and the click is logged at once. Only when
 * requireLogin runs its block is the stored user info read, so the user's own comment can be
 * skipped. The report request is then sent without a loading indicator or an error toast.
 */
package app.ui.comment

import app.ad.MoshiHolder
import app.detail.comment.ReportCommentRequest
import app.report.data.ClickReportData
import app.track.AnalyticsReporter
import com.x1262880469.bpo.App
import com.x1262880469.bpo.model.bean.ArticleVideoComment
import com.x1262880469.bpo.model.bean.UserInfo
import com.x1262880469.bpo.ui.play.pager.comment.ReportCommentPopup
import com.x1262880469.bpo.ui.play.pager.comment.VideoCommentFragment
import l0.w.r

/**
 * 举报弹窗选中理由：关闭弹窗并上报点击，登录后举报别人的视频评论（自己的评论不举报）。
 */
class ReportSubmitAction(
    private val popup: ReportCommentPopup,
    private val fragment: VideoCommentFragment,
    private val comment: ArticleVideoComment
) : (String) -> Unit {
    override fun invoke(reason: String) {
        popup.dismiss()
        AnalyticsReporter.logEvent(
            ClickReportData(
                r.v0(fragment),
                "commentReportBtn",
                "eventClickCommentReport",
                comment.aid.toString(),
                "",
                "video",
                mutableMapOf("commentsId" to comment.id.toString())
            )
        )
        // The block's Boolean argument is not read, so it behaves the same after a fresh login as
        // when the user was already logged in.
        fragment.requireLogin {
            // Read inside the callback, so the value is taken when login is settled, not when the
            // reason was picked.
            val userInfoStr = r.A0("sp_user_info", App.instance, "userInfo", "")
            val userInfo = if (userInfoStr.isNotEmpty()) {
                try {
                    // A stored string that fails to parse gives null instead of throwing, the same
                    // result as an empty string.
                    MoshiHolder.moshi.adapter(UserInfo::class.java).fromJson(userInfoStr)
                } catch (e: Exception) {
                    null
                }
            } else null
            // With no usable user, userInfo?.id is null. That differs from any non-null
            // comment.uid, so the report is still sent.
            if (comment.uid != userInfo?.id) {
                fragment.viewModel.asyncRequest(
                    ReportCommentRequest(comment, reason)::invoke,
                    showLoading = false,
                    showErrorToast = false
                )
            }
        }
    }
}
