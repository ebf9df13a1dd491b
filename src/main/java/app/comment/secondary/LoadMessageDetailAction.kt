/*
 * Loads a message's main comment and its first page of replies, publishes both to the view model's
 * LiveData, and checks that the target reply came back first.
 */
package app.comment.secondary

import app.network.ApiClient
import com.x1262880469.bpo.R
import com.x1262880469.bpo.model.bean.Message

/**
 * 加载消息详情
 */
suspend fun loadMessageDetail(viewModel: MessageDetailViewModel, message: Message) {
    val detail = viewModel.requestAsync {
        ApiClient.apiService.getMainCommentDetailByMessage(
            message.aid, message.type.toString(), message.pUid, message.pingId, message.pId
        ).apiData()
    }
    val replies = viewModel.requestAsync {
        ApiClient.apiService.getCommentReplyByMessage(
            message.aid, message.type.toString(), message.pUid, message.pingId, message.pId, "1", "0"
        ).apiData()
    }

    val d = detail.await()
    val r = replies.await()
    viewModel.messageDetail.value = d
    viewModel.replyList.value = r.toMutableList()

    // 目标回复不在列表首位时提示
    if (message.level == "1" && (r.isEmpty() || r[0].id.toString() != message.pingId)) {
        l0.w.r.U1(R.string.this_comment_has_deleted)
    }
}
