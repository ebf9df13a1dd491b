/*
 * After the login check, reports the popup's reply comment unless its ping_uid equals the id
 * parsed from the saved userInfo JSON.
 */
package app.comment.reply

import app.ad.MoshiHolder
import com.x1262880469.bpo.App
import com.x1262880469.bpo.model.bean.UserInfo
import l0.w.r

class PingUserCheckAction(val outer: ReportCommentPopupAction, val content: String) : (Boolean) -> Unit {
    override fun invoke(it: Boolean) {
        val vm = outer.fragment.viewModel
        val comment = outer.comment
        val pingUid = comment.ping_uid
        val userInfoJson = r.A0(
            "sp_user_info", App.instance, "userInfo", ""
        )
        var userInfo: UserInfo? = null
        // An empty string skips parsing and leaves userInfo null.
        if (userInfoJson.isNotEmpty()) {
            try {
                // A parse failure is swallowed, so userInfo stays null and the report still goes
                // out.
                userInfo = MoshiHolder.moshi.adapter(UserInfo::class.java).fromJson(userInfoJson)
            } catch (ignore: Exception) {
            }
        }
        // Only report when the author is not the logged-in user
        if (userInfo == null || pingUid != userInfo.id) {
            vm.asyncRequest(
                ReportSecondaryCommentRequest(comment, content)::execute
            )
        }
    }
}
