/*
 * Tracks the app's foreground state from activity lifecycle events, with the id choosing the
 * event: id 0 counts an activity coming in, id 1 handles a resume, and id 2 counts one going out.
 * Ids 0 and 2 share App.activityCount and ForegroundState. The count returns to zero only when
 * each id 0 call is matched by one id 2 call. On resume, id 1 either closes the current ad dialog
 * or may show the launch ad, using flags kept on App. Splash activities are ignored by every id.
 */
package unnamed

import android.app.Activity
import android.os.Bundle
import android.text.TextUtils
import com.x1262880469.bpo.App
import com.x1262880469.bpo.base.BaseActivity
import com.x1262880469.bpo.ui.ad.AdFragmentDialog
import com.x1262880469.bpo.ui.splash.SplashActivity
import app.ads.GilosAdsCache
import app.prefs.AppSettings
import app.ui.text.AppLogger
import app.ui.text.ForegroundState
import kotlin.jvm.internal.Lambda
import l0.w.r

/**
 * The id is fixed at construction and picks the branch on every call. Wherever app is used it is
 * cast to App, so any other object fails with ClassCastException.
 */
class AppLifecycleCallback(@JvmField val id: Int, @JvmField val app: Any) :
    Lambda<Unit>(1), Function1<Activity, Unit> {

    override fun invoke(activity: Activity) {
        // Ids other than 0, 1 and 2 throw NullPointerException.
        when (id) {
            0 -> {
                // Counts visible activities; the first one brings the app to the foreground
                if (activity !is SplashActivity) {
                    // The check comes before the increment, so only the activity that moves the
                    // count from 0 to 1 sets the foreground flag and writes the log.
                    if ((app as App).activityCount == 0) {
                        ForegroundState.setForeground(true)
                        AppLogger.log(AppLogger.logEnabled, "ActivityHelper", "\u524d\u53f0", 3)
                    }
                    (app as App).activityCount++
                }
            }
            1 -> {
                if (activity !is SplashActivity) {
                    // A pending dismiss request takes priority over showing an ad. It clears the
                    // foreground flag and the request, then closes any dialog kept in adDialog.
                    if (App.instance.dismissAdOnResume) {
                        ForegroundState.setForeground(false)
                        val application = app as App
                        application.dismissAdOnResume = false
                        application.adDialog?.closeDialog()
                    } else if (ForegroundState.isForeground && activity is BaseActivity) {
                        // Clearing the flag first means the ad check runs only on the first
                        // BaseActivity resume after the app enters the foreground, not on later
                        // resumes.
                        ForegroundState.setForeground(false)
                        val application = app as App
                        val launchAd = AppSettings.getLaunchAd()
                        AppLogger.log(AppLogger.logEnabled, "GilosAdsOperator", "\u672c\u6b21" + launchAd, 2)
                        // All three conditions must hold: no launch ad shown yet
                        // (App.launchAdShown is shared by all instances), a non-empty ad value,
                        // and GilosAdsCache.isCached() returning true.
                        if (!App.launchAdShown && !TextUtils.isEmpty(launchAd) && GilosAdsCache.isCached()) {
                            val nextLaunchTime = AppSettings.getNextLaunchTime()
                            // Show the launch ad again only once the saved count-down has passed
                            if (nextLaunchTime != 0L && System.currentTimeMillis() >= nextLaunchTime) {
                                // The flag is set before the dialog is built, so later resumes in
                                // this process skip this block.
                                App.launchAdShown = true
                                val dialog = AdFragmentDialog()
                                // A non-cancelable DialogFragment cannot be dismissed by the back
                                // key or by a touch outside it.
                                dialog.isCancelable = false
                                val bundle = Bundle()
                                bundle.putString("param_launch_ad", launchAd)
                                dialog.arguments = bundle
                                // Keeping the dialog on App lets the dismiss branch above close it
                                // on a later resume.
                                application.adDialog = dialog
                                dialog.showDialog(activity.supportFragmentManager)
                            }
                        }
                    }
                }
            }
            // Because && short-circuits, the prefix decrement runs only for non-splash activities.
            // The background work runs only when the decrement reaches exactly 0.
            2 -> {
                // The last visible activity leaving sends the app to the background
                if (activity !is SplashActivity && --(app as App).activityCount == 0) {
                    ForegroundState.setForeground(false)
                    // The value returned by r.A0 is treated as seconds and multiplied by a Long.
                    // For example, 5 becomes 5000 ms, and the next launch time is the current time
                    // plus 5000.
                    val countDown = (r.A0("sp_settings", App.instance, "key_launch_count_down", 3) as Number).toInt() * 1000L
                    val nextLaunchTime = System.currentTimeMillis() + countDown
                    r.y1("sp_settings", App.instance, "key_next_launch_time", nextLaunchTime)
                    AppLogger.log(AppLogger.logEnabled, "ActivityHelper", "\u540e\u53f0", 3)
                }
            }
            else -> throw NullPointerException()
        }
    }
}
