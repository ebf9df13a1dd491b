/*
 * Drives the search screen from home and compares what it lists with the server's own items.
 * openSearch waits for home's hot word, then taps either the search bar or the hot word and
 * follows to the search activity. type fills the box and presses the keyboard's search key.
 * results, history and matching read the list adapter, the history FlowLayout and the server
 * store. The expected lists come from matching, which filters the store newest first by title plus
 * tag-stripped content, 10 per page, so the tests assume the server searches the same way.
 */
package com.x1262880469.bpo

import android.app.Activity
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.x1262880469.bpo.HomeFeedTest.Companion.startHome
import com.x1262880469.bpo.HomeFeedTest.Companion.startedBy
import com.x1262880469.bpo.common.widget.FlowLayout
import com.x1262880469.bpo.common.widget.marquee.MarqueeView
import com.x1262880469.bpo.model.bean.News
import com.x1262880469.bpo.model.bean.Video
import com.x1262880469.bpo.ui.detail.imageset.ImageSetActivity
import com.x1262880469.bpo.ui.detail.news.NewsDetailActivity
import com.x1262880469.bpo.ui.main.home.news.NewsSearchMultipleAdapter
import com.x1262880469.bpo.ui.play.PlaySmallVideoActivity
import com.x1262880469.bpo.ui.search.SearchActivity
import app.ad.ActivityNavigator
import app.language.LanguageHelper
import app.prefs.AppSettings
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

/** Search, run from the app's start against the stand-in server. */
@RunWith(AppTestRunner::class)
class SearchTest {

    @After // the app's statics outlive a test: the next starts as a new process would
    fun newProcess() {
        ActivityNavigator.activityStack.clear()
        LanguageHelper.languageType = 0
    }

    @Test
    fun aTypedWordListsBothArticlesOpensOneAndStaysInTheHistoryUntilCleared() {
        // fromBar false opens search by tapping the hot word marquee.
        var search = openSearch(startHome(), fromBar = false)
        type(search, "spring")
        val expected = matching("spring")
        // At least two matches, each holding the word in any case.
        assertTrue(expected.size >= 2 && expected.all { it.contains("spring", true) })
        // Titles are compared in order, so the paging and ordering must match as well.
        assertTrue(AppRun.pumpUntil { results(search).map { it.title } == expected })
        val first = results(search).first()
        tapResult(search, 0)
        val opened = startedBy(search)
        assertEquals(NewsDetailActivity::class.java.name, opened.component!!.className)
        assertEquals(first.newsId, opened.getParcelableExtra<News>("param_news")!!.newsId)
        // The word joins the history as soon as it is searched.
        assertEquals(listOf("spring"), history(search))

        // A restart keeps the history; clearing it removes it, also for the next search screen.
        search.finish()
        // A new start of home, so the history must survive it.
        val main = startHome()
        search = openSearch(main, fromBar = false)
        assertTrue(AppRun.pumpUntil { history(search) == listOf("spring") })
        // Clearing hides the FlowLayout, and history() reports a hidden layout as empty.
        search.findViewById<View>(R.id.ivClearHistory).performClick()
        AppRun.pump(500)
        assertEquals(View.GONE, search.findViewById<View>(R.id.flSearchHistory).visibility)
        search.finish()
        // A new search screen from the same home must not bring the cleared word back.
        search = openSearch(main, fromBar = false)
        AppRun.pump(1000)
        assertEquals(emptyList<String>(), history(search))
    }

