/*
 * Drives the Mine tab, login, register, forgotten password and social sign-in, starting from the
 * app's start. Screens opens the Mine tab, returns the activity each screen started through next,
 * and closes it through close. The tests type key by key through type, so the fields' own rules
 * apply as they do for a user, and they tap links through their spans. Results are checked in the
 * views, in toasts, and in the server's store, including its users and token counts. The social
 * sign-in tests swap SocialLoginUtils.platform for an object that calls the listener directly, and
 * always put the previous platform back in finally.
 */
package com.x1262880469.bpo

import android.app.Activity
import android.content.Intent
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.language.LanguageHelper
import com.google.android.material.tabs.TabLayout
import com.kys.busiya.mytabbar.JPTabBar
import com.x1262880469.bpo.ui.history.HistoryActivity
import com.x1262880469.bpo.ui.loginregister.ChoosePhoneStartDialog
import com.x1262880469.bpo.ui.loginregister.LoginFragment
import com.x1262880469.bpo.ui.loginregister.LoginRegisterActivity
import com.x1262880469.bpo.ui.loginregister.RegisterFragment
import com.x1262880469.bpo.ui.main.MainActivity
import com.x1262880469.bpo.ui.message.MessageActivity
import com.x1262880469.bpo.ui.mycollect.MyCollectActivity
import com.x1262880469.bpo.ui.mycomment.MyCommentActivity
import com.x1262880469.bpo.ui.settings.SettingsActivity
import com.x1262880469.bpo.ui.web.WebViewActivity
import l0.w.r
import lib.app.core.social.login.LoginPlatform
import lib.app.core.social.login.SocialLoginListener
import lib.app.core.social.login.SocialLoginUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The Mine tab, login, register, forgotten password and sign-in, run from the app's start. */
@RunWith(AppTestRunner::class)
class MineLoginTest {

    @Before
    @After // the app's statics outlive a test: the next class starts as a new process would
    fun signedOutInUzbekistan() = AppRun.signedOutInUzbekistan()

    /**
     * JUnit builds a new test instance for each test, so each test starts with its own Screens.
     */
    private val screens = AppRun.Screens()

    private fun registerTab(host: LoginRegisterActivity) {
        // Tab 1 is the register page, and the login page is tab 0.
        host.findViewById<TabLayout>(R.id.tabLayout).getTabAt(1)!!.view.performClick()
        AppRun.pump(300)
    }

    /**
     * Returns the first fragment of type T in the host. first() throws when none is attached, for
     * example before the tab has been opened.
     */
    private inline fun <reified T : Fragment> page(host: FragmentActivity): T =
        host.supportFragmentManager.fragments.filterIsInstance<T>().first()

    /** Types [text] into the field [id] key by key, after clearing it. */
    private fun View.type(id: Int, text: String) {
        val field = findViewById<EditText>(id)
        field.requestFocus()
        field.text.clear()
        // Appending one character at a time runs the field's text watchers after each key. This is
        // how the length limits cut extra digits, and why a first wrong digit shows its toast at
        // once.
        text.forEach { field.text.append(it) }
    }

    private fun pickPrefix(root: View, choice: Int) {
        root.findViewById<View>(R.id.tvPhonePrefix).performClick()
        AppRun.pump(300)
        // The prefix list opens as a Dialog, and choice is the id of the country row to click.
        ShadowDialog.getLatestDialog().findViewById<View>(choice).performClick()
        AppRun.pump(300)
    }

    private fun login(host: LoginRegisterActivity, account: String, password: String) {
        val root = page<LoginFragment>(host).requireView()
        root.type(R.id.etAccount, account)
        root.type(R.id.etPassword, password)
        // No pump follows the submit, so callers either read a toast shown at once or wait with
        // pumpUntil.
        root.findViewById<View>(R.id.llLoginSubmit).performClick()
    }

    private fun mineName(main: MainActivity): String? =
        main.findViewById<TextView>(R.id.tvAccount).takeIf { it.visibility == View.VISIBLE }?.text?.toString()

