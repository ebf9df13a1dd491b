/*
 * Calls toggleZan with the visible flag fixed at construction; the Boolean argument is ignored.
 */
package app.play.pager.action

import com.x1262880469.bpo.ui.play.pager.PlayVideoPagerFragment

class PagerRefreshLambda(private val fragment: PlayVideoPagerFragment, private val visible: Boolean) : (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {
        fragment.viewModel.toggleZan(visible)
    }
}
