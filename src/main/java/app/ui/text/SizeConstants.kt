package app.ui.text

import l0.w.r

/**
 * Pixel sizes converted from dp values
 */
object SizeConstants {
    /**
     * Values are converted once when the object is first loaded.
     */
    @JvmField
    val SMALL_DP: Int = r.E(5)

    @JvmField
    val MEDIUM_DP: Int = r.E(4)

    @JvmField
    val LARGE_DP: Int = r.E(10)

    @JvmField
    val XLARGE_DP: Int = r.E(20)
}
