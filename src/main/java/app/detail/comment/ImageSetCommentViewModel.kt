/*
 * Holds the image set's comment list and keeps it in step with server calls. loadComments fills or
 * extends commentList, while updateLike and removeComment edit entries in place. Single-row edits
 * reach observers through updateCommentEvent with the row index; whole-list changes go out through
 * commentList.
 */
package app.detail.comment

import androidx.lifecycle.MutableLiveData
import app.base.viewmodel.BaseViewModel
import app.network.ApiClient
import com.x1262880469.bpo.model.bean.ArticleVideoComment

class ImageSetCommentViewModel : BaseViewModel() {

    val commentList = MutableLiveData<ArrayList<ArticleVideoComment>>()

    val loadingStatus = MutableLiveData<Boolean>()

    val updateCommentEvent = MutableLiveData<UpdateComment>()

    /**
     * Read and set by CommentLikeAction to avoid overlapping like requests.
     */
    var isLoading = false

    data class UpdateComment(
        val index: Int,
        val comment: ArticleVideoComment?
    )

    fun updateLike(commentId: Int, isLike: Boolean) {
        commentList.value?.let { list ->
            list.find { it.id == commentId }?.let { comment ->
                if (isLike) {
                    // Counts change only on a real state switch. Example: zan 5 and mine 0, a like
                    // gives zan 6 and mine 1; a second like keeps 6.
                    if (comment.mine == 0) {
                        comment.zan += 1
                        comment.mine = 1
                    }
                } else {
                    if (comment.mine == 1) {
                        comment.zan -= 1
                        comment.mine = 0
                    }
                }
                // Posted even when nothing changed, so the row redraws with its current values.
                updateCommentEvent.value = UpdateComment(list.indexOf(comment), comment)
            }
        }
    }

    fun removeComment(commentId: Int) {
        commentList.value?.let { list ->
            list.find { comment: ArticleVideoComment -> comment.id == commentId }?.let { comment ->
                list.remove(comment)
                // The same list instance is set again so that commentList observers are notified.
                commentList.value = list
                if (list.isEmpty()) updateLoadState()
            }
        }
    }

    /**
     * Pages are keyed by the updateTime of the last loaded comment; a first load, or an empty
     * list, sends 0.
     */
    fun loadComments(newsId: String, isRefresh: Boolean) {
        asyncRequest({
            // Example: with isRefresh true and a last loaded updateTime of 1700, lastTime is
            // "1700"; with isRefresh false it is "0" whatever is loaded.
            val updateTime = if (isRefresh && commentList.value?.isNotEmpty() == true) {
                commentList.value?.last()?.updateTime ?: 0
            } else 0

            // newsId.toInt() throws on a non-numeric id.
            val response = ApiClient.apiService.getArticleVideoCommentList(
                page = pageIndex,
                aid = newsId.toInt(),
                lastTime = updateTime.toString()
            ).apiData()

            // An empty page leaves commentList untouched and only calls updateLoadState with
            // isRefresh.
            if (response.data.isEmpty()) {
                updateLoadState(isRefresh)
            } else {
                if (isRefresh) {
                    // Appending reuses the current list when there is one, so earlier rows keep
                    // their positions.
                    val newList = commentList.value ?: arrayListOf()
                    newList.addAll(response.data)
                    commentList.value = newList
                } else {
                    commentList.value = arrayListOf<ArticleVideoComment>().apply {
                        addAll(response.data)
                    }
                }
            }
        }, isLoadMore = isRefresh)
    }
}
