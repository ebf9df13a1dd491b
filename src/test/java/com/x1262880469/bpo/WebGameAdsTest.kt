/*
 * Drives the app under Robolectric from its own screens and checks the in-app web page, the Game
 * tab and Game screen, the launch ad and the feed ads against the test server's store. Each test
 * edits the store (config, pages, ad positions, ad fields) and undoes the edit in a finally block
 * or in restore, which runs after every test. No page is rendered. Instead, load and fetch request
 * the shadow's last loaded URL over HttpURLConnection and call the app's WebViewClient with the
 * start, error and finish callbacks, so a test can see whether the app shows its connection-failed
 * text.
 */
package com.x1262880469.bpo

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.SystemClock
import android.view.View
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import app.ad.AdCache
import app.ads.GilosAdsCache
import app.ui.text.OffsetSettings
import com.google.android.gms.ads.AdStandIn
import com.kys.busiya.mytabbar.JPTabBar
import com.x1262880469.bpo.model.bean.GilosAd
import com.x1262880469.bpo.model.bean.GoogleAds
import com.x1262880469.bpo.ui.ad.AdFragmentDialog
import com.x1262880469.bpo.ui.main.MainActivity
import com.x1262880469.bpo.ui.main.game.GameActivity
import com.x1262880469.bpo.ui.main.home.news.NewsListMultipleAdapter
import com.x1262880469.bpo.ui.splash.SplashActivity
import com.x1262880469.bpo.ui.web.WebViewActivity
import com.x1262880469.datepicker.WheelPicker
import java.io.File
import java.net.ConnectException
import java.net.HttpURLConnection
import java.net.ServerSocket
import java.net.URL
import java.util.Base64
import l0.w.r
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The in-app web page, the Game tab and the ads, run from the app's start against the stand-in server. */
@RunWith(AppTestRunner::class)
class WebGameAdsTest {

    /**
     * JUnit makes a new instance for every test, so this holds the config as it stands before each
     * test starts. restore puts it back after a test has added its own keys, such as tabbar or the
     * ad type, round and interval.
     */
    private val seedConfig = AppRun.server.withStore { it.config }

    @Before
    fun returningUser() = r.y1("app_language", App.instance, "save_country", 1) // the splash preloads ads from the second run

    @After
    fun restore() {
        AppRun.pump(2000)
        AppRun.server.withStore { it.config = seedConfig }
        r.y1("sp_settings", App.instance, "key_tab_mode", 1)
        // The launch tests switch on the ad position with pageType 1. The video test's finally
        // puts back only the ad's fields, so the position is switched off again here.
        AppRun.server.withStore { store -> store.adPositions.first { it.pageType == 1 }.status = 0 }
        // Both are reached through their class rather than through an activity, so whatever a test
        // left in them would otherwise carry into the next test. The feed ad tests wait for
        // offsetQueue to fill.
        App.launchAdShown = false
        OffsetSettings.offsetQueue.clear()
    }

    private fun webViewIn(root: View): WebView = AppRun.views(root).first { it is WebView } as WebView

    /** What the web engine does with the page the app asked for: fetches it and tells the app's client (-1: refused). */
    private fun load(web: WebView): Int {
        // The calls come in the order start, then any error from the fetch, then finish. This way
        // the app's client has been told of a failure before it hears that the page finished.
        val url = shadowOf(web).lastLoadedUrl
        val client = shadowOf(web).webViewClient
        client.onPageStarted(web, url, null)
        val code = fetch(web, url, true)
        client.onPageFinished(web, url)
        AppRun.pump(300)
        return code
    }

    /** Fetches a page (main) or a resource of it and tells the app's client of a failure. */
    private fun fetch(web: WebView, url: String, main: Boolean): Int {
        val client = shadowOf(web).webViewClient
        val connection = URL(url).openConnection() as HttpURLConnection
        // Only a refused connection becomes -1; any other IOException reaches the test as an
        // error.
        val code = try { connection.responseCode } catch (e: ConnectException) { -1 }
        // A refused fetch is reported through onReceivedError with ERROR_CONNECT and no HTTP
        // response.
        if (code < 0) client.onReceivedError(web, request(url, main), object : WebResourceError() {
            override fun getErrorCode() = WebViewClient.ERROR_CONNECT
            override fun getDescription() = "net::ERR_CONNECTION_REFUSED"
        })
        // A code of 400 or more reaches onReceivedHttpError with the server's error body. Codes
        // below 400 go to no callback, so a 200 leaves the client with only the start and finish.
        if (code >= 400) client.onReceivedHttpError(web, request(url, main),
            WebResourceResponse("text/plain", "utf-8", code, "Not Found", emptyMap(), connection.errorStream))
        return code
    }

