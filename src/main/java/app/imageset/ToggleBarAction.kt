package app.imageset

import com.x1262880469.bpo.ui.detail.imageset.ImageSetActivity
import com.x1262880469.bpo.ui.detail.imageset.ImageSetItemFragment

/**
 * A tap on a loaded image: toggles full screen, or opens the ad on an ad page.
 */
class ToggleBarAction(val fragment: ImageSetItemFragment) : () -> Unit {
    override fun invoke() {
        fragment.run {
            // Taps on an ad page open the ad instead of toggling full screen.
            if (isAd) openAd()
            else {
                val activity = activity
                // Full screen is only flipped when the host is an ImageSetActivity; otherwise the
                // tap does nothing.
                if (activity != null && activity is ImageSetActivity) {
                    activity.isFullScreen = !activity.isFullScreen
                    activity.updateUiVisibility()
                }
            }
        }
    }
}
