/*
 * Starts the test server before any test in a class runs. It keeps the server's classes, and the
 * report message classes it decodes, outside Robolectric's sandbox class loader, so the sandboxed
 * app and the host-side test see one server instance and the same classes.
 */
package com.x1262880469.bpo

import apiserver.TestServer
import org.junit.runners.model.FrameworkMethod
import org.robolectric.RobolectricTestRunner
import org.robolectric.internal.bytecode.InstrumentationConfiguration

/** Robolectric with the stand-in server started first and shared with the sandbox. */
class AppTestRunner(testClass: Class<*>) : RobolectricTestRunner(testClass) {

    init {
        // Reading the property here forces the server to start when the runner is built, before
        // any sandbox exists.
        TestServer.server
    }

    override fun createClassLoaderConfig(method: FrameworkMethod): InstrumentationConfiguration =
        InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
            .doNotAcquirePackage("apiserver.")
            // The report messages too: the events the server decodes are the classes the tests read.
            .doNotAcquirePackage("net.obrinex.bigdatasdk.proto.")
            .build()
}
