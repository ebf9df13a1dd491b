/*
 * Marks the fragment to resume, and when App.isLoaded is false, resumes the small video player and
 * records a play history entry.
 */
package app.play.pager.action

import com.x1262880469.bpo.App
import com.x1262880469.bpo.R
import com.x1262880469.bpo.ui.play.pager.PlayVideoPagerFragment
import com.x1262880469.bpo.ui.play.pager.player.SmallVideoPlayer

class PagerStopLambda(private val fragment: PlayVideoPagerFragment) : () -> Unit {
    override fun invoke() {
        fragment.needResume = true

        if (!App.isLoaded) {
            // Any exception, such as requireView throwing when the fragment has no view, is only
            // printed, so history is still added.
            try {
                val videoPlayer = fragment.requireView().findViewById<SmallVideoPlayer>(R.id.smallVideoPlayer)
                videoPlayer.playOrResume()
            } catch (e: Exception) {
                e.printStackTrace()
            }

            //加入历史
            fragment.viewModel.addPlayHistory()
        }
    }
}
