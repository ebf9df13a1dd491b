package app.databinding

import android.app.Activity
import app.ad.ActivityNavigator

/**
 * Takes a destroyed activity off [ActivityNavigator.activityStack].
 */
object ActivityDestroyedCallback : (Activity) -> Unit {
    override fun invoke(activity: Activity) {
        ActivityNavigator.activityStack.remove(activity)
    }
}
