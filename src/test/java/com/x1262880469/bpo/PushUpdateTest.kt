/*
 * Drives the app from its start to check the update dialog, push notifications and push token
 * uploads against the server's store. Each test edits store fields through AppRun.server.withStore
 * and then starts the home screen, and the @After puts the seeded version values back.
 * AppRun.pumpUntil returns whether its condition came true, so every wait is wrapped in
 * assertTrue. The download, push-token and push-switch tests reach private statics by reflection,
 * so each test works with its own folders and its own HTTP client state.
 */
package com.x1262880469.bpo

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import app.login.LoginViewModel
import app.login.login
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.RemoteMessage
import com.x1262880469.bpo.model.bean.News
import com.x1262880469.bpo.push.FCMService
import com.x1262880469.bpo.ui.detail.news.NewsDetailActivity
import com.x1262880469.bpo.ui.main.MainActivity
import com.x1262880469.bpo.ui.splash.SplashActivity
import com.x1262880469.bpo.update.UpdateDialog
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.net.URL

/** The update check at start, push messages and the push token, from the app's start. */
@RunWith(AppTestRunner::class)
class PushUpdateTest {

    /**
     * Read when the instance is built, before any test body runs. JUnit makes a new instance per
     * test, so each test records the versionCode and update it found: seeded[0] is versionCode and
     * seeded[1] is update.
     */
    private val seeded = AppRun.server.withStore { s -> s.version.let { listOf(it.versionCode, it.update) } }

    @After
    fun restoreVersionAndSettle() {
        AppRun.server.withStore { s -> s.version.versionCode = seeded[0]; s.version.update = seeded[1] }
        AppRun.pump(2000) // requests still out answer into this test's app, not the next one's
    }

    /**
     * Changes the store's version record so the next start's update check finds it. The dialog
     * assertions depend on the app treating this code as newer than its own. forced maps to update
     * 1, otherwise 0, and the caller reads versionName and des from the record that withStore
     * returns.
     */
    private fun newerVersion(forced: Boolean) = AppRun.server.withStore { s ->
        s.version.versionCode = 20301231
        s.version.update = if (forced) 1 else 0
        s.version.channel = 3
        s.version
    }

    /** A new process: the update check runs once per process, at the first main screen. */
    private fun startHome(): android.app.Activity {
        App.enabled = true
        return HomeFeedTest.startHome()
    }

    /**
     * Casts to MainActivity and takes the first UpdateDialog among its fragments, or null when
     * none was added.
     */
    private fun updateDialog(main: android.app.Activity): UpdateDialog? =
        (main as MainActivity).supportFragmentManager.fragments.filterIsInstance<UpdateDialog>().firstOrNull()

