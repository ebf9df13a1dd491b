package net.jalvovia

class InterceptorFactory {

    class NoOpInterceptor : Interceptor {
        /**
         * Returns null rather than a response; callers must handle that.
         */
        override fun intercept(chain: Chain, request: Request): Response? = null
    }
}
