/*
 * Logs a failed like request and clears isZanInProgress so another can start.
 */
package app.comment.secondary

import app.ui.text.AppLogger

/**
 * 点赞错误回调
 */
fun handleReplyError(error: Exception, viewModel: MessageDetailViewModel) {
    AppLogger.e("DanaW", error.message.toString())
    viewModel.isZanInProgress = false
}
