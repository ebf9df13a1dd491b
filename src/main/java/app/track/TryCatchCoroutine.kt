/*
 * Runs a suspend block. Any Exception goes to AppUtils.handleException with false, its stack trace
 * is printed, and onError is called if given. The exception is never rethrown.
 */
package app.track

import common.util.AppUtils
import kotlinx.coroutines.CoroutineScope

suspend fun CoroutineScope.tryCatchCoroutine(
    block: suspend () -> Unit,
    onError: ((Exception) -> Unit)?
) {
    try {
        block()
    } catch (e: java.lang.Exception) {
        AppUtils.handleException(e, false)
        e.printStackTrace()
        onError?.invoke(e)
    }
}
