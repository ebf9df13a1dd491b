/*
 * The server starts and the app is pointed at it on the first read of server, since an object's
 * initializer runs once per class loader.
 */
package apiserver

/**
 * The one stand-in server of a test run. It lives outside Robolectric's sandbox (the package is
 * not acquired, see AppTestRunner), so it is running, and the app pointed at it, before the
 * Application starts, and tests inside the sandbox see the same server.
 */
object TestServer {
    val server: StandInServer = StandInServer().also {
        it.start()
        it.useForApp()
    }
}
