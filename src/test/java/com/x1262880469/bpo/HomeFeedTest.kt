/*
 * Drives the Home tab end to end under Robolectric. Each test starts the app through its splash
 * screen with startHome, acts on real views, and checks the result against the server's store,
 * which it reads or edits through AppRun.server.withStore. The companion helpers are shared with
 * other test classes. They need an activity returned by startHome, keep the current home
 * controller in home, and wait through AppRun.pump and pumpUntil rather than sleeping. Items a
 * test adds to the store are dropped again in settle, so every test starts from the seeded feeds.
 */
package com.x1262880469.bpo

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.language.LanguageHelper
import com.x1262880469.bpo.common.widget.smarttablayout.SmartTabLayout
import com.x1262880469.bpo.common.widget.marquee.MarqueeView
import com.x1262880469.bpo.model.bean.News
import com.x1262880469.bpo.ui.search.SearchActivity
import com.x1262880469.bpo.ui.detail.imageset.ImageSetActivity
import com.x1262880469.bpo.ui.detail.news.NewsDetailActivity
import com.x1262880469.bpo.ui.main.MainActivity
import com.x1262880469.bpo.ui.main.home.HomeFragment
import com.x1262880469.bpo.ui.main.home.news.NewsListFragment
import com.x1262880469.bpo.ui.main.home.news.NewsListMultipleAdapter
import com.x1262880469.bpo.ui.play.PlaySmallVideoActivity
import com.x1262880469.bpo.ui.splash.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog

/** The Home tab's jobs, run from the app's start against the stand-in server. */
@RunWith(AppTestRunner::class)
class HomeFeedTest {

    /**
     * JUnit builds a fresh instance for every test method, so this snapshot of the item ids is
     * taken before that test adds anything to the store.
     */
    private val seededItems = AppRun.server.withStore { it.items.keys.toSet() }

    /**
     * Runs after every test, including one whose assertions failed, so the store is trimmed even
     * then.
     */
    @org.junit.After
    fun settle() {
        AppRun.pump(2000) // requests still out answer into this test's app, not the next one's
        // retainAll keeps only ids present at construction, so items a test created with newItem
        // are removed. Items a test deleted are not brought back here.
        AppRun.server.withStore { store -> store.items.keys.retainAll(seededItems) } // the feeds as the next test expects them
    }

    /**
     * These are the seeded titles, read at the same moment as seededItems, before the test changes
     * the store.
     */
    private val seededTitles = AppRun.server.withStore { store -> store.items.values.map { it.title } }

    @Test
    fun eachChannelShowsOnceAndTheFeedRefreshesAndLoadsASecondPage() {
        val main = startHome()
        // Channels flagged default == 1 in the store are the ones the tab strip shows after the
        // two fixed tabs, in store order.
        val shown = AppRun.server.withStore { store -> store.channels.filter { it["default"] == 1 }.map { it["title"] } }
        // The expected order is the string last, then you_like, then each default channel exactly
        // once. A duplicated or missing tab makes the lists differ.
        assertEquals(listOf(main.getString(R.string.last), main.getString(R.string.you_like)) + shown, tabTitles(main))

        // The pager opens on "For You"; the user taps "Latest".
        val list = loaded(main, main.getString(R.string.last))
        // Every channel page uses this adapter. Its data mixes News rows with other row kinds,
        // which is why titles() filters to News.
        val adapter = list.adapter as NewsListMultipleAdapter
        val firstPage = titles(adapter)
        // The feed's first page opens with the store's newest item.
        assertEquals(AppRun.server.withStore { it.itemsNewestFirst().first().title }, firstPage.first())

        // A new article on the server; the user pulls the list down.
        val fresh = AppRun.server.withStore { it.newItem(1, "1", "Fresh headline from the newsroom").title }
        // The refresh is triggered through the layout's listener, because a scroll gesture is not
        // simulated here.
        pullToRefresh(list)
        // The item added just before the pull must head the list once the refreshed page replaces
        // the old one.
        assertTrue(AppRun.pumpUntil { titles(adapter).firstOrNull() == fresh })

        // Scrolling to the end loads the second page under the first.
        list.scrollToPosition(adapter.itemCount - 1)
        // Scrolling to the last row asks for the next page. The wait succeeds only when at least
        // two titles beyond the first page's count are present, so the fresh item alone does not
        // satisfy it. For example, a first page of 10 needs 12 or more titles.
        assertTrue(AppRun.pumpUntil { titles(adapter).size > firstPage.size + 1 })
        val all = titles(adapter)
        // Pages joined under one another must not repeat an item.
        assertEquals(all.distinct(), all)
        assertTrue(all.containsAll(seededTitles.filter { it in all }) && all.size >= firstPage.size + 2)
    }

