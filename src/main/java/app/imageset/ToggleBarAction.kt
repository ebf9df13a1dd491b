package app.imageset

import com.x1262880469.bpo.ui.detail.imageset.ImageSetActivity

class ToggleBarAction(val owner: PreviewLoaderController) : () -> Unit {
    override fun invoke() {
        owner.fragment.run {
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
