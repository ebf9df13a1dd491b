/*
 * Holds mutable process-wide values with defaults. The offset is seeded from AppSettings when the
 * object first initializes, and there is also an integer queue and an AdProvider array keyed by
 * int.
 */
package app.ui.text

import android.util.SparseArray
import app.ads.AdProvider
import app.prefs.AppSettings

object OffsetSettings {
    var extraCount = 2
    var offset: Int = AppSettings.offset
    var offsetQueue = mutableListOf<Int>()
    var minPerRound: Int = 1
    var maxPerRound: Int = 3
    var stepPerRound: Int = 1
    var cachedValue: Int = 0
    var pools = SparseArray<AdProvider>()
}
