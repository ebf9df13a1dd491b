/*
 * Sets a reply's mine field from the stored flag, not the argument, and starts a
 * ZanSecondaryComment request unless the view model is already loading.
 */
package app.comment.reply

import com.x1262880469.bpo.model.bean.SecondaryComment
import com.x1262880469.bpo.ui.detail.commentreply.CommentReplyFragment

class MarkMineCommentAction(
    val fragment: CommentReplyFragment,
    val comment: SecondaryComment,
    val mine: Boolean
) :
    (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {
        comment.mine = if (mine) 1 else 0
        fragment.viewModel.let { vm ->
            if (!vm.loading) {
                // Set before the request so repeat taps meanwhile start nothing.
                vm.loading = true
                vm.asyncRequest(
                    ZanSecondaryComment(vm, comment)::invoke,
                    LoadErrorHandler(vm)::invoke
                )
            }
        }
    }
}