    @Test
    fun tappingRowsOpensTheArticleTheImageSetAndTheStripsVideo() {
        // The next three steps open three kinds of row from three channels, and each step reads
        // the intent that its tap started.
        val main = startHome()
        var list = loaded(main, "World")
        var adapter = list.adapter as NewsListMultipleAdapter
        // The first News whose mychannel is 1 in the World feed is the row expected to open
        // NewsDetailActivity.
        val article = adapter.data.filterIsInstance<News>().first { it.mychannel == 1 }
        tapRow(list, adapter.data.indexOf(article))
        val opened = startedBy(main)
        assertEquals(NewsDetailActivity::class.java.name, opened.component!!.className)
        // The whole News is passed as a parcelable under param_news. Only its newsId is compared.
        assertEquals(article.newsId, opened.getParcelableExtra<News>("param_news")!!.newsId)

        list = loaded(main, "Photos")
        adapter = list.adapter as NewsListMultipleAdapter
        // In Photos, a row with mychannel 2 is expected to open ImageSetActivity with the item
        // under param_imageset.
        val imageSet = adapter.data.filterIsInstance<News>().first { it.mychannel == 2 }
        tapRow(list, adapter.data.indexOf(imageSet))
        val set = startedBy(main)
        assertEquals(ImageSetActivity::class.java.name, set.component!!.className)
        assertEquals(imageSet.newsId, set.getParcelableExtra<News>("param_imageset")!!.newsId)

        // The short-video strip holds the page's videos; a tap on the first plays it.
        list = loaded(main, "Video")
        adapter = list.adapter as NewsListMultipleAdapter
        // The strip row is the first News carrying a non-empty videoSet. Its nested RecyclerView
        // shows one tile per video.
        val strip = adapter.data.filterIsInstance<News>().first { it.videoSet.isNotEmpty() }
        // More than one video is needed so that the last tile, checked below, is a different video
        // from the first, which is tapped.
        assertTrue(strip.videoSet.size > 1)
        list.scrollToPosition(adapter.data.indexOf(strip))
        AppRun.pump(300)
        // The row must be bound before its nested list can be found, hence the scroll and pump
        // just above. The !! fails the test if the row is not laid out.
        val videos = list.findViewHolderForAdapterPosition(adapter.data.indexOf(strip))!!.itemView
            .findViewById<RecyclerView>(R.id.recycler_videos)
        // The result is not asserted. The checks below fail anyway if the nested list never fills.
        AppRun.pumpUntil { videos.childCount > 0 }
        // A tile scrolled into view is drawn with its video's title and counts in the pass that
        // lays it out, and then with its video's cover.
        videos.scrollToPosition(strip.videoSet.size - 1)
        // scrollToPosition only requests a layout. Measuring and laying out the nested list with
        // its current size makes it bind the last tile at once, so the tile's texts can be read in
        // the same pass.
        videos.measure(View.MeasureSpec.makeMeasureSpec(videos.width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(videos.height, View.MeasureSpec.EXACTLY))
        videos.layout(videos.left, videos.top, videos.right, videos.bottom)
        val tile = videos.findViewHolderForAdapterPosition(strip.videoSet.size - 1)!!.itemView
        val video = strip.videoSet.last()
        // The first three texts in the tile, in view order, must be the video's title, its click
        // count and its zan count.
        assertEquals(listOf(video.title, video.click.toString(), video.zan.toString()), AppRun.texts(tile).take(3))
        val cover = tile.findViewById<android.widget.ImageView>(R.id.ivVideoCover)
        // The cover is loaded asynchronously. It counts as shown once the ImageView holds a
        // BitmapDrawable.
        assertTrue(AppRun.pumpUntil { cover.drawable is android.graphics.drawable.BitmapDrawable })
        // The strip goes back to its start so that child 0 is the first video's tile.
        videos.scrollToPosition(0)
        AppRun.pump(300)
        videos.getChildAt(0).performClick()
        AppRun.pump(300)
        val play = startedBy(main)
        assertEquals(PlaySmallVideoActivity::class.java.name, play.component!!.className)
        // The index of the tapped tile travels as an int extra. The default of -1 makes a missing
        // extra fail the check.
        assertEquals(0, play.getIntExtra("param_recommend_small_video_index", -1))
        // The play screen takes its list from the static videoList, not from the intent, so the
        // first entry's id is compared there.
        assertEquals(strip.videoSet[0].id, PlaySmallVideoActivity.videoList!![0].id)
    }

    @Test
    fun theReadUpToHereRowRefreshesTheFeed() {
        val main = startHome()
        val list = shownList(main)
        val adapter = list.adapter as NewsListMultipleAdapter
        // The wait lasts until the feed holds a row whose itemType is 6. Only that row is tapped
        // below.
        assertTrue(AppRun.pumpUntil { adapter.data.any { it.itemType == 6 } })
        // The new item gets a click count of 1,000,000. The test expects it to head the feed
        // refreshed by the tap.
        val most = AppRun.server.withStore { store -> store.newItem(1, "2", "Most read today").also { it.click = 1_000_000 }.title }

        tapRow(list, adapter.data.indexOfFirst { it.itemType == 6 })
        // The assertion passes only if the tap fetched the feed again, because the new item did
        // not exist when the feed first loaded.
        assertTrue(AppRun.pumpUntil { titles(adapter).firstOrNull() == most })
    }

    @Test
    fun withTheServerDownARestartedAppShowsTheCachedFeed() {
        // The first run, with the server up, fills the app's stored copy of the feed.
        val first = startHome()
        val cached = (shownList(first).adapter as NewsListMultipleAdapter).let { adapter ->
            assertTrue(AppRun.pumpUntil { adapter.data.isNotEmpty() })
            // An extra second after the first rows arrive lets the feed settle before its titles
            // are recorded as the cached set.
            AppRun.pump(1000)
            titles(adapter)
        }
        // The first home screen is finished before the restart, so only the new one is looked at.
        first.finish()
        // The port is kept so that the server comes back on the same address the app was built
        // against.
        val port = java.net.URI(AppRun.server.baseUrl).port
        AppRun.server.stop()
        // The finally block restarts the server even when an assertion fails, because later tests
        // need it running.
        try {
            val main = startHome()
            val adapter = shownList(main).adapter as NewsListMultipleAdapter
            assertTrue(AppRun.pumpUntil { titles(adapter).isNotEmpty() })
            // Every non-empty title shown with the server down must come from the earlier run.
            // Empty titles are ignored because they cannot be matched against the cache.
            assertTrue(cached.containsAll(titles(adapter).filter { it.isNotEmpty() }))
        } finally {
            AppRun.server.start(port)
        }
    }

    @Test
    fun aChannelMovedInTheEditSheetKeepsItsPlaceAfterARestart() {
        val main = startHome()
        val sheet = openEditSheet(main)
        // Both moves are made in one pass of edit mode: World leaves the shown channels and
        // Culture joins them.
        moveChannels(sheet, remove = "World", add = "Culture")
        sheet.dismiss()
        // The sheet is dismissed first and the wait follows, so the tab strip has been rebuilt by
        // the time it is read.
        AppRun.pump(1000)
        // World is gone, the other channels keep their order, and Culture is added last.
        val expected = listOf("Latest", "For You", "Sport", "Technology", "Photos", "Video", "Culture")
        assertEquals(expected, tabTitles(main))

        // The order must survive a full restart through the splash screen, so it has to be stored,
        // not just held in memory.
        main.finish()
        AppRun.pump()
        assertEquals(expected, tabTitles(startHome()))
    }

    @Test
    fun aLoggedInUsersChannelEditIsSavedOnTheServer() {
        // Logging in before start lets the edit below go to the server under this user's account.
        kotlinx.coroutines.runBlocking { app.login.login(app.login.LoginViewModel(), "901234567", "123456", 1) }
        val main = startHome()
        val sheet = openEditSheet(main)
        moveChannels(sheet, remove = "Sport", add = "Health")
        sheet.dismiss()
        // The user is looked up by the mobile number used to log in, so the check reads that
        // user's saved order.
        val uid = AppRun.server.withStore { store -> store.users.values.first { it.mobile == "901234567" }.id }
        // The order is saved as a list of channel id strings. The test passes once the store holds
        // exactly this list for the user.
        assertTrue(AppRun.pumpUntil { AppRun.server.withStore { it.channelOrders[uid] } == listOf("1", "3", "5", "6", "8") })
    }

    @Test
    fun theSearchBarAndTheHotWordOpenSearchWithTheShownWord() {
        val main = startHome()
        // The config value holds the hot words as one comma-separated string.
        val keywords = AppRun.server.withStore { it.config["guanjianci"].toString().split(",") }
        val hotWord = main.findViewById<MarqueeView>(R.id.hotWord)
        // The marquee cycles through the words, so the test waits until it shows one of them.
        assertTrue(AppRun.pumpUntil { hotWord.curMessage in keywords })

        main.findViewById<View>(R.id.tvSearch).performClick()
        AppRun.pump(300)
        val search = startedBy(main)
        assertEquals(SearchActivity::class.java.name, search.component!!.className)
        // Tapping the search bar sends the word the marquee shows at that moment and asks
        // SearchActivity to search immediately.
        assertEquals(hotWord.curMessage, search.getStringExtra("param_keyword"))
        assertTrue(search.getBooleanExtra("param_start_search", false))

        hotWord.performClick()
        AppRun.pump(300)
        val fromMarquee = startedBy(main)
        assertEquals(hotWord.curMessage, fromMarquee.getStringExtra("param_keyword"))
        // A tap on the marquee sends the same word with param_start_search set to false. The
        // default of true means a missing extra fails the check.
        assertFalse(fromMarquee.getBooleanExtra("param_start_search", true))
    }

    @Test
    fun theScriptSwitchTogglesTheUzbekScriptAndRestartsHomeWithThatScriptsItems() {
        var main = startHome()
        // The first feed in the starting script is recorded so that switching back can be compared
        // against it.
        val first = feedWhen(main) { it.isNotEmpty() }
        // The titles of items whose lang is 2 are what the feed must include after the first
        // switch.
        val cyrillic = itemsIn(2)
        // Each pair holds the language type expected after a click and the check its feed must
        // pass. Two clicks go to type 2 and then back to type 1.
        val checks = listOf<Pair<Int, (List<String>) -> Boolean>>(2 to { it.containsAll(cyrillic) }, 1 to { it == first })
        for ((language, holds) in checks) {
            AppRun.pumpUntil { System.currentTimeMillis() - app.prefs.AppSettings.lastLanguageSwitchTime > 5000 } // one switch each 5 s
            main.findViewById<View>(R.id.ivSwitchLanguage).performClick()
            AppRun.pump(1000)
            assertEquals(language, LanguageHelper.getLanguageType())
            // The switch restarts the home screen, so the activity started by the old one is
            // followed and used from here on.
            main = AppRun.follow(main)!!.get()
            assertTrue(main is MainActivity)
            // feedWhen waits for the check and returns the titles as they stand, and the assertion
            // repeats the check on them.
            assertTrue(holds(feedWhen(main, holds)))
        }
    }

    /** Opens the channel [title] and waits for its first page. */
    private fun loaded(main: Activity, title: String): RecyclerView {
        openTab(main, title)
        // The list comes from shownList after openTab, so it is the newly opened channel's feed,
        // not the previous one's.
        return shownList(main).also { list -> assertTrue(AppRun.pumpUntil { (list.adapter as NewsListMultipleAdapter).data.isNotEmpty() }) }
    }

    /**
     * These helpers are static so that other test classes can import them.
     */
    companion object {
        /** The home screen's controller, for the lifecycle Android gives it when other screens cover it. */
        var home: ActivityController<out Activity>? = null

        /** Starts the app as Android does and, on a first run, answers the country dialog. */
        fun startHome(country: Int = R.id.tvUzbekastan): Activity {
            // The country type is set before the splash screen starts. Whether the country dialog
            // then appears is checked after the splash has passed.
            LanguageHelper.setCountryType(0)
            // The splash screen is given window focus as Android would give it. After that, four
            // seconds of clock time let it move on to the next activity.
            val splash = AppRun.launch(SplashActivity::class.java).windowFocusChanged(true).get()
            AppRun.pump()
            AppRun.advance(4000)
            // follow returns the controller of the activity the splash started. Keeping it in home
            // lets later code drive that screen's lifecycle.
            home = AppRun.follow(splash)!!
            var main = home!!.get()
            AppRun.pump()
            AppRun.advance(4000)
            AppRun.pump()
            val dialog = ShadowDialog.getLatestDialog()
            // The country is picked only when a dialog is showing and contains the requested
            // country's view, so a run without the dialog goes straight on.
            if (dialog != null && dialog.isShowing && dialog.findViewById<View>(country) != null) {
                dialog.findViewById<View>(country).performClick()
                AppRun.pump(3000)
                // Picking a country may start a new home activity. If it does, home and main
                // switch to it.
                AppRun.follow(main)?.let { home = it; main = it.get() }
            }
            assertTrue(main is MainActivity)
            // More than two tabs means the server's channels have arrived after the two fixed
            // tabs.
            AppRun.pumpUntil { tabTitles(main).size > 2 }
            return main
        }

        fun tabTitles(main: Activity): List<String> {
            // Before the home layout exists this returns an empty list rather than failing, so it
            // can be polled.
            val strip = main.findViewById<SmartTabLayout>(R.id.news_list_category_tabs) ?: return emptyList()
            return AppRun.texts(strip)
        }

        fun openTab(main: Activity, title: String) {
            val strip = main.findViewById<SmartTabLayout>(R.id.news_list_category_tabs)
            val tabs = ArrayList<View>()
            // findViewsWithText matches views whose text contains title, ignoring case. The first
            // match is tapped, and first() throws if nothing matches.
            strip.findViewsWithText(tabs, title, View.FIND_VIEWS_WITH_TEXT)
            tabs.first().performClick()
            AppRun.pump(500)
        }

        /** The feed on the pager's current page: the only resumed channel page. */
        fun shownList(main: Activity): RecyclerView {
            // The first HomeFragment in the activity is used, and its child fragments are the
            // channel pages.
            val home = (main as MainActivity).supportFragmentManager.fragments.filterIsInstance<HomeFragment>().first()
            var list: RecyclerView? = null
            // The wait lasts until a resumed page has its list view. If none appears, the !! below
            // fails the test.
            AppRun.pumpUntil {
                list = home.childFragmentManager.fragments.filterIsInstance<NewsListFragment>()
                    .firstOrNull { it.isResumed }?.view?.findViewById(R.id.recyclerView)
                list != null
            }
            return list!!
        }

        /**
         * Only News rows have titles. Other row kinds, such as the one tapped by itemType 6, are
         * skipped.
         */
        fun titles(adapter: NewsListMultipleAdapter) = adapter.data.filterIsInstance<News>().map { it.title }

        /** The titles of the server's items in [language] (the "lang" header). */
        fun itemsIn(language: Int) = AppRun.server.withStore { store -> store.items.values.filter { it.lang == language }.map { it.title } }

        /** The titles in the shown feed, once they satisfy [holds] (or as they stand when the wait ends). */
        fun feedWhen(main: Activity, holds: (List<String>) -> Boolean): List<String> {
            val adapter = shownList(main).adapter as NewsListMultipleAdapter
            // The wait's result is not checked here. Callers assert on the returned titles.
            AppRun.pumpUntil { holds(titles(adapter)) }
            return titles(adapter)
        }

        /** What a pull on the list does: the layout calls its refresh listener. */
        fun pullToRefresh(list: RecyclerView) {
            val layout = list.parent as SwipeRefreshLayout
            // The listener is held in the private field mListener, so reflection reads it in order
            // to call onRefresh as a pull would.
            val field = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
            // Setting isRefreshing does not call the listener, so onRefresh is called directly on
            // the next line with the spinner already showing.
            layout.isRefreshing = true
            (field.get(layout) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        }

        fun tapRow(list: RecyclerView, position: Int) {
            // The row must be scrolled into view and laid out before its view holder exists.
            // Otherwise the !! below throws.
            list.scrollToPosition(position)
            AppRun.pump(300)
            list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
            AppRun.pump(300)
        }

        fun openEditSheet(main: Activity): android.app.Dialog {
            main.findViewById<View>(R.id.iv_edit).performClick()
            AppRun.pump(500)
            // getLatestDialog is the last dialog the app created. The assertion makes sure it is
            // the sheet that the edit icon just opened.
            return ShadowDialog.getLatestDialog().also { assertTrue(it.isShowing) }
        }

        /** In edit mode, taps [remove] among the shown channels and [add] among the others. */
        fun moveChannels(sheet: android.app.Dialog, remove: String, add: String) {
            // The grid holds both the shown channels and the others, each as a text view.
            val grid = sheet.findViewById<RecyclerView>(R.id.rvChannel)
            fun tap(text: String) {
                val found = ArrayList<View>()
                grid.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT)
                // Since findViewsWithText matches by substring, the exact text is required, either
                // bare or with the "+ " prefix or " ×" suffix removed. That way "World" cannot
                // select a longer channel name containing it.
                found.first { (it as android.widget.TextView).text.toString().let { t -> t == text || t.removePrefix("+ ").removeSuffix(" ×") == text } }.performClick()
                AppRun.pump(300)
                // The clock is advanced between pumps so that delayed work started by a tap runs
                // before the next tap.
                AppRun.advance(500)
                AppRun.pump(300)
            }
            // The first tap switches the sheet into edit mode, and only then are channels moved.
            tap(sheet.context.getString(R.string.edit))
            tap(remove)
            tap(add)
        }

        /** The activity the app started last, from [from] or as the top activity. */
        fun startedBy(from: Activity): Intent = shadowOf(from).nextStartedActivity
    }
}
