/*
 * Logs a failed collect request and clears loading so the next tap is accepted.
 */
package app.imageset

import app.ui.text.AppLogger

class LogErrorHandler(private val viewModel: ImageSetViewModel) {
    suspend operator fun invoke (e: Exception) {
        AppLogger.e("DebugLog", e.message.toString())
        viewModel.loading = false
    }
}
