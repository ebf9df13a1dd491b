/*
 * Suspending handler on ChannelViewModel whose body ignores the exception passed in.
 */
package ui.home.channel

suspend fun ChannelViewModel.handleException(e: Exception) {
    // 异常在这里不做处理
}
