package app.report.init

import android.os.Handler
import android.util.Log
import app.install.DebugFlags
import app.util.CommonHelpers

object SafeRunner {
    lateinit var handler: Handler

    /** The handler of the "big_data_work_thread"; made on first use when nobody has set it. */
    var workThreadHandler: Handler? = null

    /** Runs [task] on the work thread; an Exception it throws is logged instead of raised. */
    fun runOnWorkThread(task: () -> Unit) {
        val workHandler = workThreadHandler
            ?: Handler(CommonHelpers.startHandlerThread("big_data_work_thread").looper).also { workThreadHandler = it }
        workHandler.post(SafeRunnable(task))
    }

    fun runOnBigDataThread(task: () -> Unit) = runOnWorkThread(task)

    fun post(task: () -> Unit) = runOnWorkThread(task)

    fun submit(task: () -> Unit) = runOnWorkThread(task)

    fun run(task: () -> Unit) = runOnWorkThread(task)

    fun postTask(task: () -> Unit) = runOnWorkThread(task)

    fun postCallback(task: () -> Unit) = runOnWorkThread(task)

    /**
     * A failure returns null, so a caller cannot tell a failure apart from a function that
     * legitimately returns null.
     */
    fun <T> runSafely(function:() -> T):T?{
        return try {
            function.invoke()
        } catch (e :Exception){
            val message = "执行出错:${e.message}"
            if (DebugFlags.enabled) {
                Log.e("BigDataSDK", message)
            }
            null
        }
    }
}

/** Runs this task on the work thread, as [SafeRunner.runOnWorkThread] does. */
fun (() -> Unit).postTask() = SafeRunner.runOnWorkThread(this)
