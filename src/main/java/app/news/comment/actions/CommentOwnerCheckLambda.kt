/*
 * Callback that starts a report of a comment unless the comment belongs to the current user. It
 * reads the stored user-info JSON, parses it with Moshi and compares ids. If they differ, it runs
 * ReportCommentCall through the view model, with ReportFailureHandler as the error path.
 */
package app.news.comment.actions

import app.ad.MoshiHolder
import l0.w.r
import com.x1262880469.bpo.App
import com.x1262880469.bpo.model.bean.ArticleVideoComment
import com.x1262880469.bpo.model.bean.UserInfo
import com.x1262880469.bpo.ui.detail.news.NewsDetailActivity

class CommentOwnerCheckLambda(
    private val activity: NewsDetailActivity,
    private val comment: ArticleVideoComment,
    private val text: String
) : (Boolean) -> Unit {
    override fun invoke(t: Boolean) {
        val presenter = activity.viewModel
        val json = r.A0("sp_user_info", App.instance, "userInfo", "")
        // An empty string or unparseable JSON leaves userInfo null, so the id check fails for any
        // non-null uid and the report still goes ahead.
        val userInfo = if (json.length > 0) {
            try {
                MoshiHolder.moshi.adapter(UserInfo::class.java).fromJson(json)
            } catch (e: Exception) {
                null
            }
        } else {
            null
        }
        // users cannot report their own comments
        if (comment.uid == userInfo?.id) {
            return
        }
        presenter.asyncRequest(
            ReportCommentCall(presenter, comment, text)::invoke,
            ReportFailureHandler(presenter)::invoke,
            null,
            false,
            false,
            false,
            false
        )
    }
}
