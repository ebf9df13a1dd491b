package app.menu

import app.ad.ActivityNavigator
import com.x1262880469.bpo.ui.history.HistoryActivity

object OpenHistoryAction : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        ActivityNavigator.instance.launchActivity(HistoryActivity::class.java)
    }
}
