package net.jalvovia

import java.io.IOException

fun interface Interceptor {
    @Throws(IOException::class)
    fun intercept(chain: Chain, request: Request): Response?

    companion object {
        @JvmField
        val DEFAULT: Interceptor = InterceptorFactory.NoOpInterceptor()

        // Runs when the companion is first loaded, alongside DEFAULT's creation.
        init {
            u0.l0.d.b()
        }
    }
}
