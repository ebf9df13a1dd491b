package app.menu

import app.ad.ActivityNavigator
import com.x1262880469.bpo.ui.mycomment.MyCommentActivity

object OpenMyCommentAction : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        ActivityNavigator.instance.launchActivity(MyCommentActivity::class.java)
    }
}