    /**
     * A bare GET request for url. main tells the client whether the request is for the page itself
     * or for one of its resources, which the Game screen test relies on for its missing image.
     */
    private fun request(url: String, main: Boolean) = object : WebResourceRequest {
        override fun getUrl(): Uri = Uri.parse(url)
        override fun isForMainFrame() = main
        override fun isRedirect() = false
        override fun hasGesture() = true
        override fun getMethod() = "GET"
        override fun getRequestHeaders(): Map<String, String> = emptyMap()
    }

    private fun errorShown(web: WebViewActivity): Boolean =
        AppRun.texts(web.findViewById(R.id.flWebRoot)).contains(web.getString(R.string.network_connection_failed))

    private fun tab(main: Activity, title: Int) {
        main.findViewById<JPTabBar>(R.id.jpTabBar).tabItems!!.first { main.getString(title) in AppRun.texts(it) }.performClick()
        AppRun.pump(500)
    }

    @Test
    fun thePrivacyLinkOpensTheServersPageAndAMissingPageShowsTheErrorPage() {
        val main = HomeFeedTest.startHome()
        tab(main, R.string.main_tab_my_world)
        main.findViewById<View>(R.id.llPrivacy).performClick()
        val web = AppRun.follow(main)!!.get() as WebViewActivity
        assertEquals(main.getString(R.string.privacy_policy), web.findViewById<TextView>(R.id.tvTitle).text.toString())
        val view = webViewIn(web.findViewById(R.id.flWebRoot))
        // The part after the '#' is not sent, so the request goes to the path public/share/. That
        // is the store key removed below to make the same link answer 404.
        assertEquals(AppRun.server.baseUrl + "public/share/#/privacy/1", shadowOf(view).lastLoadedUrl)
        assertEquals(200, load(view))
        assertTrue(!errorShown(web))

        val page = AppRun.server.withStore { it.pages.remove("public/share/") }!!
        // The finally puts the page back even when an assertion fails, so later tests still find
        // it.
        try {
            main.findViewById<View>(R.id.llPrivacy).performClick()
            val missing = AppRun.follow(main)!!.get() as WebViewActivity
            assertEquals(404, load(webViewIn(missing.findViewById(R.id.flWebRoot))))
            assertTrue(errorShown(missing))
        } finally {
            AppRun.server.withStore { it.pages["public/share/"] = page }
        }
    }

    @Test
    fun theGameTabFromTheConfigLoadsItsPageAndALinkOpensTheWebPage() {
        // tabbar 2 is expected to bring the Game tab into the tab bar; restore puts the seed
        // config back.
        AppRun.server.withStore { it.config = it.config + ("tabbar" to "2") }
        HomeFeedTest.startHome().finish() // the config's tab mode holds from the next start
        AppRun.pump()
        val main = HomeFeedTest.startHome()
        tab(main, R.string.main_tab_game)
        val game = webViewIn(main.findViewById(R.id.flWebRoot))
        assertEquals(AppRun.server.baseUrl + "public/game/", shadowOf(game).lastLoadedUrl)
        assertEquals(200, load(game))

        val link = AppRun.server.baseUrl + "public/ad/3"
        // A return of true means the app's client takes the link over from the WebView. The test
        // then expects the link to open in a new web screen titled with the game string.
        assertTrue(shadowOf(game).webViewClient.shouldOverrideUrlLoading(game, request(link, true)))
        AppRun.pump(300)
        val web = AppRun.follow(main)!!.get() as WebViewActivity
        assertEquals(main.getString(R.string.game), web.findViewById<TextView>(R.id.tvTitle).text.toString())
        assertEquals(link, shadowOf(webViewIn(web.findViewById(R.id.flWebRoot))).lastLoadedUrl)
    }

