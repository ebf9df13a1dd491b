/*
 * Passes the text and dialog from the comment input's publish button on to requireLogin, which
 * decides when the publishing step runs.
 */
package app.ui.comment

import android.app.Dialog
import app.play.pager.action.PagerDialogConfirmLambda
import app.ui.text.AppLogger
import com.x1262880469.bpo.ui.play.pager.comment.VideoCommentFragment

/**
 * 视频评论的发布按钮：记录日志，登录后由 [PagerDialogConfirmLambda] 关闭输入框并发布评论。
 */
class CommentSubmitClickAction(val fragment: VideoCommentFragment) : (String, Dialog) -> Unit {
    override fun invoke(content: String, dialog: Dialog) {
        // The log line is written before the login check, so a publish abandoned at the login
        // screen still appears in the log.
        AppLogger.d("VideoComment", "publish: $content")
        fragment.requireLogin(PagerDialogConfirmLambda(this, dialog, content))
    }
}
