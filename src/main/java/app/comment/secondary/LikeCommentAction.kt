/*
 * Sends a like or unlike for one secondary comment through the view model; clicks are dropped
 * while the view model's in-progress flag is set.
 */
package app.comment.secondary

import com.x1262880469.bpo.model.bean.SecondaryComment
import com.x1262880469.bpo.ui.message.detail.MessageDetailActivity

class LikeCommentAction(
    private val activity: MessageDetailActivity,
    private val comment: SecondaryComment
) : (Boolean) -> Unit {

    override fun invoke(isLike: Boolean) {
        // Liking is chosen when it is requested or when mine is 0, so only isLike false with a
        // nonzero mine unlikes.
        val like = isLike || comment.mine == 0
        val vm = activity.viewModel
        val replyComment = comment
        // Skip while an earlier like request is still running
        if (vm.isZanInProgress) return

        vm.isZanInProgress = true
        vm.asyncRequest(
            block = { zanReply(viewModel = vm, reply = replyComment, isZan = like) },
            onError = { e -> handleReplyError(e, vm) }
        )
    }
}
