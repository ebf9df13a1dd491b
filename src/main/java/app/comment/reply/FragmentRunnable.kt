/*
 * Wraps the fragment's runDelayedTask so it can be passed wherever a Runnable is expected.
 */
package app.comment.reply

import com.x1262880469.bpo.ui.detail.commentreply.CommentReplyFragment

class FragmentRunnable(val fragment: CommentReplyFragment) : Runnable {
    override fun run() {
        fragment.runDelayedTask()
    }
}
