/*
 * Fetches the next page of replies after the last loaded reply's timestamp and appends it in place
 * to replyList. It marks loading finished when a page comes back empty.
 */
package app.comment.secondary

import app.network.ApiClient
import com.x1262880469.bpo.model.bean.Message

/**
 * 加载更多回复
 */
suspend fun loadMoreReplies(viewModel: MessageDetailViewModel, message: Message) {
    // The cursor is 0 when replyList is null or empty.
    val lastTimestamp = viewModel.replyList.value?.takeIf { it.isNotEmpty() }?.last()?.timestamp ?: 0
    val result = ApiClient.apiService.getCommentReplyByMessage(
        message.aid, message.type.toString(), message.pUid, message.pingId, message.pId,
        viewModel.pageIndex.toString(), lastTimestamp.toString()
    ).apiData()
    val currentList = viewModel.replyList.value ?: mutableListOf()
    currentList.addAll(result)
    viewModel.replyList.value = currentList
    if (result.isEmpty()) {
        viewModel.updateLoadState(true, false)
    }
}
