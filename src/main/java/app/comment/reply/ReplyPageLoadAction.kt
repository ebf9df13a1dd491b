/*
 * Starts a ZanMainComment request with the stored flag when a reply page is loaded and the view
 * model is not loading.
 */
package app.comment.reply

import com.x1262880469.bpo.model.bean.ReplyPage
import com.x1262880469.bpo.ui.detail.commentreply.CommentReplyFragment

class ReplyPageLoadAction(
    val fragment: CommentReplyFragment,
    val flag: Boolean
) : (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {
        fragment.viewModel.let { vm ->
            vm.replyPage.value?.let { page ->
                if (!vm.loading) {
                    // Set first so repeat taps meanwhile start nothing.
                    vm.loading = true
                    vm.asyncRequest(
                        ZanMainComment(vm, page, flag)::invoke,
                        { e -> ReplyExceptionHandler(e, vm)() }
                    )
                }
            }
        }
    }
}