    @Test
    fun theGameScreenLoadsItsPageAndARefusedOneShowsTheErrorPageWhoseTapLoadsAgain() {
        fun start(url: String) = Robolectric.buildActivity(GameActivity::class.java,
            Intent(App.instance, GameActivity::class.java).putExtra("GOTO_URL", url)).setup().get()
        fun errorShown(game: Activity) = game.getString(R.string.network_connection_failed) in AppRun.texts(game.findViewById(android.R.id.content))
        val page = AppRun.server.baseUrl + "public/game/"
        val game = start(page)
        assertEquals(game.getString(R.string.game), game.title)
        val web = game.findViewById<WebView>(R.id.webGameView)
        assertEquals(page, shadowOf(web).lastLoadedUrl)
        assertEquals(200, load(web))
        // The missing image is fetched with main false, so onReceivedHttpError gets a request that
        // is not for the main frame. The test expects no error page from it.
        assertEquals(404, fetch(web, page + "missing.png", false)) // an image the page loads later is missing
        AppRun.pump(300)
        assertTrue(!errorShown(game))

        // ServerSocket(0) takes a free port and use closes it again. Nothing listens there, so the
        // load is refused and gives -1.
        val refused = "http://127.0.0.1:" + ServerSocket(0).use { it.localPort } + "/"
        val failed = start(refused)
        val failedWeb = failed.findViewById<WebView>(R.id.webGameView)
        assertEquals(-1, load(failedWeb))
        assertTrue(errorShown(failed))
        val reload = AppRun.views(failed.findViewById(android.R.id.content)).first { it is TextView && it.text == failed.getString(R.string.reload) }
        (reload.parent as View).performClick() // the tap lands on the error page around its "reload"
        AppRun.pump(300)
        assertTrue(!errorShown(failed)) // loading again
        assertEquals(refused, shadowOf(failedWeb).lastLoadedUrl)
    }

    @Test
    fun theLaunchAdShowsAfterTheSplashWithItsCountdownAndATapOpensItsLink() {
        // restore switches this position off again after the test.
        AppRun.server.withStore { store -> store.adPositions.first { it.pageType == 1 }.status = 1 }
        val splash = AppRun.launch(SplashActivity::class.java).windowFocusChanged(true).get()
        assertTrue(AppRun.pumpUntil { GilosAdsCache.isCached() }) // the splash downloads the launch ad
        AppRun.advance(4000)
        fun seconds() = r.A0("sp_settings", App.instance, "key_image_countdown", 3) // the config's, once it has come
        val before = seconds()
        val start = SystemClock.elapsedRealtime()
        val main = AppRun.follow(splash)!!.get() as MainActivity
        AppRun.pump(300)
        val ad = main.supportFragmentManager.findFragmentByTag("AdFragmentDialog") as AdFragmentDialog
        val countdown = ad.requireView().findViewById<TextView>(R.id.tv_count_down)
        // All of the seconds show, less those the clock has already moved on (background work may move it).
        val passed = SystemClock.elapsedRealtime() - start
        val shown = countdown.text.toString().toInt()
        // The lower bound rounds the time left up to whole seconds. With 3 seconds and 1200 ms
        // passed, (3000 - 1200 + 999) / 1000 = 2, so 2 or 3 may show; with 0 ms passed it is 3999
        // / 1000 = 3. minOf and maxOf allow for the count changing between its two reads.
        val least = (minOf(before, seconds()) * 1000 - passed + 999).toInt() / 1000
        assertTrue("$shown of $before after $passed ms", shown in least..maxOf(before, seconds()))
        AppRun.advance(1000)
        assertEquals((shown - 1).toString(), countdown.text.toString())

        ad.requireView().findViewById<View>(R.id.img_ad).performClick()
        AppRun.pump(300)
        val web = AppRun.follow(main)!!.get() as WebViewActivity
        val launchAd = AppRun.server.withStore { store -> store.ads.values.first { it.positionId == 1 }.fields }
        assertEquals(launchAd["title"], web.findViewById<TextView>(R.id.tvTitle).text.toString())
        assertEquals(launchAd["url"], shadowOf(webViewIn(web.findViewById(R.id.flWebRoot))).lastLoadedUrl)
        AppRun.advance(2000)
        assertTrue(ad.dialog == null || !ad.dialog!!.isShowing)
    }

    @Test
    fun aLaunchVideoTheServerDoesNotHaveIsNotCached() {
        val launchAd = AppRun.server.withStore { store -> store.ads.values.first { it.positionId == 1 }.fields }
        // toMap copies the fields, so the finally can put back the values as seeded after the
        // edits below.
        val seeded = AppRun.server.withStore { launchAd.toMap() }
        val video = AppRun.server.baseUrl + "media/missing.webm"
        AppRun.server.withStore { store ->
            store.adPositions.first { it.pageType == 1 }.status = 1
            launchAd["file_type"] = 2
            launchAd["video"] = video
        }
        try {
            AppRun.launch(SplashActivity::class.java).windowFocusChanged(true)
            assertTrue(AppRun.pumpUntil { video in r.A0("sp_settings", App.instance, "key_launch_ad", "") })
            // The server answers 404; its error page is not kept as the launch video.
            assertTrue(!AppRun.pumpUntil(3000) { File(AdCache.cacheDir, "missing.webm").exists() })
        } finally {
            AppRun.server.withStore { launchAd.putAll(seeded) }
        }
    }

