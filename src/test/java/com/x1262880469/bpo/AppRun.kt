package com.x1262880469.bpo

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import apiserver.StandInServer
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration

/**
 * Test host: the stand-in server on loopback, pointed at before the app's classes read their
 * addresses, and helpers that run the main looper while the app's requests go out for real.
 */
object AppRun {

    /** One server per sandbox: ApiService reads its address once. */
    val server: StandInServer by lazy {
        StandInServer().also {
            it.start()
            it.useForApp()
        }
    }

    /** Runs the main looper for [millis] of real time (requests answer on other threads). */
    fun pump(millis: Long = 1500) {
        val end = System.currentTimeMillis() + millis
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Moves the main looper's clock on, for delayed work such as timeouts. */
    fun advance(millis: Long) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))
    }

    /** Starts the launcher activity as Android would and follows the activities it starts. */
    fun <T : Activity> launch(type: Class<T>): ActivityController<T> =
        Robolectric.buildActivity(type).setup()

    /** Starts the activity [from] started last, as Android would. */
    fun follow(from: Activity): ActivityController<out Activity>? {
        val intent = shadowOf(from).nextStartedActivity ?: return null
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        return Robolectric.buildActivity(type, intent).setup()
    }

    /** The visible texts of a view tree, in drawing order. */
    fun texts(view: View): List<String> {
        if (view.visibility != View.VISIBLE) return emptyList()
        val own = (view as? TextView)?.text?.toString()?.takeIf { it.isNotBlank() }
        val children = (view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { texts(group.getChildAt(it)) } }
        return listOfNotNull(own) + children.orEmpty()
    }
}
