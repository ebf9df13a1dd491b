/*
 * After the login check, reports the reply page's main comment unless its uid equals the id parsed
 * from the saved userInfo JSON.
 */
package app.comment.reply

import com.x1262880469.bpo.App
import com.x1262880469.bpo.model.bean.UserInfo
import app.ad.MoshiHolder
import l0.w.r

class ReplyAuthorCheckAction(val outer: ReportReplyPopupAction, val content: String) : (Boolean) -> Unit {
    override fun invoke(it: Boolean) {
        val vm = outer.fragment.viewModel
        // With no loaded reply page, nothing is checked or reported.
        vm.replyPage.value?.let { page ->
            val uid = page.uid
            val userInfoJson = r.A0(
                "sp_user_info", App.instance, "userInfo", ""
            )
            var userInfo: UserInfo? = null
            // Empty or unparsable JSON leaves userInfo null, which lets the report through.
            if (userInfoJson.isNotEmpty()) {
                try {
                    userInfo = MoshiHolder.moshi.adapter(UserInfo::class.java).fromJson(userInfoJson)
                } catch (ignore: Exception) {
                }
            }
            // Only report when the author is not the logged-in user
            if (userInfo == null || uid != userInfo.id) vm.asyncRequest(
                ReportCommentTask(
                    page,
                    content
                )::invoke
            )
        }
    }
}
