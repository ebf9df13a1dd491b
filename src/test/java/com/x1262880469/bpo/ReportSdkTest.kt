/*
 * Runs the analytics SDK from the app's start and checks both what the server decoded from its pb
 * reports and what stays in the local event tables. Each test begins with aNewSignedOutProcess,
 * and the same lifecycle reset runs again after it. received reads the server's decoded events of
 * one report kind, and rows reads one table's stored rows. A table that is empty after its report
 * was received means the SDK dropped the rows once the send succeeded. Activities are moved
 * through pause, stop, restart, resume and destroy by hand, in the order Android uses when one
 * screen covers another.
 */
package com.x1262880469.bpo

import android.app.Activity
import android.view.View
import android.widget.EditText
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwnerInitializer
import app.install.ReportTimestamps
import app.report.init.ReportInitializer
import app.storage.EventTable
import bigdata.config.BigDataConfig
import bigdata.model.EventType
import com.kys.busiya.mytabbar.JPTabBar
import com.x1262880469.bpo.model.bean.News
import com.x1262880469.bpo.ui.loginregister.LoginFragment
import com.x1262880469.bpo.ui.loginregister.LoginRegisterActivity
import com.x1262880469.bpo.ui.main.home.news.NewsListMultipleAdapter
import com.x1262880469.bpo.ui.splash.SplashActivity
import l0.w.r
import net.obrinex.bigdatasdk.proto.ProbeSdk
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.experimental.LazyApplication

