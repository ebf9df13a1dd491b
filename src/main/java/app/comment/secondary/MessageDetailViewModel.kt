/*
 * Keeps a message's detail and its reply list as LiveData and runs the load and like work through
 * the base asyncRequest. Edits change the current list or detail object in place, then reassign it
 * so observers are notified. isZanInProgress is shared with the like actions and the error
 * handler, which clear it when a request ends.
 */
package app.comment.secondary

import androidx.lifecycle.MutableLiveData
import app.base.viewmodel.BaseViewModel
import app.network.ApiClient
import app.ui.text.AppLogger
import com.x1262880469.bpo.model.bean.Message
import com.x1262880469.bpo.model.bean.MessageDetail
import com.x1262880469.bpo.model.bean.SecondaryComment

/**
 * 消息详情ViewModel
 */
class MessageDetailViewModel : BaseViewModel() {
    val messageDetail = MutableLiveData<MessageDetail>()
    val replyList = MutableLiveData<MutableList<SecondaryComment>>()
    val isLoading = MutableLiveData<Boolean>()
    var isZanInProgress = false

    /**
     * 加载消息对应的主评论与第一页回复
     */
    fun loadMessageDetail(message: Message) {
        asyncRequest({ app.comment.secondary.loadMessageDetail(this, message) })
    }

    /**
     * 加载下一页回复
     */
    fun loadMoreReplies(message: Message) {
        asyncRequest({ app.comment.secondary.loadMoreReplies(this, message) }, isLoadMore = true)
    }

    /**
     * 添加回复到列表
     */
    fun addReply(reply: SecondaryComment) {
        val currentList = replyList.value ?: mutableListOf()
        // New replies go to index 0, ahead of the loaded pages.
        currentList.add(0, reply)
        replyList.value = currentList
    }

    /**
     * 移除回复
     */
    fun removeReply(reply: SecondaryComment) {
        val currentList = replyList.value
        currentList?.let {
            // Removal relies on SecondaryComment equality. If no element matches, the list is
            // reassigned unchanged.
            it.remove(reply)
            replyList.value = it
        }
    }

    /**
     * 更新回复的点赞状态
     */
    fun updateReplyZan(replyId: Int, isZan: Boolean) {
        val currentList = replyList.value ?: return
        val reply = currentList.find { it.id == replyId }
        reply?.let {
            // Counts change only when mine differs from the request, so a repeated like or unlike
            // leaves zan as it is. For example, mine 0 and zan 5 with isZan true give mine 1 and
            // zan 6.
            if (isZan) {
                if (it.mine == 0) {
                    it.mine = 1
                    it.zan = it.zan + 1
                }
            } else {
                if (it.mine == 1) {
                    it.mine = 0
                    it.zan = it.zan - 1
                }
            }
            replyList.value = currentList
        }
    }

    /**
     * 更新主评论的点赞状态
     */
    fun updateMainZan(isZan: Boolean) {
        val detail = messageDetail.value ?: return
        detail.mainComment?.let { mainComment ->
            if (isZan) {
                mainComment.mine = 1
                mainComment.zan = mainComment.zan + 1
            } else {
                mainComment.mine = 0
                mainComment.zan = mainComment.zan - 1
            }
            messageDetail.value = detail // 触发LiveData更新
        }
    }

    /**
     * 点赞主评论
     */
    fun zanMainComment() {
        val mainComment = messageDetail.value?.mainComment ?: return
        val detail = messageDetail.value ?: return
        // A like is sent only when the detail has news and no like is pending.
        if (detail.news != null && !isZanInProgress) {
            isZanInProgress = true
            asyncRequest({
                // Action 2 cancels the like when mine is 1; otherwise action 1 likes. mine is
                // still unchanged when it is read again below, so mine 0 sends 1 and then calls
                // updateMainZan(true).
                ApiClient.apiService.zanComment(mainComment.id, if (mainComment.mine == 1) 2 else 1).apiData()
                // Local state changes only after the server accepts the request.
                updateMainZan(mainComment.mine == 0)
                isZanInProgress = false
            }, { error ->
                AppLogger.e("DanaW", error.message.toString())
                isZanInProgress = false
            })
        }
    }
}
