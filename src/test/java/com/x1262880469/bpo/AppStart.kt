/*
 * Drives the app from its launcher as a first start would, saving each screen it reaches as a
 * numbered PNG and printing that screen's texts. start launches SplashActivity with window focus
 * and then loops: it lets queued work run, advances by 4000, and follows whatever activity the
 * current one started. The loop stops once nothing new was started. It then answers the country
 * dialog if one is showing, follows again, and waits for the home list to fill before taking the
 * last shot. Both show overloads share the shots counter, so file names keep the order in which
 * screens were reached.
 */
package com.x1262880469.bpo

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import com.x1262880469.bpo.ui.splash.SplashActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File

/**
 * The README's start command (`mvn test -Dtest=AppStart`): starts the stand-in server, launches
 * the app under Robolectric from its launcher as Android would (Application, then SplashActivity),
 * follows it to the screens it opens, saves each as a PNG under target/screens and prints its
 * visible texts. It is the host's part only; surefire's default run leaves it out.
 */
@RunWith(AppTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {

    @Test
    fun start() {
        println("Stand-in server: " + AppRun.server.baseUrl)
        var activity: Activity = AppRun.launch(SplashActivity::class.java).windowFocusChanged(true).get()
        show(activity)
        while (true) {
            AppRun.pump()
            AppRun.advance(4000)
            AppRun.pump()
            // follow gives null when the activity started nothing, which ends the loop; otherwise
            // the newly started screen becomes the one shown and followed next.
            activity = AppRun.follow(activity)?.get() ?: break
            show(activity)
        }
        // A first run asks for the country; the user's answer is -Dbpo.country (uz or kz).
        val dialog = ShadowDialog.getLatestDialog()
        if (dialog != null && dialog.isShowing) {
            show(dialog.window!!.decorView, "dialog")
            // Any property value other than kz picks Uzbekistan, an unset property included.
            val choice = if (System.getProperty("bpo.country") == "kz") R.id.tvKazakhstan else R.id.tvUzbekastan
            dialog.findViewById<View>(choice)?.performClick()
            AppRun.pump(3000)
            // If the choice started another screen, that screen replaces activity; otherwise the
            // screen behind the dialog stays current.
            AppRun.follow(activity)?.get()?.let { activity = it }
        }
        // The first channel's list arrives from the server.
        AppRun.pumpUntil { activity.findViewById<View>(R.id.recyclerView)?.let { AppRun.texts(it).size > 3 } ?: false }
        show(activity)
    }

    private fun show(activity: Activity) = show(activity.window.decorView, activity.javaClass.simpleName)

    private fun show(root: View, name: String) {
        // Measuring with EXACTLY specs and laying out at 1080x1920 gives every shot the same size,
        // whatever display the sandbox reports.
        val bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888)
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 1080, 1920)
        root.draw(Canvas(bitmap))
        val dir = File("target/screens").apply { mkdirs() }
        // The prefix numbers files from 1 in the order they are taken, for example
        // 1-SplashActivity.png and then 2-<next screen>.png.
        val file = File(dir, "${++shots}-$name.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("== $name -> $file")
        AppRun.texts(root).forEach { println("   $it") }
    }

    /**
     * Shared by both overloads. JUnit builds a new instance for each test, so the count always
     * starts at 0.
     */
    private var shots = 0
}
