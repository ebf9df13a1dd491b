package app.ui.text

import lib.util.AppUtils

/**
 * Pixel sizes converted from dp values
 */
object SizeConstants {
    /**
     * Values are converted once when the object is first loaded.
     */
    @JvmField
    val SMALL_DP: Int = AppUtils.dp(5)

    @JvmField
    val MEDIUM_DP: Int = AppUtils.dp(4)

    @JvmField
    val LARGE_DP: Int = AppUtils.dp(10)

    @JvmField
    val XLARGE_DP: Int = AppUtils.dp(20)
}
