/*
 * Holds the interceptor used as Interceptor.DEFAULT, which returns null without touching the
 * chain.
 */
package net.jalvovia

import okhttp3.Interceptor.Chain
import okhttp3.Request
import okhttp3.Response

class InterceptorFactory {

    class NoOpInterceptor : Interceptor {
        override fun intercept(chain: Chain, request: Request): Response? = null
    }
}
