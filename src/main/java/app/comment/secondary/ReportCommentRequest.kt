/*
 * Reports one secondary comment with the given text, then passes the report-success string
 * resource to r.U1.
 */
package app.comment.secondary

import app.network.ApiClient
import com.x1262880469.bpo.model.bean.SecondaryComment
import l0.w.r
import com.x1262880469.bpo.R

class ReportCommentRequest(
    private val comment: SecondaryComment,
    private val content: String
) {
    suspend operator fun invoke() {
        // r.U1 runs only if this call returns without throwing.
        ApiClient.apiService.reportSecondaryComment(
            comment.id,
            2,
            content,
            0
        )
        r.U1(R.string.report_success, 0, 2)
    }
}
