package app.comment.reply

import androidx.lifecycle.MutableLiveData
import app.base.viewmodel.BaseViewModel
import app.network.ApiClient
import com.x1262880469.bpo.model.bean.ArticleVideoComment
import com.x1262880469.bpo.model.bean.CommentReply
import com.x1262880469.bpo.model.bean.ReplyPage
import com.x1262880469.bpo.model.bean.SecondaryComment

class ReplyViewModel : BaseViewModel() {
    val replyPage = MutableLiveData<ReplyPage?>()
    val replyList = MutableLiveData<MutableList<SecondaryComment>?>()
    val publishSuccess = MutableLiveData<Boolean>()
    val refreshed = MutableLiveData<Boolean>()
    val deleted = MutableLiveData<Boolean>()
    var loading = false

    /**
     * A first load, or an append to an empty list, sends cursor 0. The header page is stored only
     * while pageIndex is 1. A null page means the comment is gone.
     */
    fun loadReplies(commentId: Int, refresh: Boolean) {
        asyncRequest(
            block = {
                val list = replyList.value
                // The timestamp of the last loaded reply serves as the paging cursor
                val lastId = if (refresh && !list.isNullOrEmpty()) list.last().timestamp else 0
                val response = ApiClient.apiService.getCommentReply(
                    commentId.toString(), pageIndex.toString(), lastId.toString()
                )
                val page = (response.apiData() as CommentReply).list
                if (page == null) {
                    updateLoadState(refresh)
                    return@asyncRequest
                }
                if (pageIndex == 1) replyPage.value = page
                if (refresh) {
                    // A null list starts a new empty one.
                    val current = replyList.value ?: mutableListOf()
                    current.addAll(page.secondaryComments)
                    replyList.value = current
                    // An empty page ends paging.
                    if (page.secondaryComments.isEmpty()) updateLoadState(true)
                } else {
                    // A non-appending load replaces the whole list with this page.
                    replyList.value = page.secondaryComments
                }
            },
            isLoadMore = refresh
        )
    }

    /**
     * Builds the main comment from the header page so it can be posted to other screens. Missing
     * numeric fields become 0 and missing text becomes an empty string, and the reply list falls
     * back to an empty list.
     */
    fun toArticleVideoComment(): ArticleVideoComment {
        return ArticleVideoComment(
            replyPage.value?.id ?: 0,
            replyPage.value?.aid ?: 0,
            replyPage.value?.pingUserInfo?.id,
            replyPage.value?.content ?: "",
            replyPage.value?.time ?: "",
            replyPage.value?.zan ?: 0,
            0,
            replyPage.value?.pingUserInfo?.img,
            replyPage.value?.pingUserInfo?.nickname,
            0,
            0,
            replyPage.value?.mine ?: 0,
            0,
            replyPage.value?.secondaryComments ?: arrayListOf()
        )
    }

}
