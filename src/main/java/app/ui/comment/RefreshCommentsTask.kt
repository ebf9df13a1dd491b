/*
 * Wraps the fragment's initData call as a Runnable, so the reload can be posted or scheduled.
 */
package app.ui.comment

import com.x1262880469.bpo.ui.play.pager.comment.VideoCommentFragment

/**
 * 重新加载视频评论的第一页。
 */
class RefreshCommentsTask(private val fragment: VideoCommentFragment) : Runnable {
    override fun run() {
        fragment.initData()
    }
}
