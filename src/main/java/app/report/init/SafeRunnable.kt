/*
 * Wraps a task as a Runnable for the work thread, logging any Exception in debug builds instead of
 * letting it propagate.
 */
package app.report.init

import android.util.Log
import app.install.DebugFlags

/**
 * 执行任务并捕获异常，出错时仅打印日志
 *
 */
class SafeRunnable(private val task: () -> Unit) : Runnable {
    override fun run() {
        try {
            task()
        } catch (e: Exception) {
            val message = "执行出错:${e.message}"
            if (DebugFlags.enabled) {
                Log.e("BigDataSDK", message)
            }

        }
    }
}
