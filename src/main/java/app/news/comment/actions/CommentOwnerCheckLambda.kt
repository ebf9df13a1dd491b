package app.news.comment.actions

import app.ad.MoshiHolder
import app.helper.AppUtils
import com.x1262880469.bpo.App
import com.x1262880469.bpo.model.bean.UserInfo

class CommentOwnerCheckLambda(
    private val parent: ReportCommentAction,
    private val text: String
) : (Boolean) -> Unit {
    override fun invoke(t: Boolean) {
        val presenter = parent.owner.activity.viewModel
        val comment = parent.comment
        val text = text
        val json = AppUtils.getSpString("sp_user_info", App.instance, "userInfo", "")
        // An empty or unparsable stored profile yields null, so the ownership check below cannot
        // match.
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
            ReportCommentCall(presenter, comment, text),
            ReportFailureHandler(presenter),
            null,
            false,
            false,
            false,
            false
        )
    }
}
