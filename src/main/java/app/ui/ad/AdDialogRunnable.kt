/*
 * Closes the given ad dialog when run, so it can be posted as a Runnable.
 */
package app.ui.ad

import com.x1262880469.bpo.ui.ad.AdFragmentDialog

class AdDialogRunnable(private val dialog: AdFragmentDialog) : Runnable {
    override fun run() {
        dialog.closeDialog()
    }
}
