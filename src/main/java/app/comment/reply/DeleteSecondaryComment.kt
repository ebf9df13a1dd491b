/*
 * Deletes one secondary comment on the server, then removes it from the view model's reply list.
 * It then shows a success message and posts the deleted comment on the delete_secondary_comment
 * bus channel.
 */
package app.comment.reply

import app.network.ApiClient
import com.jeremyliao.liveeventbus.LiveEventBus
import com.x1262880469.bpo.model.bean.SecondaryComment
import l0.w.r
import com.x1262880469.bpo.R

class DeleteSecondaryComment(
    private val viewModel: ReplyViewModel,
    private val comment: SecondaryComment
)  {
    suspend operator fun invoke() {
        ApiClient.apiService.deleteReply(comment.id.toString(), comment.member?.id.toString()).apiData()
        viewModel.replyList.value?.let { list ->
            list.remove(comment)
            // Setting value again with the same, now-shorter list publishes the in-place removal
            // to replyList observers. If the list is null, nothing after the request runs.
            viewModel.replyList.value = list
            r.U1(R.string.comment_delete_success)
            LiveEventBus.get("delete_secondary_comment", SecondaryComment::class.java).post(comment)
        }
    }
}