    @Test
    fun aHouseAdStandsInTheFeedAtTheConfigsPlaceAndItsClickAndDislikeReachTheServer() {
        // The test expects these settings to place a house ad after every 3 rows; restore puts the
        // seed config back.
        AppRun.server.withStore { it.config = it.config + mapOf("advertisement_type" to "1", "advertisement_round" to "gilos:1", "interval" to 3) }
        val main = HomeFeedTest.startHome()
        HomeFeedTest.openTab(main, "Sport") // For You's page is left, and its view made again below
        HomeFeedTest.openTab(main, main.getString(R.string.you_like))
        val list = HomeFeedTest.shownList(main)
        val adapter = list.adapter as NewsListMultipleAdapter
        assertTrue(AppRun.pumpUntil { OffsetSettings.offsetQueue.isNotEmpty() && GilosAdsCache.adCache["5_100000"] != null })
        // The feed may have loaded before the config: a pull places the ads then.
        if (!AppRun.pumpUntil(5000) { adapter.data.any { it is GilosAd } }) HomeFeedTest.pullToRefresh(list)
        assertTrue(AppRun.pumpUntil { adapter.data.any { it is GilosAd } })
        val ad = adapter.data.first { it is GilosAd } as GilosAd
        val at = 3 // the config's interval: an ad after every 3 rows
        // Rows 0, 1 and 2 are news, so the first ad sits at index 3.
        assertEquals(at, adapter.data.indexOf(ad))

        // The row must be scrolled into view and laid out before its view holder exists.
        // findViewHolderForAdapterPosition gives null otherwise, and the !! turns that into a
        // failure.
        list.scrollToPosition(at)
        AppRun.pump(300)
        val row = list.findViewHolderForAdapterPosition(at)!!.itemView
        row.findViewById<View>(R.id.ll_ad).performClick()
        AppRun.advance(600)
        val opened = shadowOf(main).nextStartedActivity // the first ad is an app download (type 1): its link goes to the system
        assertEquals(Intent.ACTION_VIEW to ad.url, opened.action to opened.dataString)
        fun clicks() = AppRun.server.withStore { store -> store.reports.filter { it.event == "click" }.mapNotNull { it.fields["data"] } }
            .map { String(Base64.getMimeDecoder().decode(it), Charsets.ISO_8859_1) } // the report's fields, base64 of their protobuf
        assertTrue(clicks().toString(), AppRun.pumpUntil { clicks().any { "eventClickOpen" in it && ad.url!! in it } })

        row.findViewById<View>(R.id.ic_dislike).performClick()
        AppRun.pump(500)
        // The dislike dialog's picker is expected to offer these four category names, in this
        // order.
        val reasons = listOf(R.string.world, R.string.state, R.string.europe, R.string.sport).map { main.getString(it) }
        assertEquals(reasons, ShadowDialog.getLatestDialog().findViewById<WheelPicker>(R.id.wheelPicker).dataList)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvComplete).performClick()
        // The dislike must reach the server's store with this ad's id before the ad is expected
        // gone from the list.
        assertTrue(AppRun.pumpUntil { AppRun.server.withStore { store -> store.dislikes.any { it.adId == ad.id && it.type == 1 } } })
        AppRun.pump(300)
        assertTrue(ad !in adapter.data)
    }

    @Test
    fun aNativeAdFromTheAdNetworkShowsItsTitleInAFeedRow() {
        AppRun.server.withStore { it.config = it.config + mapOf("advertisement_type" to "2", "advertisement_round" to "google:1", "interval" to 3) }
        AdStandIn.nextAds.add(AdStandIn.ad("Native headline from the network"))
        val main = HomeFeedTest.startHome()
        val list = HomeFeedTest.shownList(main)
        val adapter = list.adapter as NewsListMultipleAdapter
        assertTrue(AppRun.pumpUntil { AdStandIn.nextAds.isEmpty() && OffsetSettings.offsetQueue.isNotEmpty() })
        // As in the house ad test, a pull places the ads when the feed loaded before the config.
        if (!AppRun.pumpUntil(5000) { adapter.data.any { it is GoogleAds } }) HomeFeedTest.pullToRefresh(list)
        assertTrue(AppRun.pumpUntil { adapter.data.any { it is GoogleAds } })
        val at = adapter.data.indexOfFirst { it is GoogleAds }
        list.scrollToPosition(at)
        AppRun.pump(300)
        assertTrue(AppRun.texts(list.findViewHolderForAdapterPosition(at)!!.itemView).contains("Native headline from the network"))
    }
}
