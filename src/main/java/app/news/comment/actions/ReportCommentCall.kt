/*
 * Reports a comment with the given reason, passing fixed leading arguments 2 and 0, and then posts
 * true to resultLiveData.
 */
package app.news.comment.actions

import app.network.ApiClient
import com.x1262880469.bpo.model.bean.ArticleVideoComment

class ReportCommentCall(
    private val viewModel: NewsDetailViewModel,
    private val comment: ArticleVideoComment,
    private val reason: String
) {
    /**
     * True is posted only if reportComment returns without throwing.
     */
    suspend operator fun invoke() {
        // Get API service instance
        ApiClient.apiService.reportComment(
            2,
            0,
            comment.id,
            reason
        )
        // Post success result
        viewModel.resultLiveData.value = true
    }
}
