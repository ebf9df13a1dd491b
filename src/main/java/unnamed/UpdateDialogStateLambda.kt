/*
 * Updates UpdateDialog's upbOperate button from an integer argument. Variant 0 reads the integer
 * as a state code and advances the dialog's own state field along with the button. Variant 1
 * treats it as download progress and writes it to the button unchanged.
 */
package unnamed

import com.x1262880469.bpo.R
import com.x1262880469.bpo.update.UpdateDialog
import com.x1262880469.bpo.update.UpdateProgressButton
import kotlin.jvm.internal.Lambda

class UpdateDialogStateLambda(@JvmField val variant: Int,
                              @JvmField val dialog: Any) : Lambda<Unit>(1), Function1<Int, Unit> {
    override fun invoke(state: Int) {
        when (variant) {
            0 -> {
                val updateDialog = dialog as UpdateDialog
                // The checks read the argument, not updateDialog.state, so each call runs at most
                // one block. For example, 1 resets progress to 0 and sets state 2; 2 sets status 3
                // and state 3; 3 sets status 4 and state 1. Other values change nothing.
                // requireView throws if the dialog has no view.
                if (state == 1) {
                    updateDialog.requireView().findViewById<UpdateProgressButton>(R.id.upbOperate).progress = 0
                    updateDialog.state = 2
                }
                if (state == 2) {
                    updateDialog.requireView().findViewById<UpdateProgressButton>(R.id.upbOperate)
                        .status = 3
                    updateDialog.state = 3
                }
                if (state == 3) {
                    updateDialog.requireView().findViewById<UpdateProgressButton>(R.id.upbOperate)
                        .status = 4
                    updateDialog.state = 1
                }
            }
            1 -> {
                // here the value is the download progress
                (dialog as UpdateDialog).requireView().findViewById<UpdateProgressButton>(R.id.upbOperate).progress = state
            }
            else -> throw NullPointerException()
        }
    }
}
