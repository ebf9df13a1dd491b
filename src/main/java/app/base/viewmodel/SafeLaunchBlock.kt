/*
 * Runs block in the caller's coroutine, printing and swallowing any Exception it throws.
 */
package app.base.viewmodel

/**
 * 在协程中安全执行指定逻辑，内部自动 try-catch，
 * 发生异常时直接打印堆栈信息，不向外抛出。
 */
suspend fun BaseViewModel.safeLaunchBlock(block: suspend () -> Unit){
    try {
        block.invoke()
    } catch (e: Exception) {
        e.printStackTrace()
    }
}
