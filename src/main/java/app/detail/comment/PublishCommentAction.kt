/*
 * Publishes a comment to the server, then shows it at once by putting a local copy at the top of
 * the view model's comment list. The copy takes the server's id and update time, and the saved
 * user's id, avatar and nickname. It also gets a localized just-now label and 0 in its other
 * numeric fields. It then sets loadingStatus to true and posts the copy on the comment-published
 * event channel.
 */
package app.detail.comment

import com.jeremyliao.liveeventbus.LiveEventBus
import com.x1262880469.bpo.App
import com.x1262880469.bpo.R
import com.x1262880469.bpo.model.bean.ArticleVideoComment
import com.x1262880469.bpo.model.bean.UserInfo
import app.ad.MoshiHolder
import app.network.ApiClient
import common.util.AppUtils
import l0.w.r

/**
 * 发表评论
 */
class PublishCommentAction(
    private val viewModel: ImageSetCommentViewModel,
    private val articleId: String,
    private val content: String,
    private val parentId: Int
) {
    suspend operator fun invoke() {
        // articleId.toInt() throws NumberFormatException for a non-numeric id before any request
        // is sent.
        val model = ApiClient.apiService.publishComment(
            articleId.toInt(),
            content,
            parentId
        ).apiData()

        val list = viewModel.commentList.value ?: arrayListOf()
        val updateTime = model.updateTime
        val id = model.id
        val articleId = articleId.toInt()
        // 读取本地保存的用户信息，为空或解析失败时按未登录处理
        val userInfoJson = r.A0("sp_user_info", App.instance, "userInfo", "")
        val userInfo = if (userInfoJson.isNotEmpty()) {
            try {
                MoshiHolder.moshi.adapter(UserInfo::class.java).fromJson(userInfoJson)
            } catch (e: Exception) {
                null
            }
        } else {
            null
        }
        val userId = userInfo?.id
        val msg = AppUtils.getString(R.string.just_now)
        val img = userInfo?.img ?: ""
        val nickName = userInfo?.nickname ?: ""
        val comment = ArticleVideoComment(
            id,
            articleId,
            userId,
            content,
            msg,
            0,
            0,
            img,
            nickName,
            0,
            0,
            0,
            updateTime
        )
        list.add(0, comment)
        // Setting the value notifies observers even when it is the same list instance; setValue
        // must run on the main thread.
        viewModel.commentList.value = list
        viewModel.loadingStatus.value = true
        // 发送主页面发表评论事件
        LiveEventBus.get(
            "on_main_comment_published", ArticleVideoComment::class.java
        ).post(comment)
    }
}
