package app.comment.secondary

import app.network.ApiClient
import com.x1262880469.bpo.R
import com.x1262880469.bpo.model.bean.SecondaryComment
import l0.w.r

// Deletes a reply remotely, then removes it locally and shows a toast
suspend fun deleteReplyCoroutine(
    vm: MessageDetailViewModel,
    replyComment: SecondaryComment
) {
    // The remote delete runs first. If apiData throws, the reply stays in the local list and no
    // toast is shown.
    ApiClient.apiService.deleteReply(
        replyComment.id.toString(),
        replyComment.member?.id.toString()
    ).apiData()
    // Clear local state
    vm.removeReply(replyComment)
    // Toast
    r.U1(R.string.comment_delete_success)
}
