package app.menu

import app.ad.ActivityNavigator
import com.x1262880469.bpo.ui.mycollect.MyCollectActivity

object OpenMyCollectAction : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        ActivityNavigator.instance.launchActivity(MyCollectActivity::class.java)
    }
}
