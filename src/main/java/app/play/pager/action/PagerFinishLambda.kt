/*
 * Clears the fragment's network-check flag and finishes the activity; the callback passed in is
 * neither stored nor called.
 */
package app.play.pager.action

import androidx.fragment.app.FragmentActivity
import com.x1262880469.bpo.ui.play.pager.PlayVideoPagerFragment

class PagerFinishLambda(
    private val fragment: PlayVideoPagerFragment,
    callback: () -> Unit,
    private val activity: FragmentActivity
) : () -> Unit {
    override fun invoke() {
        fragment.networkChecked = false
        activity.finish()
    }
}
