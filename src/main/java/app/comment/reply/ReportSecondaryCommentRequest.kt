/*
 * Sends a report for one reply comment with the given text, then shows the report_success string.
 */
package app.comment.reply

import com.x1262880469.bpo.R
import com.x1262880469.bpo.model.bean.SecondaryComment
import l0.w.r
import app.network.ApiClient

class ReportSecondaryCommentRequest(
    val comment: SecondaryComment,
    val content: String
) {
    suspend fun execute() {
        ApiClient.apiService.reportSecondaryComment(
            comment.id,
            2,
            content,
            0
        )
        // Not reached if the report call throws.
        r.U1(R.string.report_success)
    }
}
