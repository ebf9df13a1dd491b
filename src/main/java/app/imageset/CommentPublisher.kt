/*
 * Publishes a comment and records its id in the view model. It then builds a local
 * ArticleVideoComment from the reply and the stored user data, and posts it on the event bus so
 * listeners receive it.
 */
package app.imageset

import app.ad.MoshiHolder
import app.network.ApiClient
import com.jeremyliao.liveeventbus.LiveEventBus
import com.x1262880469.bpo.App
import com.x1262880469.bpo.R
import com.x1262880469.bpo.model.bean.ArticleVideoComment
import com.x1262880469.bpo.model.bean.UserInfo
import common.util.AppUtils
import l0.w.r

class CommentPublisher(
    private val viewModel: ImageSetViewModel,
    private val newsId: String,
    private val content: String,
    private val parentId: Int,
) {
    suspend operator fun invoke() {
        val data = ApiClient.apiService.publishComment(newsId.toInt(), content, parentId).apiData()
        // This is set before the event is posted; if publishing fails, ResetCommentIdHandler sets
        // it to 0 instead.
        viewModel.lastCommentId.value = data.id
        val updateTime = data.updateTime
        val newsInfo = viewModel.imageSet.value
        val newsId = r.m2(newsInfo?.newsId)
        val userInfo = r.A0("sp_user_info", App.instance, "userInfo", "")
        var userData: UserInfo? = null
        // An empty or unparsable stored string leaves userData null, so the comment gets a null
        // user id and an empty image and nickname.
        if (userInfo.isNotEmpty()) {
            userData = try {
                MoshiHolder.moshi.adapter(UserInfo::class.java).fromJson(userInfo)
            } catch (e: Exception) {
                null
            }
        }
        val userId = userData?.id
        val comment = ArticleVideoComment(
            data.id, newsId, userId, content, AppUtils.getString(R.string.just_now),
            0, 0, userData?.img ?: "", userData?.nickname ?: "", 0, 0, 0, updateTime)
        LiveEventBus.get("on_main_comment_published", ArticleVideoComment::class.java)
            .post(comment)
    }
}
