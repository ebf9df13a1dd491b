/*
 * A single-method interface that may return a response or null. DEFAULT returns null on every
 * call.
 */
package net.jalvovia

import java.io.IOException
import okhttp3.Interceptor.Chain
import okhttp3.Request
import okhttp3.Response

fun interface Interceptor {
    @Throws(IOException::class)
    fun intercept(chain: Chain, request: Request): Response?

    companion object {
        // Exposes DEFAULT to Java as a static field.
        @JvmField
        val DEFAULT: Interceptor = InterceptorFactory.NoOpInterceptor()
    }
}
