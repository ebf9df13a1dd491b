/*
 * A SeekBar.OnSeekBarChangeListener that forwards each event to an optional lambda fixed at
 * construction; onProgressChanged passes the bar, the new progress and whether the user made the
 * change.
 */
package app.listeners

import android.widget.SeekBar

class SeekBarCallbacks(
    val onProgressChanged: ((SeekBar?, Int, Boolean) -> Unit)? = null,
    val onStartTrackingTouch: ((SeekBar?) -> Unit)? = null,
    val onStopTrackingTouch: ((SeekBar?) -> Unit)? = null
) : SeekBar.OnSeekBarChangeListener {

    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        onProgressChanged?.invoke(seekBar, progress, fromUser)
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {
        onStartTrackingTouch?.invoke(seekBar)
    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        onStopTrackingTouch?.invoke(seekBar)
    }

}
