package app

import app.databinding.GeneratedFlags

/**
 * Build settings: the mode (debug toasts show only in the debug mode, a staging build) and the
 * product flavor, which picks the push topic of the Uzbekistan region.
 */
object AppConfig {
    @JvmField
    val MODE_DEBUG = GeneratedFlags.ENV_STAGING

    @JvmField
    val currentMode = GeneratedFlags.environment

    const val FLAVOR_UZ = "uz"

    // This build serves both countries and subscribes everyone to "gilos", so the Uzbekistan topic
    // must be "gilosUz", which is the UZ flavor's.
    const val flavor = FLAVOR_UZ
}
