/*
 * Whatever Boolean it gets, it closes the dialog and builds a CommentPublisher for the news item
 * with the given content. It then runs that publisher through the view model's asyncRequest, with
 * ResetCommentIdHandler as the second callback.
 */
package app.imageset

import android.app.Dialog

class DismissAndReportLambda(
    private val outer: ImageSetOwner,
    private val dialog: Dialog,
    private val content: String
) :
    (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {
        this.dialog.dismiss()
        val viewModel = this.outer.activity.viewModel
        val newsId = this.outer.news.newsId
        val request = CommentPublisher(viewModel, newsId, content, 0)
        val handler = ResetCommentIdHandler(viewModel)
        viewModel.asyncRequest(request::invoke, handler::invoke)
    }
}
