package app.menu

import app.ad.ActivityNavigator
import com.x1262880469.bpo.ui.message.MessageActivity

object OpenMessageAction : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        ActivityNavigator.instance.launchActivity(MessageActivity::class.java)
    }
}
