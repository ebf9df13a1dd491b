package com.x1262880469.bpo

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager.widget.ViewPager
import app.ad.ActivityNavigator
import app.language.LanguageHelper
import com.kys.busiya.mytabbar.JPTabBar
import com.x1262880469.bpo.ui.loginregister.LoginFragment
import com.x1262880469.bpo.ui.loginregister.LoginRegisterActivity
import com.x1262880469.bpo.ui.loginregister.RegisterFragment
import com.x1262880469.bpo.ui.main.MainActivity
import com.x1262880469.bpo.ui.settings.SettingsActivity
import com.x1262880469.bpo.ui.splash.SplashActivity
import l0.w.r
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The Mine tab, login, register, forgotten password and sign-in, run from the app's start. */
@RunWith(AppTestRunner::class)
class MineLoginTest {

    @Before
    fun signedOutInUzbekistan() {
        ActivityNavigator.activityStack.clear()
        r.y1("sp_token", App.instance, "token", "")
        r.y1("sp_user_info", App.instance, "userInfo", "")
        r.y1("app_language", App.instance, "save_country", 1)
        LanguageHelper.setCountryType(0)
    }

    /** Splash, then MainActivity with its Mine tab tapped. */
    private fun mineTab(): MainActivity {
        val splash = AppRun.launch(SplashActivity::class.java).windowFocusChanged(true).get()
        AppRun.pump()
        AppRun.advance(4000)
        val main = AppRun.follow(splash)!!.get() as MainActivity
        AppRun.pump()
        tapMine(main)
        return main
    }

    private fun tapMine(main: MainActivity) {
        val bar = main.findViewById<JPTabBar>(R.id.jpTabBar)
        bar.tabItems!!.last().performClick()
        AppRun.pump(500)
    }

    /** Follows the activity [from] started; a finished one is closed as Android would. */
    private fun next(from: Activity): Activity {
        val next = AppRun.follow(from)!!.get()
        AppRun.pump(500)
        return next
    }

    private fun close(controller: Activity) {
        assertTrue(controller.isFinishing)
        ActivityNavigator.activityStack.remove(controller)
    }

    private inline fun <reified T : Fragment> page(host: FragmentActivity): T =
        host.supportFragmentManager.fragments.filterIsInstance<T>().first()

    private fun View.type(id: Int, text: String) {
        val field = findViewById<EditText>(id)
        field.requestFocus()
        field.setText(text)
    }

    private fun pickPrefix(root: View, choice: Int) {
        root.findViewById<View>(R.id.tvPhonePrefix).performClick()
        AppRun.pump(300)
        ShadowDialog.getLatestDialog().findViewById<View>(choice).performClick()
        AppRun.pump(300)
    }

    private fun login(host: LoginRegisterActivity, account: String, password: String) {
        val root = page<LoginFragment>(host).requireView()
        root.type(R.id.etAccount, account)
        root.type(R.id.etPassword, password)
        root.findViewById<View>(R.id.llLoginSubmit).performClick()
    }

    private fun mineName(main: MainActivity): String? =
        main.findViewById<TextView>(R.id.tvAccount).takeIf { it.visibility == View.VISIBLE }?.text?.toString()

    @Test
    fun aNewUserRegistersWithAKazakhNumberThenLogsOutAndBackIn() {
        var main = mineTab()
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.tvLogin).visibility)
        main.findViewById<View>(R.id.tvLogin).performClick()
        val host = next(main) as LoginRegisterActivity
        host.findViewById<ViewPager>(R.id.viewPager).currentItem = 1
        AppRun.pump(300)
        val form = page<RegisterFragment>(host).requireView()
        pickPrefix(form, R.id.tvKazakhstan)
        form.type(R.id.etAccount, "7012345678")
        form.type(R.id.etPassword, "secret1")
        form.findViewById<View>(R.id.cbTip).performClick()
        form.findViewById<View>(R.id.llRegisterSubmit).performClick()

        assertTrue(AppRun.pumpUntil { host.isFinishing })
        val user = AppRun.server.withStore { store -> store.users.values.single { it.mobile == "7012345678" } }
        assertEquals(2, LanguageHelper.getCountryType())
        main = next(host) as MainActivity
        close(host)
        AppRun.pump()
        tapMine(main)
        assertEquals(user.nickname, mineName(main))

        // Settings: log out.
        main.findViewById<View>(R.id.llSettings).performClick()
        val settings = next(main) as SettingsActivity
        settings.findViewById<View>(R.id.tvLogout).performClick()
        AppRun.pump(300)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvPositive).performClick()
        AppRun.pump()
        assertFalse(r.Y0())
        close(settings)
        assertEquals(null, mineName(main))

        // And back in.
        main.findViewById<View>(R.id.tvLogin).performClick()
        val again = next(main) as LoginRegisterActivity
        pickPrefix(page<LoginFragment>(again).requireView(), R.id.tvKazakhstan)
        login(again, "7012345678", "secret1")
        assertTrue(AppRun.pumpUntil { again.isFinishing })
        close(again)
        AppRun.pump()
        assertEquals(user.nickname, mineName(main))
    }
}