    @Test
    fun theHotWordsAreTheServersAndATapSearchesOneAndOpensItsVideoAndAnImageSet() {
        val search = openSearch(startHome(), fromBar = true)
        // The config value guanjianci holds the hot words separated by commas, in display order.
        val keywords = AppRun.server.withStore { it.config["guanjianci"].toString().split(",") }
        val hot = search.findViewById<RecyclerView>(R.id.rvHotSearch)
        // Compares the shown rows' texts in order, reading only the children that are currently
        // laid out.
        assertTrue(AppRun.pumpUntil { (0 until hot.childCount).map { hot.getChildAt(it).findViewById<TextView>(R.id.tvHotWord).text.toString() } == keywords })

        assertTrue(AppRun.pumpUntil { results(search).isNotEmpty() }) // the bar's word is searched first
        // The word's index in the config list is used as a child index, so every hot word must be
        // laid out.
        hot.getChildAt(keywords.indexOf("theatre")).performClick()
        // Each result also carries the searched word as its highLightText.
        assertTrue(AppRun.pumpUntil { results(search).map { it.title } == matching("theatre") && results(search).all { it.highLightText == "theatre" } })
        assertEquals("theatre", search.findViewById<EditText>(R.id.etInput).text.toString())
        // The first result with mychannel 4 opens PlaySmallVideoActivity, whose Video id equals
        // the result's newsId as an int.
        val video = results(search).indexOfFirst { it.mychannel == 4 }
        tapResult(search, video)
        val play = startedBy(search)
        assertEquals(PlaySmallVideoActivity::class.java.name, play.component!!.className)
        assertEquals(results(search)[video].newsId.toInt(), play.getParcelableExtra<Video>("param_single_small_video")!!.id)

        type(search, "capital")
        assertTrue(AppRun.pumpUntil { results(search).map { it.title } == matching("capital") })
        tapResult(search, 0)
        assertEquals(ImageSetActivity::class.java.name, startedBy(search).component!!.className)
        // The history is newest first: capital, then theatre, then keywords[0], which was searched
        // when the screen opened from the bar.
        assertEquals(listOf("capital", "theatre", keywords[0]), history(search))
    }

    @Test
    fun resultsLoadTheirNextPageOnScrollAndAPullShowsANewArticle() {
        val search = openSearch(startHome(), fromBar = false)
        // More than 10 matches over two pages, so a second page exists to load.
        assertTrue(matching("the", 2).size > 10)
        type(search, "the")
        // The first page holds 10 results.
        assertTrue(AppRun.pumpUntil { results(search).size == 10 })
        val list = search.findViewById<RecyclerView>(R.id.recyclerView)
        // Scrolling to the last row loads page 2, after which the list equals the first 20
        // matches.
        list.scrollToPosition(list.adapter!!.itemCount - 1)
        assertTrue(AppRun.pumpUntil { results(search).map { it.title } == matching("the", 2) })

        // Adds a new item whose title holds "the". A pull reloads page 1, where it must come first
        // as the newest.
        val fresh = AppRun.server.withStore { it.newItem(1, "1", "Searchers find the newest story").title }
        HomeFeedTest.pullToRefresh(list)
        assertTrue(AppRun.pumpUntil { results(search).firstOrNull()?.title == fresh })
    }

    @Test
    fun withTheServerDownASearchShowsTheErrorPageAndATapOnItSearchesTheBoxAgain() {
        val search = openSearch(startHome(), fromBar = false)
        // Kept so the server restarts at the address baseUrl names.
        val port = java.net.URI(AppRun.server.baseUrl).port
        val failed = search.getString(R.string.network_connection_failed)
        AppRun.server.stop()
        try {
            type(search, "spring")
            assertTrue(AppRun.pumpUntil { failed in AppRun.texts(search.window.decorView) })
        } finally {
            // Restarting in finally brings the server back for later tests even if the wait fails.
            AppRun.server.start(port)
        }
        val page = ArrayList<View>()
        // Collects the views showing the failure text; single() requires one, and its parent is
        // the tappable error page.
        search.window.decorView.findViewsWithText(page, failed, View.FIND_VIEWS_WITH_TEXT)
        (page.single().parent as View).performClick()
        // The tap searches the box's word again: spring's results come back and the failure text
        // is gone.
        assertTrue(AppRun.pumpUntil { results(search).map { it.title } == matching("spring") && failed !in AppRun.texts(search.window.decorView) })
    }

    @Test
    fun cancelAndBackFirstClearTheResultsAndShowTheHomesNextHotWordThenClose() {
        val main = startHome()
        val search = openSearch(main, fromBar = true)
        assertTrue(AppRun.pumpUntil { results(search).isNotEmpty() })
        val marquee = main.findViewById<MarqueeView>(R.id.hotWord)
        // The first back press does not close the screen. It hides the results, empties the box
        // and shows home's current marquee word as the hint.
        search.onBackPressed()
        AppRun.pump(300)
        // The looper is pumped, advanced 300 and pumped again so that delayed work after the back
        // press runs.
        AppRun.advance(300)
        AppRun.pump(300)
        assertEquals(View.GONE, search.findViewById<View>(R.id.flResultContent).visibility)
        assertEquals("", search.findViewById<EditText>(R.id.etInput).text.toString())
        assertEquals(marquee.curMessage, search.findViewById<EditText>(R.id.etInput).hint.toString())
        assertTrue(!search.isFinishing)
        // Once the results are gone, cancel finishes the screen.
        search.findViewById<View>(R.id.tvCancel).performClick()
        assertTrue(search.isFinishing)
    }

