package app

import app.databinding.GeneratedFlags

/**
 * The build environment for debug-only toasts: ENV_DEBUG is the staging build.
 */
object DebugUtil {
    @JvmField
    val ENV_DEBUG = GeneratedFlags.ENV_STAGING

    @JvmField
    val env = GeneratedFlags.environment
}
