package app.comment.secondary

import app.network.ApiClient
import com.x1262880469.bpo.model.bean.SecondaryComment

/**
 * 点赞回复
 */
suspend fun zanReply(viewModel: MessageDetailViewModel, reply: SecondaryComment,
                                  isZan: Boolean) {
    // Sends 1 for a like and 2 to cancel one. The news id falls back to 0 when none is loaded.
    ApiClient.apiService.doZanSecondaryComment(
        reply.id, reply.pingId, viewModel.messageDetail.value?.news?.id ?: 0,
        if (isZan) 1 else 2
    ).apiData()
    viewModel.updateReplyZan(reply.id, isZan)
    // Reached only on success. Failures clear the flag in handleReplyError.
    viewModel.isZanInProgress = false
}