    @Test
    fun aWordWithNoMatchShowsTheEmptyPageUntilTheBoxIsEmptiedAndAnEmptySearchSendsNothing() {
        val search = openSearch(startHome(), fromBar = true)
        assertTrue(AppRun.pumpUntil { results(search).isNotEmpty() })
        type(search, "zzqx")
        assertTrue(AppRun.pumpUntil { AppRun.texts(search.window.decorView).contains(search.getString(R.string.no_data)) })

        // Deleting the box shows the hot words again and hides the no-data page.
        search.findViewById<View>(R.id.ivInputDelete).performClick()
        val shown = AppRun.texts(search.window.decorView)
        assertTrue(search.getString(R.string.hot_search_word) in shown && search.getString(R.string.no_data) !in shown)
        val vm = (search as SearchActivity).viewModel
        // Remembers the page before the empty search; an unchanged value shows that no request was
        // made.
        val page = vm.page
        type(search, "")
        assertEquals(page, vm.page)
        assertEquals(View.GONE, search.findViewById<View>(R.id.flResultContent).visibility)
        // The empty search shows only a toast with the search hint text.
        assertEquals(listOf(search.getString(R.string.search_hint)), AppRun.texts(org.robolectric.shadows.ShadowToast.getLatestToast().view!!))
    }

    @Test
    fun theHistoryIsKeptPerScript() {
        AppSettings.lastLanguageSwitchTime = 0L // a new process has switched nothing yet
        val main = startHome()
        var search = openSearch(main, fromBar = false)
        type(search, "spring")
        assertEquals(listOf("spring"), history(search))
        search.finish()
        // Switching language restarts the main screen, so the new activity is followed. Its search
        // screen shows no spring, since the history is kept per script.
        main.findViewById<View>(R.id.ivSwitchLanguage).performClick()
        AppRun.pump(1000)
        search = openSearch(AppRun.follow(main)!!.get(), fromBar = false)
        assertEquals(emptyList<String>(), history(search))
    }

    private fun openSearch(main: Activity, fromBar: Boolean): Activity {
        val hotWord = main.findViewById<MarqueeView>(R.id.hotWord)
        // The hot word must have a message before it is tapped, because search takes its first
        // word from it.
        assertTrue(AppRun.pumpUntil { hotWord.curMessage.isNotEmpty() })
        (if (fromBar) main.findViewById<View>(R.id.tvSearch) else hotWord).performClick()
        AppRun.pump(300)
        // Follows to the search activity and pumps 1000 so its first load can finish.
        return AppRun.follow(main)!!.get().also { AppRun.pump(1000) }
    }

    /** Types [text] into the box and presses the keyboard's search key. */
    private fun type(search: Activity, text: String) {
        val input = search.findViewById<EditText>(R.id.etInput)
        input.setText(text)
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        // Pumps 500 so the search request is sent before the caller checks the results.
        AppRun.pump(500)
    }

    /** The titles of the server's items holding [word], newest first, as far as [pages] pages. */
    private fun matching(word: String, pages: Int = 1): List<String> = AppRun.server.withStore { st ->
        st.itemsNewestFirst().filter { (it.title + " " + it.content.replace(Regex("<[^>]*>"), " ")).contains(word, true) }.map { it.title }
    }.take(10 * pages)

    /**
     * Keeps only News rows, skipping the adapter's other row types.
     */
    private fun results(search: Activity): List<News> =
        (search.findViewById<RecyclerView>(R.id.recyclerView).adapter as NewsSearchMultipleAdapter).data.filterIsInstance<News>()

    private fun tapResult(search: Activity, position: Int) =
        HomeFeedTest.tapRow(search.findViewById(R.id.recyclerView), position)

    private fun history(search: Activity): List<String> {
        val flow = search.findViewById<FlowLayout>(R.id.flSearchHistory)
        // A hidden history counts as empty, whatever children it still holds.
        if (flow.visibility != View.VISIBLE) return emptyList()
        return (0 until flow.childCount).map { (flow.getChildAt(it) as TextView).text.toString() }
    }
}
