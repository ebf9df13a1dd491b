package app.play.pager.action

import androidx.fragment.app.FragmentActivity
import app.prefs.AppSettings
import com.x1262880469.bpo.ui.play.pager.PlayVideoPagerFragment

class PagerDismissCallback(
    private val fragment: PlayVideoPagerFragment,
    private val callback: () -> Unit,
    private val activity: FragmentActivity
) : () -> Unit {
    override fun invoke() {
        fragment.networkChecked = false
        callback()
        
        // Once agreed, the mobile-data warning is not shown again in this run.
        AppSettings.showMobileDataWarning = false
    }
}