    @Test
    fun aNewUserRegistersWithAKazakhNumberThenLogsOutAndBackIn() {
        var main = screens.mineTab()
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.tvLogin).visibility)
        main.findViewById<View>(R.id.tvLogin).performClick()
        val host = screens.next(main) as LoginRegisterActivity
        registerTab(host)
        val form = page<RegisterFragment>(host).requireView()
        pickPrefix(form, R.id.tvKazakhstan)
        form.type(R.id.etAccount, "7012345678")
        form.type(R.id.etPassword, "secret1")
        // The agreement box must be ticked, or the submit only shows the agree_not_checked toast,
        // as in the test below.
        form.findViewById<View>(R.id.cbTip).performClick()
        form.findViewById<View>(R.id.llRegisterSubmit).performClick()

        assertTrue(AppRun.pumpUntil { host.isFinishing })
        val user = AppRun.server.withStore { store -> store.users.values.single { it.mobile == "7012345678" } }
        // Registering with a Kazakhstan number changes the values LanguageHelper reports for
        // country and language.
        assertEquals(2, LanguageHelper.getCountryType())
        assertEquals(3, LanguageHelper.getLanguageType())
        val first = main
        // A successful register starts a new MainActivity from the host, and the first
        // MainActivity finishes.
        main = screens.next(host) as MainActivity
        screens.close(host)
        assertTrue(first.isFinishing)
        main.findViewById<JPTabBar>(R.id.jpTabBar).tabItems!!.last().performClick()
        AppRun.pump()
        assertEquals(user.nickname, mineName(main))

        // Settings: log out.
        main.findViewById<View>(R.id.llSettings).performClick()
        val settings = screens.next(main) as SettingsActivity
        settings.findViewById<View>(R.id.tvLogout).performClick()
        AppRun.pump(300)
        // Logout asks for confirmation in a Dialog. Its positive button completes the logout, and
        // the Mine tab's name disappears.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvPositive).performClick()
        AppRun.pump()
        assertFalse(r.Y0())
        screens.close(settings)
        assertEquals(null, mineName(main))

        // And back in.
        main.findViewById<View>(R.id.tvLogin).performClick()
        val again = screens.next(main) as LoginRegisterActivity
        // The prefix is chosen again on the new login page, because the Kazakhstan number is only
        // valid with that prefix.
        pickPrefix(page<LoginFragment>(again).requireView(), R.id.tvKazakhstan)
        login(again, "7012345678", "secret1")
        assertTrue(AppRun.pumpUntil { again.isFinishing })
        screens.close(again)
        AppRun.pump()
        assertEquals(user.nickname, mineName(main))
    }

    /**
     * Joins every text of the latest toast's view. It throws if no toast has been shown yet.
     */
    private fun toast(): String = AppRun.texts(ShadowToast.getLatestToast().view!!).joinToString()

    /**
     * Each successful login adds a token, so an unchanged count proves no login went through.
     */
    private fun tokens(): Int = AppRun.server.withStore { it.tokens.size }

    /** The login page, opened by the Mine tab's login button. */
    private fun loginPage(): Pair<MainActivity, LoginRegisterActivity> {
        val main = screens.mineTab()
        main.findViewById<View>(R.id.tvLogin).performClick()
        return main to screens.next(main) as LoginRegisterActivity
    }

    /** Taps the link [label] inside [tip], as a user taps a span. */
    private fun tapLink(tip: TextView, label: String) {
        val text = tip.text as Spanned
        val at = text.toString().indexOf(label)
        // Calls onClick of the single ClickableSpan that covers label. single() fails when the
        // label has no span or several.
        text.getSpans(at, at + label.length, ClickableSpan::class.java).single().onClick(tip)
        AppRun.pump(300)
    }

    /**
     * Reads the WebModel of the activity the given activity started most recently, without opening
     * it.
     */
    private fun openedPage(from: Activity): WebViewActivity.WebModel =
        shadowOf(from).nextStartedActivity.getParcelableExtra("intent_model")!!

    @Test
    fun loginRefusesAnEmptyPasswordLocallyAndShowsTheServersAnswerToAWrongOne() {
        val (_, host) = loginPage()
        val before = tokens()
        login(host, "901234567", "")
        // An empty password is refused on the page itself with str_107, before any request is
        // sent.
        assertEquals(host.getString(R.string.str_107), toast())
        login(host, "901234567", "wrong1")
        // A wrong password reaches the server, and its answer is shown as
        // account_password_not_match.
        assertTrue(AppRun.pumpUntil { toast() == host.getString(R.string.account_password_not_match) })
        assertEquals(before, tokens())
        assertFalse(host.isFinishing)
        // After the failed request, the login progress bar is GONE again.
        assertEquals(View.GONE, page<LoginFragment>(host).requireView().findViewById<View>(R.id.pbLogin).visibility)
    }

    @Test
    fun phoneNumbersFollowTheirCountrysRules() {
        val (_, first) = loginPage()
        // Turning the phone while the prefix list shows rebuilds the page, and the list closes.
        page<LoginFragment>(first).requireView().findViewById<View>(R.id.tvPhonePrefix).performClick()
        AppRun.pump(300)
        // Recreating the host while the prefix list shows builds a new LoginRegisterActivity. The
        // old list must not come back among the login page's child fragments.
        val host = screens.open.last().recreate().get() as LoginRegisterActivity
        AppRun.pump(300)
        assertTrue(page<LoginFragment>(host).childFragmentManager.fragments.none { it is ChoosePhoneStartDialog })
        val root = page<LoginFragment>(host).requireView()
        val before = tokens()
        // The first key, "8", already breaks the rule that numbers start with 9, so the toast
        // shows at once.
        root.type(R.id.etAccount, "8") // Uzbekistan: 9 digits starting with 9
        assertEquals(host.getString(R.string.please_input_valid_mobile_number), toast())
        // The number has nine digits but a wrong first digit, so the submit is refused with
        // str_108 and no request is sent.
        login(host, "812345678", "123456")
        assertEquals(host.getString(R.string.str_108), toast())
        // Ten digits are typed, but the field keeps only the first nine.
        root.type(R.id.etAccount, "9012345678")
        assertEquals("901234567", root.findViewById<EditText>(R.id.etAccount).text.toString())

        pickPrefix(root, R.id.tvKazakhstan) // Kazakhstan: 10 digits starting with 7
        assertEquals(host.getString(R.string.kz_start_phone), root.findViewById<TextView>(R.id.tvPhonePrefix).text.toString())
        // With Kazakhstan, a number starting with 9 is refused, and so is a nine-digit number
        // starting with 7.
        login(host, "901234567", "123456")
        assertEquals(host.getString(R.string.str_108), toast())
        login(host, "701234567", "123456")
        assertEquals(host.getString(R.string.str_108), toast())
        // Eleven digits are typed, and only ten are kept.
        root.type(R.id.etAccount, "70123456789")
        assertEquals("7012345678", root.findViewById<EditText>(R.id.etAccount).text.toString())
        assertEquals(before, tokens())
    }

    @Test
    fun leavingThePhoneFieldChecksTheAccountOnTheServer() {
        val (_, host) = loginPage()
        val login = page<LoginFragment>(host).requireView()
        login.type(R.id.etAccount, "955555555")
        // Moving focus to the password field makes the account field check its number with the
        // server. An unknown number gives mobile_is_not_exist.
        login.findViewById<View>(R.id.etPassword).requestFocus()
        assertTrue(AppRun.pumpUntil { toast() == host.getString(R.string.mobile_is_not_exist) })

        registerTab(host)
        val register = page<RegisterFragment>(host).requireView()
        register.type(R.id.etAccount, "901234567")
        register.findViewById<View>(R.id.etPassword).requestFocus()
        // On the register page the same check runs the other way, and a number that already exists
        // gives this_account_has_register.
        assertTrue(AppRun.pumpUntil { toast() == host.getString(R.string.this_account_has_register) })
    }

    @Test
    fun registerWantsAPasswordOf6To12AndTheAgreementTicked() {
        val (_, host) = loginPage()
        registerTab(host)
        val form = page<RegisterFragment>(host).requireView()
        val before = AppRun.server.withStore { it.users.size }
        form.type(R.id.etAccount, "933333333")
        form.type(R.id.etPassword, "12345")
        form.findViewById<View>(R.id.llRegisterSubmit).performClick()
        // Five characters are refused at submit with the at-least-6 toast.
        assertEquals(host.getString(R.string.password_at_least_6_digits), toast())
        form.type(R.id.etPassword, "1234567890123")
        // Thirteen characters are typed, and the field keeps twelve.
        assertEquals("123456789012", form.findViewById<EditText>(R.id.etPassword).text.toString())
        form.findViewById<View>(R.id.llRegisterSubmit).performClick()
        // With a valid password, the unticked agreement is the only reason left to refuse the
        // submit.
        assertEquals(host.getString(R.string.agree_not_checked), toast())
        AppRun.pump(300)
        // The user count is unchanged, which proves neither refused submit created a user.
        assertEquals(before, AppRun.server.withStore { it.users.size })
    }

    @Test
    fun aForgottenPasswordIsResetAndTheNewOneLogsIn() {
        AppRun.server.withStore { it.newUser("7044444444", "oldpass") }
        val (main, host) = loginPage()
        page<LoginFragment>(host).requireView().findViewById<View>(R.id.tvForgetPassword).performClick()
        val forget = screens.next(host)
        // The forgotten-password screen is a whole activity, so its decor view serves as the root
        // for picking a prefix and typing.
        val form = forget.window.decorView
        pickPrefix(form, R.id.tvKazakhstan)
        form.type(R.id.etAccount, "7044444444")
        form.type(R.id.etPassword, "newpass")
        forget.findViewById<View>(R.id.llForgetPasswordSubmit).performClick()
        assertTrue(AppRun.pumpUntil { forget.isFinishing })
        // The success toast shows once the reset screen finishes, and the new password then logs
        // in.
        assertEquals(host.getString(R.string.text_reset_password_success), toast())
        screens.close(forget)

        pickPrefix(page<LoginFragment>(host).requireView(), R.id.tvKazakhstan)
        login(host, "7044444444", "newpass")
        assertTrue(AppRun.pumpUntil { host.isFinishing })
        screens.close(host)
        // A user created with newUser has no chosen name, so the Mine tab shows "User" followed by
        // the id.
        assertEquals("User" + AppRun.server.withStore { s -> s.userByMobile("7044444444")!!.id }, mineName(main))
    }

    @Test
    fun aFacebookSignInCreatesAndLogsInAUserThroughThirdLogin() {
        val (main, host) = loginPage()
        val facebook = page<LoginFragment>(host).requireView().findViewById<View>(R.id.ivFacebook)
        facebook.performClick() // the stand-in refuses: its progress closes and nobody is signed in
        AppRun.pump(500)
        // After the refusal no DialogFragment remains in the host, so the sign-in's progress
        // dialog has closed.
        assertTrue(host.supportFragmentManager.fragments.none { it is DialogFragment })
        assertFalse(host.isFinishing || r.Y0())

        val standIn = SocialLoginUtils.platform
        // The replacement calls onStart and then onSuccess with uid, name and iconurl. The login
        // page sends these to the server, which creates the user that userByThird(1, "fb-1001")
        // finds.
        SocialLoginUtils.platform = object : LoginPlatform {
            override fun login(activity: FragmentActivity, platform: Int, listener: SocialLoginListener) {
                listener.onStart(platform)
                listener.onSuccess(platform, mapOf("uid" to "fb-1001", "name" to "Timur", "iconurl" to ""))
            }

            override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {}
        }
        try {
            facebook.performClick()
            assertTrue(AppRun.pumpUntil { host.isFinishing })
            screens.close(host)
            AppRun.pump()
            val user = AppRun.server.withStore { s -> s.userByThird(1, "fb-1001")!! }
            assertEquals("Timur", user.nickname)
            assertEquals("Timur", mineName(main))
        } finally {
            // The platform is shared outside this test, so it is restored even if an assertion
            // fails.
            SocialLoginUtils.platform = standIn
        }
    }

    @Test
    fun theAgreementAndPrivacyLinksOpenTheirPages() {
        val (_, host) = loginPage()
        // Every agreement and privacy link points under the server's public/share/ path, with a
        // hash route after it.
        val share = AppRun.server.baseUrl + "public/share/"
        val tip = page<LoginFragment>(host).requireView().findViewById<TextView>(R.id.tvTip)
        tapLink(tip, host.getString(R.string.service_agreement_))
        val web = screens.next(host) as WebViewActivity
        assertEquals(host.getString(R.string.service_agreement), web.findViewById<TextView>(R.id.tvTitle).text.toString())
        // The sequence follows each first child down from flWebRoot until it reaches the WebView.
        // first() throws if the chain ends without one.
        val webView = (web.findViewById<ViewGroup>(R.id.flWebRoot)).let { root -> generateSequence(root as View) { (it as? ViewGroup)?.getChildAt(0) }.first { it is WebView } }
        assertEquals(share + "#/service/1", shadowOf(webView as WebView).lastLoadedUrl)
        web.findViewById<View>(R.id.ivBack).performClick()
        screens.close(web)
        tapLink(tip, host.getString(R.string.privacy_policy_))
        // The privacy link is only checked through the started intent's WebModel, without opening
        // the page.
        assertEquals(share + "#/privacy/1", openedPage(host).url)

        registerTab(host)
        val registerTip = page<RegisterFragment>(host).requireView().findViewById<TextView>(R.id.tvTip)
        tapLink(registerTip, host.getString(R.string.user_agreement))
        // The register page's links lead to the same two URLs as the login page's links.
        assertEquals(share + "#/service/1", openedPage(host).url)
        tapLink(registerTip, host.getString(R.string.privacy_policy))
        val privacy = openedPage(host)
        assertEquals(share + "#/privacy/1", privacy.url)
        // The WebModel's title is the link's label.
        assertEquals(host.getString(R.string.privacy_policy), privacy.title)

        host.findViewById<View>(R.id.ivBack).performClick()
        screens.close(host)
        val main = screens.top
        main.findViewById<View>(R.id.llAgreement).performClick()
        assertEquals(share + "#/service/1", openedPage(main).url)
        main.findViewById<View>(R.id.llPrivacy).performClick()
        // The Mine tab's agreement and privacy rows start the same two URLs.
        assertEquals(share + "#/privacy/1", openedPage(main).url)
    }

    @Test
    fun aRequestAnswered1006LogsTheUserOut() {
        r.y1("sp_token", App.instance, "token", "expired")
        r.y1("sp_user_info", App.instance, "userInfo", "{\"nickname\":\"Aziz\"}")
        val main = screens.mineTab()
        // Once the Mine tab's request is answered, the app shows the login button again, clears
        // the name and starts LoginRegisterActivity.
        assertTrue(AppRun.pumpUntil { !r.Y0() })
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.tvLogin).visibility)
        assertEquals(null, mineName(main))
        assertEquals(LoginRegisterActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }

    @Test
    fun theMineMenuAsksForLoginThenOpensAndShowsTheUnreadBadge() {
        val main = screens.mineTab()
        main.findViewById<View>(R.id.tvMyCollection).performClick()
        val host = screens.next(main) as LoginRegisterActivity
        // A new user is created with one system message, so the unread badge shows "1" after
        // login.
        val uid = AppRun.server.withStore { s -> s.newUser("922222222", "123456").also { s.addSystemMessage(it.id, "Welcome") }.id }
        login(host, "922222222", "123456")
        assertTrue(AppRun.pumpUntil { host.isFinishing })
        // The collection tap that led to login is carried out after login, so MyCollectActivity is
        // started from main.
        assertEquals(MyCollectActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        screens.close(host)

        assertTrue(AppRun.pumpUntil { main.findViewById<TextView>(R.id.tvUnreadCount).visibility == View.VISIBLE })
        assertEquals("1", main.findViewById<TextView>(R.id.tvUnreadCount).text.toString())
        assertEquals("User$uid", mineName(main))
        // Each row, now allowed, starts its own screen. Only the started intent's class is checked
        // for each.
        for ((row, screen) in listOf(R.id.clNotification to MessageActivity::class.java, R.id.tvMyComment to MyCommentActivity::class.java, R.id.tvHistoryRecords to HistoryActivity::class.java)) {
            main.findViewById<View>(row).performClick()
            assertEquals(screen.name, shadowOf(main).nextStartedActivity.component!!.className)
        }
    }

    @Test
    fun aTwitterSignInSendsItsOwnIdAndName() {
        val standIn = SocialLoginUtils.platform
        SocialLoginUtils.platform = object : LoginPlatform {
            // Unlike the previous test's replacement, this one calls only onSuccess, and with the
            // keys user_id and user_name. The server must still store the name under the user
            // found by userByThird(2, "tw-77").
            override fun login(activity: FragmentActivity, platform: Int, listener: SocialLoginListener) =
                listener.onSuccess(platform, mapOf("user_id" to "tw-77", "user_name" to "Madina"))

            override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {}
        }
        try {
            val (_, host) = loginPage()
            page<LoginFragment>(host).requireView().findViewById<View>(R.id.ivTwitter).performClick()
            assertTrue(AppRun.pumpUntil { host.isFinishing })
            assertEquals("Madina", AppRun.server.withStore { s -> s.userByThird(2, "tw-77")!!.nickname })
        } finally {
            SocialLoginUtils.platform = standIn
        }
    }

    @Test
    fun aSignedInUserWithNoStoredProfileSeesItFromTheServer() {
        // Only a token is stored for the seeded user, with no profile saved in the app. The Mine
        // tab must fetch the name from the server.
        val token = AppRun.server.withStore { s -> s.issueToken(s.userByMobile("912345678")!!) }
        r.y1("sp_token", App.instance, "token", token)
        val main = screens.mineTab()
        assertTrue(AppRun.pumpUntil { mineName(main) == "Dilnoza" })
    }
}
