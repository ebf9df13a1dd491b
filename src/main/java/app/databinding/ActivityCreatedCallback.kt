package app.databinding

import android.app.Activity
import android.os.Bundle
import app.ad.ActivityNavigator

/**
 * Puts each created activity on top of [ActivityNavigator.activityStack], so the navigator starts
 * new screens from the current one.
 */
object ActivityCreatedCallback : (Activity, Bundle?) -> Unit {
    override fun invoke(activity: Activity, savedInstanceState: Bundle?) {
        ActivityNavigator.activityStack.add(activity)
    }
}