    @Test
    fun aNewerVersionShowsItsNotesDownloadsTheApkWithProgressAndOffersItsInstall() {
        val version = newerVersion(forced = false)
        // Sets ApkDownloader's static apkDir to this run's external files folder plus "/apk/". It
        // must be set before the download click, or the file lands in a folder left by an earlier
        // test.
        app.update.ApkDownloader::class.java.getDeclaredField("apkDir").apply { isAccessible = true }
            .set(null, App.instance.getExternalFilesDir("")?.path + "/apk/")
        val main = startHome()
        // Waits for the dialog's view, not just the fragment, because the lookups below need an
        // inflated view.
        assertTrue(AppRun.pumpUntil { updateDialog(main)?.view != null })
        val view = updateDialog(main)!!.requireView()
        assertTrue(view.findViewById<TextView>(R.id.tvUpdateTitle).text.endsWith(version.versionName))
        assertEquals(version.des, view.findViewById<TextView>(R.id.tvUpdateInfo).text.toString())
        // Cancel is shown because update is 0 here; aForcedUpdateHasNoCancel checks the other
        // case.
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.tvUpdateCancel).visibility)

        // The first click starts the download. The button's text turns into the update string once
        // the bar has reached 100.
        view.findViewById<View>(R.id.upbOperate).performClick()
        assertTrue(AppRun.pumpUntil { AppRun.texts(view).contains(main.getString(R.string.update)) })
        assertEquals(100, view.findViewById<android.widget.ProgressBar>(R.id.pbProgress).progress)

        // FileProvider and the downloader keep the folders of the first test that used them; each test has its own.
        androidx.core.content.FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.let { (it.get(null) as MutableMap<*, *>).clear() }
        // The second click, made after the download has finished, asks to install. The
        // FileProvider cache was cleared just before so the authority's paths resolve against this
        // test's folders.
        view.findViewById<View>(R.id.upbOperate).performClick()
        val install = shadowOf(main.application).nextStartedActivity
        assertEquals(Intent.ACTION_INSTALL_PACKAGE, install.action)
        assertEquals("com.x1262880469.bpo.FileProvider", install.data!!.authority)
        // The file the app wrote is found through getApkPath applied to the same URL the server
        // serves, files/app-<versionCode>.apk.
        val url = AppRun.server.baseUrl + "files/app-${version.versionCode}.apk"
        val apk = File(app.update.ApkDownloader.getApkPath(url))
        assertEquals(apk.name, install.data!!.lastPathSegment)
        // Byte-for-byte equality with a fresh read of the URL shows the whole file arrived.
        assertArrayEquals(URL(url).readBytes(), apk.readBytes())
    }

    @Test
    fun anUpToDateAppShowsNoDialog() {
        val upToDate = startHome()
        // An absent dialog cannot be awaited, so the update check gets 2000 of pumping before the
        // check.
        AppRun.pump(2000)
        assertNull(updateDialog(upToDate))
    }

    @Test
    fun aForcedUpdateHasNoCancel() {
        newerVersion(forced = true)
        val main = startHome()
        assertTrue(AppRun.pumpUntil { updateDialog(main)?.view != null })
        assertEquals(View.GONE, updateDialog(main)!!.requireView().findViewById<View>(R.id.tvUpdateCancel).visibility)
        // isCancelable false means back presses and outside taps cannot dismiss the dialog either.
        assertTrue(!updateDialog(main)!!.isCancelable)
    }

    @Test
    fun aPushForASeededArticleShowsANotificationThatOpensItThroughTheSplash() {
        // The first seeded item of kind 1. Its id, title and image fill the push's data text, and
        // its id is what the detail screen must receive later.
        val article = AppRun.server.withStore { s -> s.items.values.first { it.kind == 1 } }
        val data = """{"id":"${article.id}","title":"${article.title}","image":"${article.image}","mychannel":1}"""
        val service = Robolectric.setupService(FCMService::class.java)
        // Every data value is a string, the push time included. The Notification part carries the
        // article title, which the posted notification must show.
        val push = RemoteMessage("fcm", mapOf("type" to "1", "data" to data, "pushType" to "1", "pushTime" to "1607900000"),
            RemoteMessage.Notification("Breaking", article.title))
        // Firebase delivers messages on its own worker thread.
        Thread { service.onMessageReceived(push) }.apply { start(); join(20000) }

        val manager = service.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // single() fails unless exactly one notification was posted.
        val notification = shadowOf(manager).allNotifications.single()
        assertEquals(article.title, shadowOf(notification).contentText)
        assertNotNull(notification.getLargeIcon())
        // savedIntent is the intent held by the notification's PendingIntent. A tap goes to the
        // splash, not straight to the article.
        val tap = shadowOf(notification.contentIntent).savedIntent
        assertEquals(SplashActivity::class.java.name, tap.component!!.className)

        // The splash is started with the tap's intent and given window focus, as in
        // ReportSdkTest's splash start.
        val splash = Robolectric.buildActivity(SplashActivity::class.java, tap).setup().windowFocusChanged(true).get()
        AppRun.pump()
        // Moves the looper clock past the splash's timed step; the pump after it runs what came
        // due.
        AppRun.advance(4000)
        AppRun.pump()
        // Drains every started intent until the first null, since the splash may start more than
        // one. The detail intent is then picked by class name.
        val opened = generateSequence { shadowOf(splash).nextStartedActivity }.toList()
        val detail = opened.first { it.component?.className == NewsDetailActivity::class.java.name }
        assertEquals(article.id.toString(), detail.getParcelableExtra<News>("param_news")!!.newsId)
    }

    @Test
    fun aNewTokenReachesTheDeviceRecordAndALoggedInUsersPushSetting() {
        // Signs in before the start so a user exists whose pushId can receive the token.
        runBlocking { login(LoginViewModel(), "901234567", "123456", 1) }
        HomeFeedTest.startHome()
        // The start's own requests (its token upload among them) have landed before Firebase hands over a new token.
        val client = app.network.ApiClient::class.java.getDeclaredField("okHttpClient").apply { isAccessible = true }.get(null) as okhttp3.OkHttpClient
        // Waits twice for OkHttp to have no running calls, pumping 500 after each, because a
        // finished call can queue another. Each wait gives up after 30000 and its result is not
        // asserted.
        repeat(2) { AppRun.pumpUntil(30000) { client.dispatcher.runningCallsCount() == 0 }; AppRun.pump(500) }
        val service = Robolectric.setupService(FCMService::class.java)
        service.onNewToken("token-from-firebase-42")
        // The device record must hold the new token with status 0.
        assertTrue(AppRun.pumpUntil { AppRun.server.withStore { s -> s.devices.values.any { it.pushToken == "token-from-firebase-42" && it.status == 0 } } })
        // A second write must give the signed-in user's pushId the same token.
        assertTrue(AppRun.pumpUntil { AppRun.server.withStore { s -> s.users.values.first { it.mobile == "901234567" }.pushId } == "token-from-firebase-42" })
    }

    @Test
    fun thePushSwitchLeavesAndRejoinsTheBaseAndTheCountrysTopics() {
        // Kazakhstan is chosen at the start, which is why gilosKaz is the country topic expected
        // below.
        val main = HomeFeedTest.startHome(R.id.tvKazakhstan)
        val tabBar = main.findViewById<com.kys.busiya.mytabbar.JPTabBar>(R.id.jpTabBar)
        tabBar.getChildAt(tabBar.tabsCount - 1).performClick()
        AppRun.pump(500)
        main.findViewById<View>(R.id.llSettings).performClick()
        val settings = AppRun.follow(main)!!.get()
        val content = settings.findViewById<android.view.ViewGroup>(android.R.id.content).getChildAt(0)
        // Takes the switch from the data binding of the settings activity's content root.
        val push = androidx.databinding.DataBindingUtil.getBinding<app.databinding2.SettingsBinding>(content)!!.pushSwitch
        assertTrue(push.isChecked)
        FirebaseMessaging.getInstance().subscribeToTopic("gilosUz") // left from an earlier Uzbek choice

        // Turning the switch off must leave every topic, including gilosUz joined just above, so
        // the set becomes empty.
        push.performClick()
        AppRun.pump()
        assertEquals(emptySet<String>(), FirebaseMessaging.getInstance().subscribedTopics)
        // Turning it back on joins only the base topic and the chosen country's topic, so gilosUz
        // stays gone.
        push.performClick()
        AppRun.pump()
        assertEquals(setOf("gilos", "gilosKaz"), FirebaseMessaging.getInstance().subscribedTopics)
        // The newest device record by time has to reach status 0 after the switch comes back on.
        assertTrue(AppRun.pumpUntil { AppRun.server.withStore { s -> s.devices.values.maxByOrNull { it.time }!!.status } == 0 })
    }
}
