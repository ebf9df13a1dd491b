package com.x1262880469.bpo

import android.app.Activity
import android.content.pm.PackageManager
import android.graphics.drawable.GradientDrawable
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.FileProvider
import apiserver.StandInServer
import apiserver.TestServer
import app.ad.ActivityNavigator
import app.language.LanguageHelper
import com.kys.busiya.mytabbar.JPTabBar
import com.x1262880469.bpo.ui.main.MainActivity
import com.x1262880469.bpo.ui.splash.SplashActivity
import l0.w.r
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration

/**
 * Test host: the stand-in server on loopback, pointed at before the app's classes read their
 * addresses, and helpers that run the main looper while the app's requests go out for real.
 */
object AppRun {

    /** The stand-in server the app talks to (started by AppTestRunner before the app). */
    val server: StandInServer get() = TestServer.server

    /** Runs the main looper for [millis] of real time (requests answer on other threads). */
    fun pump(millis: Long = 1500) {
        val end = System.currentTimeMillis() + millis
        while (System.currentTimeMillis() < end) {
            // idle runs every task due now on the main looper, and the sleep gives network threads
            // time to post their replies.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Runs the main looper until [done] holds or [millis] of real time have passed. */
    fun pumpUntil(millis: Long = 10000, done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + millis
        while (System.currentTimeMillis() < end) {
            // done is checked after each 100 ms pump, so the default 10000 ms allows about 100
            // checks.
            pump(100)
            if (done()) return true
        }
        // One last check after the deadline, so a condition met during the final pump still
        // counts.
        return done()
    }

    /** Moves the main looper's clock on, for delayed work such as timeouts. */
    fun advance(millis: Long) {
        // idleFor moves the looper's fake clock, not real time, so delayed posts run at once;
        // mineTab uses 4000 ms after the splash.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))
    }

    /** Starts the launcher activity as Android would and follows the activities it starts. */
    fun <T : Activity> launch(type: Class<T>): ActivityController<T> =
        Robolectric.buildActivity(type).setup()

    /** Starts the activity [from] started last, as Android would. */
    fun follow(from: Activity): ActivityController<out Activity>? {
        // nextStartedActivity takes the intent off the shadow's queue, so each intent is read
        // once; null means nothing was started.
        var intent = shadowOf(from).nextStartedActivity ?: return null
        // The system's permission dialog is answered by the user (granting); intents for other
        // apps (settings, store, browser) are not followed.
        while (intent.component == null) {
            if (intent.action == "android.content.pm.action.REQUEST_PERMISSIONS") answerPermissions(from, true)
            else println("   (not followed: $intent)")
            pump(500)
            intent = shadowOf(from).nextStartedActivity ?: return null
        }
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        // Building with the intent keeps its extras, so the new activity sees what from put there.
        return Robolectric.buildActivity(type, intent).setup()
    }

    /** Answers the permission request [activity] made last, as the user would. */
    fun answerPermissions(activity: Activity, grant: Boolean) {
        val request = shadowOf(activity).lastRequestedPermission ?: return
        // Granting in the shadow application first makes later permission checks agree with the
        // result.
        if (grant) shadowOf(activity.application).grantPermissions(*request.requestedPermissions)
        val result = if (grant) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED
        // Every requested permission gets the same result; for example, two denied permissions
        // give [-1, -1].
        activity.onRequestPermissionsResult(
            request.requestCode, request.requestedPermissions, IntArray(request.requestedPermissions.size) { result }
        )
    }

    /** The colour an icon's one-shape placeholder shows in the icon's current state (selected or not). */
    fun shown(icon: View): Int = ((icon as ImageView).drawable.current as GradientDrawable).color!!.defaultColor

    /** Every view of a view tree, level by level. */
    fun views(root: View): Sequence<View> =
        generateSequence(listOf(root)) { views -> views.flatMap { v -> (v as? ViewGroup)?.let { g -> (0 until g.childCount).map(g::getChildAt) }.orEmpty() }.takeIf { it.isNotEmpty() } }
            .flatten()

    /** The visible texts of a view tree, in drawing order. */
    fun texts(view: View): List<String> {
        // A view that is not visible hides its whole subtree, even children set visible.
        if (view.visibility != View.VISIBLE) return emptyList()
        val own = (view as? TextView)?.text?.toString()?.takeIf { it.isNotBlank() }
        // Children follow the parent's own text in child index order, which is a ViewGroup's
        // default drawing order.
        val children = (view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { texts(group.getChildAt(it)) } }
        return listOfNotNull(own) + children.orEmpty()
    }

    /** The app's statics outlive a test: each starts signed out in Uzbekistan, as a new process would. */
    fun signedOutInUzbekistan() {
        // Empties the static activity stack, so activities of an earlier test are not found.
        ActivityNavigator.activityStack.clear()
        r.y1("sp_token", App.instance, "token", "")
        r.y1("sp_user_info", App.instance, "userInfo", "")
        r.y1("app_language", App.instance, "save_country", 1)
        // LanguageHelper keeps its own statics, so resetting the preference alone would leave the
        // earlier test's values.
        LanguageHelper.setCountryType(0)
        LanguageHelper.languageType = 0
        // FileProvider keeps the roots of the first test's folders; each test has its own.
        FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.let { (it.get(null) as MutableMap<*, *>).clear() }
    }

    /** The activities a test has open, the top last, each paused and resumed as Android would. */
    class Screens {
        val open = mutableListOf<ActivityController<out Activity>>()
        val top: Activity get() = open.last().get()

        /** Splash, then MainActivity with its Mine tab tapped. */
        fun mineTab(): MainActivity {
            // Window focus is delivered to the splash explicitly, through its controller.
            val splash = launch(SplashActivity::class.java).windowFocusChanged(true).get()
            pump()
            advance(4000)
            // The splash's intent is followed to MainActivity; the splash controller itself is not
            // kept in open.
            open += follow(splash)!!
            val main = top as MainActivity
            pump()
            // Taps the last tab item, which is expected to be Mine; tabItems must be set by now.
            main.findViewById<JPTabBar>(R.id.jpTabBar).tabItems!!.last().performClick()
            pump(500)
            return main
        }

        /** Opens the activity [from] started, over the top one. */
        fun next(from: Activity): Activity {
            val below = open.last()
            // This follows Android's order: the lower activity pauses, follow creates and resumes
            // the new one, and then the lower one stops.
            below.pause()
            open += follow(from)!!
            below.stop()
            pump(500)
            return top
        }

        /** Closes [activity], which finished itself; the one below comes back when it was on top. */
        fun close(activity: Activity) {
            assertTrue(activity.isFinishing)
            val controller = open.single { it.get() === activity }
            val wasTop = open.last() === controller
            open.remove(controller)
            controller.pause()
            // The one below restarts and resumes before the finished one stops and is destroyed,
            // as Android orders them.
            if (wasTop) open.last().restart().resume()
            controller.stop().destroy()
            pump(500)
        }
    }
}
