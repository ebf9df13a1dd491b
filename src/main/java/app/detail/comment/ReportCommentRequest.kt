/*
 * Sends a report for the given comment with the caller's reason, then passes the report-success
 * string resource to r.U1.
 */
package app.detail.comment

import com.x1262880469.bpo.R
import com.x1262880469.bpo.model.bean.ArticleVideoComment
import app.network.ApiClient
import l0.w.r

/**
 * 评论举报
 */
class ReportCommentRequest(
    private val comment: ArticleVideoComment,
    private val reason: String
) {
    suspend operator fun invoke() {
        ApiClient.apiService.reportComment(2, 0, comment.id, reason)
        r.U1(R.string.report_success)
    }
}
