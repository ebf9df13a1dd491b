/*
 * Reports the page's comment with the given reason. The success message is used only if the
 * request returns without throwing.
 */
package app.comment.reply

import app.network.ApiClient
import l0.w.r
import com.x1262880469.bpo.R
import com.x1262880469.bpo.model.bean.ReplyPage

class ReportCommentTask(
    private val page: ReplyPage,
    private val reason: String
) {
    suspend operator fun invoke() {
        ApiClient.apiService.reportComment(
            2, 0, page.id, reason
        )
        r.U1(R.string.report_success)
    }
}
