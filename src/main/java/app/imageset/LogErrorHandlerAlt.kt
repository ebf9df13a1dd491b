/*
 * Logs a failed like request and clears loading so later taps are accepted.
 */
package app.imageset

import app.ui.text.AppLogger

class LogErrorHandlerAlt(private val viewModel: ImageSetViewModel){
    suspend operator fun invoke (e: Exception) {
        AppLogger.e("DebugLog", e.message.toString())
        viewModel.loading = false
    }
}
