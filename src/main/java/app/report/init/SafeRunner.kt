package app.report.init

import android.os.Handler
import android.util.Log
import app.install.DebugFlags

object SafeRunner {
    lateinit var handler: Handler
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