/** The analytics SDK's jobs, run from the app's start against the stand-in report server. */
@RunWith(AppTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class ReportSdkTest {

    /**
     * Each test is a new process: the process lifecycle has seen no activity and no start time is
     * kept (both are statics that outlive a test). Android creates the manifest's providers at the
     * start, Robolectric does not: lifecycle-process's initializer is created here, once the app's
     * start (Application.onCreate, run by the first use of the application) has happened.
     */
    @Before
    fun aNewSignedOutProcess() {
        // Runs before the application exists, so the provider created below starts from a reset
        // owner.
        noProcessLifecycleYet()
        // With LazyApplication ON, nothing has created the app yet, so this call is where
        // Application.onCreate runs.
        RuntimeEnvironment.getApplication()
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer::class.java)
        r.y1("sp_token", App.instance, "token", "")
        r.y1("sp_user_info", App.instance, "userInfo", "")
        // Emptying the server's reports makes received see only this test's events.
        AppRun.server.withStore { it.reports.clear() }
    }

    /** After the test too, so the next test class starts as it would without this one. */
    @After
    fun noProcessLifecycleYet() {
        // A new LifecycleRegistry starts in its initial state. Counters of 0 and both sent flags
        // set to true match a process that has not yet started an activity.
        val owner = ProcessLifecycleOwner.get()
        val fields = mapOf("mRegistry" to LifecycleRegistry(owner), "mStartedCounter" to 0, "mResumedCounter" to 0,
            "mPauseSent" to true, "mStopSent" to true)
        // The values are set by reflection into the library's private fields. A field with another
        // name would throw NoSuchFieldException here.
        for ((name, value) in fields) ProcessLifecycleOwner::class.java.getDeclaredField(name).apply { isAccessible = true }.set(owner, value)
        // 0 stands for no kept start time, so the next start counts as a first one.
        ReportTimestamps.lastStartTime = 0
    }

    /** The events the server decoded from its pb/[event] reports, oldest first. */
    private inline fun <reified T> received(event: String): List<T> =
        AppRun.server.receivedReports(event).flatMap { it.events }.filterIsInstance<T>()

    /**
     * Builds a new EventTable for the type on each call and reads all the rows it holds now.
     */
    private fun rows(type: EventType) = EventTable(App.instance, type).queryAll()

    /**
     * The five tables the SDK writes. They are used to count what piled up while the server was
     * down.
     */
    private val tables = listOf(EventType.CLICK, EventType.PAGE, EventType.EXPOSURE, EventType.CUSTOM, EventType.ERROR)

    @Test
    fun theStartPostsALaunchEvent() {
        HomeFeedTest.startHome()
        assertTrue(AppRun.pumpUntil { received<ProbeSdk.PBCustomerSequence>("customer").isNotEmpty() })
        // single() demands exactly one app_launch for one start.
        val launch = received<ProbeSdk.PBCustomerSequence>("customer").single()
        assertEquals("app_launch", launch.eventType)
        assertEquals("android", launch.commonInfo.system)
        assertEquals("2.4.0", launch.commonInfo.appVersion)
        // The launch row leaves the CUSTOM table once its report was accepted.
        assertTrue(AppRun.pumpUntil { rows(EventType.CUSTOM).isEmpty() })
    }

    @Test
    fun likingAnArticleReportsItsPageAndTheClickWithTheUser() {
        val main = HomeFeedTest.startHome()
        val home = HomeFeedTest.home!!
        // The user signs in from the Mine tab, then goes back to Home.
        val tabs = main.findViewById<JPTabBar>(R.id.jpTabBar).tabItems!!
        tabs.last().performClick()
        AppRun.pump(500)
        main.findViewById<View>(R.id.tvLogin).performClick()
        // Home is paused before the next screen is followed and stopped after it, the order
        // Android uses when one activity covers another.
        home.pause()
        // AppRun.follow gives a controller for the activity that main started.
        val login = AppRun.follow(main)!!
        home.stop()
        val form = (login.get() as LoginRegisterActivity).supportFragmentManager.fragments
            .filterIsInstance<LoginFragment>().first().requireView()
        form.findViewById<EditText>(R.id.etAccount).setText("901234567")
        form.findViewById<EditText>(R.id.etPassword).setText("123456")
        form.findViewById<View>(R.id.llLoginSubmit).performClick()
        // Sign-in counts as done once the login activity finishes itself.
        assertTrue(AppRun.pumpUntil { login.get().isFinishing })
        // Going back follows Android's order: the finishing screen pauses, home restarts and
        // resumes, then the finishing screen stops and is destroyed.
        login.pause()
        home.restart().resume()
        login.stop().destroy()
        // The id is read from the store to compare with the userId both reports must carry.
        val userId = AppRun.server.withStore { store -> store.users.values.first { it.mobile == "901234567" }.id.toString() }
        tabs.first().performClick()
        AppRun.pump(500)

        // An article from the feed; the user likes it and goes back.
        val list = HomeFeedTest.shownList(main)
        val adapter = list.adapter as NewsListMultipleAdapter
        // Waits for an article with mychannel 1 to appear in the feed.
        assertTrue(AppRun.pumpUntil { adapter.data.any { it is News && it.mychannel == 1 } })
        val article = adapter.data.filterIsInstance<News>().first { it.mychannel == 1 }
        HomeFeedTest.tapRow(list, adapter.data.indexOf(article))
        home.pause()
        val detail = AppRun.follow(main)!!
        home.stop()
        AppRun.pump()
        // The doZan click is the like, reported under the eventId newsFavoriteBtn.
        detail.get().findViewById<View>(R.id.doZan).performClick()
        AppRun.pump(500)
        // Leaving the detail screen ends its page event, which is what gives it an outTime.
        detail.get().onBackPressed()
        detail.pause()
        home.restart().resume()
        detail.stop().destroy()

        assertTrue(AppRun.pumpUntil {
            received<ProbeSdk.PBPageSequence>("page").any { it.pageId == "news_detail_page" } &&
                received<ProbeSdk.PBClickSequence>("click").any { it.eventId == "newsFavoriteBtn" }
        })
        // last picks the newest page event for the detail screen.
        val page = received<ProbeSdk.PBPageSequence>("page").last { it.pageId == "news_detail_page" }
        assertEquals(article.newsId, page.dataMapMap["newsId"])
        assertEquals(userId, page.commonInfo.userId)
        // The page has to be entered at a time above 0 and left no earlier than it was entered.
        assertTrue(page.outTime >= page.inTime && page.inTime > 0)
        val click = received<ProbeSdk.PBClickSequence>("click").last { it.eventId == "newsFavoriteBtn" }
        assertEquals("news_detail_page", click.pageId)
        assertEquals(article.newsId, click.targetId)
        assertEquals(userId, click.commonInfo.userId)
        // Both were stored first and go once the server has answered 2xx.
        assertTrue(AppRun.pumpUntil { rows(EventType.CLICK).isEmpty() && rows(EventType.PAGE).isEmpty() })
        // The server recorded the like as well; newsId is a string, so it is converted to an int
        // to look it up.
        assertTrue(AppRun.server.withStore { it.itemLikes.values.any { likes -> article.newsId.toInt() in likes } })
    }

    @Test
    fun eventsStoredWhileTheServerWasDownAreSentAtTheNextStart() {
        // Keeps the port so the server comes back at the same address baseUrl names.
        val port = java.net.URI(AppRun.server.baseUrl).port
        // Stopped before the start, so every report fails and its rows stay stored.
        AppRun.server.stop()
        val main: Activity
        try {
            // If the start throws, finally still brings the server back for later tests.
            main = HomeFeedTest.startHome()
            AppRun.pump(2000)
            // The launch event stayed in the CUSTOM table because nothing could be sent.
            assertTrue(rows(EventType.CUSTOM).isNotEmpty())
        } finally {
            AppRun.server.start(port)
        }
        // Counts only the non-empty tables. With 1 CUSTOM row and 2 ERROR rows this gives
        // {CUSTOM=1, ERROR=2}, so 3 events are expected below.
        val stored = tables.associateWith { rows(it).size }.filterValues { it > 0 }
        // The next start of the SDK, as the Application runs it: each table's rows go as one batch.
        ReportInitializer(BigDataConfig.instance, main.application).invoke()
        assertTrue(AppRun.pumpUntil { stored.keys.all { rows(it).isEmpty() } })
        // Batches are the reports that carry a package field.
        val batches = AppRun.server.receivedReports().filter { it.fields["package"] != null }
        // The total of the batches' events equals the stored row count, so no row was lost or sent
        // twice.
        assertEquals(stored.values.sum(), batches.sumOf { it.events.size })
        // single() demands exactly one customer batch, and it must hold only launches.
        val launches = batches.single { it.fields["package"] == "customer" }.events
        assertTrue(launches.all { (it as ProbeSdk.PBCustomerSequence).eventType == "app_launch" })
    }

    @Test
    fun aFeedRowThatStayedInViewIsReportedAsAnExposure() {
        val main = HomeFeedTest.startHome()
        val home = HomeFeedTest.home!!
        val list = HomeFeedTest.shownList(main)
        val adapter = list.adapter as NewsListMultipleAdapter
        assertTrue(AppRun.pumpUntil { adapter.data.isNotEmpty() })
        // The user reads an article and comes back to the feed, whose rows stay in view 3 s (the SDK times them by the wall clock).
        HomeFeedTest.tapRow(list, 0)
        home.pause()
        val detail = AppRun.follow(main)!!
        home.stop()
        AppRun.pump()
        detail.get().onBackPressed()
        detail.pause()
        home.restart().resume()
        detail.stop().destroy()
        AppRun.advance(600)
        // Pumps for the 3 s the comment above names, which is enough for an exposureTime of at
        // least 2000.
        AppRun.pump(3000)
        // The first article in the feed; its exposure row is the one checked below.
        val first = adapter.data.filterIsInstance<News>().first()
        // Leaving the feed again ends the rows' exposures and sends them.
        home.pause()
        AppRun.advance(600)
        assertTrue(AppRun.pumpUntil { received<ProbeSdk.PBExposureSequence>("exposure").isNotEmpty() })
        // Flattens the data rows of every exposure report and finds the one for that article.
        val row = received<ProbeSdk.PBExposureSequence>("exposure").flatMap { it.dataListList }.first { it.targetId == first.newsId }
        // At least 2000 ms in view, counted as one exposure.
        assertTrue(row.exposureTime >= 2000 && row.exposureCount == 1L)
        assertTrue(AppRun.pumpUntil { rows(EventType.EXPOSURE).isEmpty() })
    }

    @Test
    fun theHeartbeatReachesTheServerEvery30SecondsInTheForeground() {
        HomeFeedTest.startHome()
        // Each start in the foreground beats at once.
        assertTrue(AppRun.pumpUntil { received<ProbeSdk.PBHeartSequence>("heart").isNotEmpty() })
        // Lets beats still in flight land, so before does not change under the loop.
        AppRun.pump(1000)
        val before = received<ProbeSdk.PBHeartSequence>("heart").size
        // Then one beat in each 30 s of the looper's clock.
        for (n in 1..2) {
            AppRun.advance(30000)
            assertTrue(AppRun.pumpUntil { received<ProbeSdk.PBHeartSequence>("heart").size >= before + n })
            AppRun.pump(300)
            assertEquals(before + n, received<ProbeSdk.PBHeartSequence>("heart").size)
        }
        val beats = received<ProbeSdk.PBHeartSequence>("heart")
        assertEquals("android", beats.last().commonInfo.system)
    }

    @Test
    fun inTheBackgroundNoBeatsAndBackWithin30SecondsNoSecondLaunch() {
        r.y1("app_language", App.instance, "save_country", 1)
        // Starts from the splash like a real launch, unlike HomeFeedTest.startHome.
        val splash = AppRun.launch(SplashActivity::class.java).windowFocusChanged(true)
        AppRun.pump()
        AppRun.advance(4000)
        val main = AppRun.follow(splash.get())!!
        // The splash is finished only after main has been followed from it.
        splash.pause().stop().destroy()
        assertTrue(AppRun.pumpUntil { received<ProbeSdk.PBCustomerSequence>("customer").size == 1 })
        AppRun.pump(500)
        // Counted after the pump, so the beats of the start are all included.
        val beats = received<ProbeSdk.PBHeartSequence>("heart").size

        // The user leaves the app for a minute of the looper's clock, then comes back.
        main.pause().stop()
        // 60000 of the looper's clock covers two 30 s periods, yet the count must not move while
        // in the background.
        AppRun.advance(60000)
        AppRun.pump(500)
        assertEquals(beats, received<ProbeSdk.PBHeartSequence>("heart").size)
        main.restart().resume()
        // Coming back adds exactly one beat, the one a foreground start sends, and the customer
        // count stays 1, so no second app_launch is sent.
        assertTrue(AppRun.pumpUntil { received<ProbeSdk.PBHeartSequence>("heart").size == beats + 1 })
        assertEquals(1, received<ProbeSdk.PBCustomerSequence>("customer").size)
    }
}
