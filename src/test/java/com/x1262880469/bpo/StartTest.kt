/*
 * Launches the app from SplashActivity the way Android does, answers the first-run country dialog,
 * and checks the language switch and MainActivity's home content. AppRun steps the main looper and
 * the clock between steps, so the splash delay, the switch and the server loads all finish in the
 * expected order.
 */
package com.x1262880469.bpo

import android.view.View
import app.language.LanguageHelper
import com.kys.busiya.mytabbar.JPTabBar
import com.x1262880469.bpo.ui.main.MainActivity
import com.x1262880469.bpo.ui.splash.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.shadows.ShadowDialog

/** The start as Android runs it: Application, SplashActivity, then MainActivity and its tabs. */
@RunWith(AppTestRunner::class)
class StartTest {

    @Test
    fun firstRunAsksTheCountryThenKazakhstanSwitchesTheLanguageAndHomeFillsFromTheServer() {
        LanguageHelper.setCountryType(0) // a new process has read no country yet
        val splash = AppRun.launch(SplashActivity::class.java).windowFocusChanged(true).get()
        AppRun.pump()
        // Moves the clock past the splash delay so the splash starts its next activity.
        AppRun.advance(4000)
        var main = AppRun.follow(splash)!!.get()
        AppRun.pump()
        AppRun.advance(4000)
        AppRun.pump()

        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        dialog.findViewById<View>(R.id.tvKazakhstan).performClick()
        // Gives the language change time to apply before the country and locale are read.
        AppRun.pump(3000)
        assertEquals(2, LanguageHelper.getCountryType())
        assertEquals("kk", main.resources.configuration.locales[0].language)

        // A new activity may start after the language switch; if so, its instance replaces main.
        AppRun.follow(main)?.get()?.let { main = it }
        assertTrue(main is MainActivity)
        val titles = AppRun.server.withStore { store -> store.items.values.map { it.title } }
        // Home counts as filled once any text on screen matches a title in the server's store.
        assertTrue(AppRun.pumpUntil { AppRun.texts(main.window.decorView).any { it in titles } })
        assertEquals(3, main.findViewById<JPTabBar>(R.id.jpTabBar).tabsCount)
    }
}
