/*
 * Tests the History, My collection and My comments screens reached from the Mine tab. Each test
 * seeds a fresh user's data through the app's own ApiService while logged in, then opens the
 * screen. It checks the list order against server ids, checks where taps lead, and checks that
 * delete-one and clear-all in edit mode reach the server's store. ids turns News, Video and
 * MyComment rows into integer ids so lists compare directly with store keys. The expected lists
 * are newest first, the reverse of the order the data was seeded.
 */
package com.x1262880469.bpo

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.login.LoginViewModel
import app.login.login
import app.network.ApiClient
import com.chad.library.adapter.base.BaseQuickAdapter
import com.kys.busiya.mytabbar.JPTabBar
import com.x1262880469.bpo.HomeFeedTest.Companion.startHome
import com.x1262880469.bpo.HomeFeedTest.Companion.startedBy
import com.x1262880469.bpo.common.widget.smarttablayout.SmartTabLayout
import com.x1262880469.bpo.model.bean.MyComment
import com.x1262880469.bpo.model.bean.News
import com.x1262880469.bpo.model.bean.Video
import com.x1262880469.bpo.ui.detail.imageset.ImageSetActivity
import com.x1262880469.bpo.ui.detail.news.NewsDetailActivity
import com.x1262880469.bpo.ui.history.HistoryActivity
import com.x1262880469.bpo.ui.mycollect.MyCollectActivity
import com.x1262880469.bpo.ui.mycomment.MyCommentActivity
import com.x1262880469.bpo.ui.play.PlaySmallVideoActivity
import kotlinx.coroutines.runBlocking
import app.ad.ActivityNavigator
import l0.w.r
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.shadows.ShadowDialog

/** History, My collection and My comments, opened from the Mine tab after login. */
@RunWith(AppTestRunner::class)
class HistoryCollectTest {

    /** A new user for each test, so no test sees another's history, collections or comments. */
    private val mobile = "93" + (1000000..9999999).random()
    /**
     * Built with each test instance, so every test method gets its own user: 93 followed by seven
     * random digits.
     */
    private val uid = AppRun.server.withStore { it.newUser(mobile, "123456").id }
    /**
     * The tests index into these lists, so the catalogue needs at least five articles and three
     * videos (articles[4], videos[2]).
     */
    private val articles = AppRun.server.withStore { s -> s.items.values.filter { it.kind == 1 }.map { it.id } }
    private val imageSet = AppRun.server.withStore { s -> s.items.values.first { it.kind == 2 }.id }
    private val videos = AppRun.server.withStore { s -> s.items.values.filter { it.kind == 4 }.map { it.id } }

    @After // the app's statics outlive a test: the next starts signed out, as a new process would
    fun signedOut() {
        ActivityNavigator.activityStack.clear()
        r.y1("sp_token", App.instance, "token", "")
        r.y1("sp_user_info", App.instance, "userInfo", "")
    }

    @Test
    fun historyListsTheReadArticlesAndTheWatchedVideosOpensThemAndDeletesOneThenClearsAll() {
        loggedIn {
            // Reads and plays go through the API while logged in, so the server records them as
            // this user's history before the screen opens.
            getNewsDetail(articles[0]); getNewsDetail(articles[1]); addVideoPlayHistory(videos[0], 2); addVideoPlayHistory(videos[1], 2)
        }
        val history = open(R.id.tvHistoryRecords) as HistoryActivity
        val list = list(history, R.id.rvArticleHistory)
        // Newest first: the article read second is listed first.
        assertTrue(AppRun.pumpUntil { ids(list) == listOf(articles[1], articles[0]) })
        tap(list, 0)
        val opened = startedBy(history)
        assertEquals(NewsDetailActivity::class.java.name, opened.component!!.className)
        // newsId is a string, so the expected id is compared as text.
        assertEquals(articles[1].toString(), opened.getParcelableExtra<News>("param_news")?.newsId)
        deleteFirstThenClear(history, list) { AppRun.server.withStore { it.historyOf(uid, 1).keys.toList() } }

        videoTab(history, R.id.stlHistory, R.id.rvVideoHistory, listOf(videos[1], videos[0])) { AppRun.server.withStore { it.historyOf(uid, 2).keys.toList() } }
    }

    @Test
    fun myCollectionListsTheCollectedArticlesAndVideosOpensThemAndDeletesOneThenClearsAll() {
        loggedIn { doCollect(1, articles[2], 1); doCollect(1, imageSet, 1); doCollect(2, videos[1], 1); doCollect(2, videos[2], 1) }
        val collect = open(R.id.tvMyCollection) as MyCollectActivity
        val list = list(collect, R.id.rvArticleCollect)
        // The image set was collected after articles[2] but is listed first, newest first.
        assertTrue(AppRun.pumpUntil { ids(list) == listOf(imageSet, articles[2]) })
        tap(list, 0)
        // An image set opens ImageSetActivity rather than the article detail.
        assertEquals(ImageSetActivity::class.java.name, startedBy(collect).component!!.className)
        tap(list, 1)
        assertEquals(articles[2].toString(), startedBy(collect).getParcelableExtra<News>("param_news")?.newsId)
        deleteFirstThenClear(collect, list) { AppRun.server.withStore { it.collectionOf(uid, 1).keys.toList() } }

        videoTab(collect, R.id.stlCollect, R.id.rvVideoCollect, listOf(videos[2], videos[1])) { AppRun.server.withStore { it.collectionOf(uid, 2).keys.toList() } }
    }

    @Test
    fun postedCommentsStandInMyCommentsOpenTheirArticleOrVideoAndAreDeletedThenAllAre() {
        loggedIn { publishComment(videos[0], "Nice clip", 0); publishComment(articles[4], "Good", 0); publishComment(articles[3], "Worth reading", 0) }
        val mine = open(R.id.tvMyComment) as MyCommentActivity
        val list = mine.findViewById<RecyclerView>(R.id.rvMyComment)
        // Counts only top-level comments (parentId 0) that are not deleted.
        val onServer = { AppRun.server.withStore { s -> s.comments.values.filter { it.uid == uid && it.parentId == 0 && !it.deleted }.map { it.id } } }
        // Listed newest first, the reverse of the order the comments were posted.
        assertTrue(AppRun.pumpUntil { rows<MyComment>(list).map { it.content } == listOf("Worth reading", "Good", "Nice clip") })
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.llArticleMyComment).performClick()
        AppRun.pump(300)
        assertEquals(articles[3].toString(), startedBy(mine).getParcelableExtra<News>("param_news")?.newsId)
        // Scrolled so row 2 gets bound; findViewHolderForAdapterPosition returns null for rows
        // that are not laid out.
        list.scrollToPosition(2)
        AppRun.pump(300)
        list.findViewHolderForAdapterPosition(2)!!.itemView.findViewById<View>(R.id.ivVideoThumb).performClick()
        AppRun.pump(300)
        assertEquals(videos[0], startedBy(mine).getParcelableExtra<Video>("param_single_small_video")?.id)
        deleteFirstThenClear(mine, list, onServer)
    }

    @Test
    fun aLongHistoryLoadsItsSecondPageOnScrollAndAPullShowsANewRead() {
        // Every item that is not a video. The first one is held back and read later.
        val read = AppRun.server.withStore { st -> st.items.values.filter { it.kind != 4 }.map { it.id } }
        loggedIn { read.drop(1).forEach { getNewsDetail(it) } }
        val history = open(R.id.tvHistoryRecords)
        val list = list(history, R.id.rvArticleHistory)
        // The first page holds 10 rows.
        assertTrue(AppRun.pumpUntil { ids(list).size == 10 })
        list.scrollToPosition(list.adapter!!.itemCount - 1)
        // After the second page the list holds every read item except the first, newest first.
        assertTrue(AppRun.pumpUntil { ids(list) == read.drop(1).reversed() })
        list.scrollToPosition(list.adapter!!.itemCount - 1)
        assertTrue(AppRun.pumpUntil { AppRun.texts(list).lastOrNull() == history.getString(R.string.load_end) })

        // Read through the API outside the screen, so only a refresh can bring it into the list.
        runBlocking { ApiClient.apiService.getNewsDetail(read[0]) }
        HomeFeedTest.pullToRefresh(list)
        assertTrue(AppRun.pumpUntil { ids(list).firstOrNull() == read[0] })
        // No duplicates after the refresh, so the pull replaced the loaded pages instead of adding
        // to them.
        assertEquals(ids(list).distinct(), ids(list))
    }

    @Test
    fun editModeEndsWithATabSwitchAndADeleteTheServerRefusesKeepsTheRows() {
        loggedIn { getNewsDetail(articles[0]); doCollect(1, articles[0], 1); doCollect(2, videos[0], 1) }
        val collect = open(R.id.tvMyCollection)
        val list = list(collect, R.id.rvArticleCollect)
        assertTrue(AppRun.pumpUntil { ids(list).isNotEmpty() })
        collect.findViewById<View>(R.id.ivDelete).performClick()
        AppRun.pump(300)
        // Leaving the article tab and moving on to another must end edit mode on the article list:
        // its delete bar hidden and its adapter out of delete mode.
        tab(collect, R.id.stlCollect, collect.getString(R.string.video))
        tab(collect, R.id.stlCollect, collect.getString(R.string.users))
        assertEquals(View.GONE, bar(list, R.id.llDelete).visibility)
        assertEquals(false, (list.adapter as com.x1262880469.bpo.ui.mycollect.article.ArticleCollectAdapter).isDeleteMode)

        // The session ends on the server; the delete is refused with 1006 and nothing is removed.
        AppRun.server.withStore { it.tokens.clear() }
        collect.findViewById<View>(R.id.ivDelete).performClick()
        AppRun.pump(300)
        tap(list, 0)
        bar(list, R.id.tvDeleteConfirm).performClick()
        confirm()
        AppRun.pump(1000)
        // The row stays both in the list and on the server.
        assertEquals(listOf(articles[0]), ids(list))
        assertEquals(listOf(articles[0]), AppRun.server.withStore { it.collectionOf(uid, 1).keys.toList() })
    }

    /**
     * Login and the calls share one runBlocking, so all seeding finishes before any screen opens.
     * calls runs with ApiService as its receiver.
     */
    private fun loggedIn(calls: suspend com.x1262880469.bpo.model.api.ApiService.() -> Unit) = runBlocking {
        login(LoginViewModel(), mobile, "123456", 1)
        ApiClient.apiService.calls()
    }

    /** Starts the app, taps the Mine tab, then the row [row], and follows the screen it opens. */
    private fun open(row: Int): Activity {
        val main = startHome()
        // The Mine tab is the last tab in the bar.
        main.findViewById<JPTabBar>(R.id.jpTabBar).tabItems!!.last().performClick()
        AppRun.pump(500)
        main.findViewById<View>(row).performClick()
        AppRun.pump(300)
        // The !! fails the test if the row opened nothing.
        return AppRun.follow(main)!!.get().also { AppRun.pump(1000) }
    }

    /** The video tab lists [shown], its first row plays that video, and a delete and a clear reach the server. */
    private fun videoTab(host: Activity, tabs: Int, listId: Int, shown: List<Int>, onServer: () -> List<Int>) {
        tab(host, tabs, host.getString(R.string.video))
        val videoList = list(host, listId)
        assertTrue(AppRun.pumpUntil { ids(videoList) == shown })
        tap(videoList, 0)
        assertEquals(shown[0], startedBy(host).getParcelableExtra<Video>("param_single_small_video")?.id)
        deleteFirstThenClear(host, videoList, onServer)
    }

    /** In edit mode ticks the first row and deletes it, then clears the rest; the server follows. */
    private fun deleteFirstThenClear(host: Activity, list: RecyclerView, onServer: () -> List<Int>) {
        val before = ids(list)
        host.findViewById<View>(R.id.ivDelete).performClick()
        AppRun.pump(300)
        tap(list, 0)
        // A ticked tick must look different from an unticked one, so row 0 is compared with row 1.
        assertNotEquals(AppRun.shown(tick(list, 1)), AppRun.shown(tick(list, 0)))
        bar(list, R.id.tvDeleteConfirm).performClick()
        confirm()
        // With [a, b, c] shown, [b, c] must remain.
        assertTrue(AppRun.pumpUntil { ids(list) == before.drop(1) })
        // Compared sorted, so only which ids remain matters, not their order.
        assertEquals(before.drop(1).sorted(), onServer().sorted())
        // The delete button stays visible while rows remain, so it can be tapped again to clear
        // the rest.
        assertEquals(View.VISIBLE, host.findViewById<View>(R.id.ivDelete).visibility)

        host.findViewById<View>(R.id.ivDelete).performClick()
        AppRun.pump(300)
        bar(list, R.id.tvOneKeyClear).performClick()
        confirm()
        assertTrue(AppRun.pumpUntil { ids(list).isEmpty() })
        assertEquals(emptyList<Int>(), onServer())
        var page: View = list // the list's own page: the pager's child, or the screen
        // Climbs to the child the ViewPager holds, or to the top view when there is no pager, so
        // no_data is looked for on this list's own page and not on another tab's.
        while (page.parent is View && page.parent !is androidx.viewpager.widget.ViewPager) page = page.parent as View
        assertTrue(AppRun.texts(page).contains(host.getString(R.string.no_data)))
    }

    /** The edit-mode tick (an ivDelete* view) of the row at [position]. */
    private fun tick(list: RecyclerView, position: Int): View {
        // Depth-first, the first view whose resource entry name starts with ivDelete wins. Views
        // without an id skip the name check, but their children are still searched.
        fun find(v: View): View? = if (v.id != View.NO_ID && v.resources.getResourceEntryName(v.id).startsWith("ivDelete")) v
            else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        return find(list.findViewHolderForAdapterPosition(position)!!.itemView)!!
    }

    /** The view [id] of the delete bar beside [list]. */
    private fun bar(list: View, id: Int): View = list.rootView.let { root ->
        var v: View = list
        // Climbs from the list to the nearest ancestor that contains [id], so the bar beside this
        // list is found before one on another page.
        while (v.findViewById<View>(id) == null) v = v.parent as View
        v.findViewById(id)
    }

    private fun confirm() {
        // Pumps before and after the tap, so the dialog is showing when tapped and its action has
        // run afterwards.
        AppRun.pump(300)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvPositive).performClick()
        AppRun.pump(500)
    }

    private fun list(host: Activity, id: Int): RecyclerView {
        // The pager may create the page later, so the loop waits for the list to exist.
        AppRun.pumpUntil { host.findViewById<RecyclerView>(id) != null }
        return host.findViewById(id)
    }

    private fun tab(host: Activity, strip: Int, title: String) {
        val found = ArrayList<View>()
        // findViewsWithText matches text that contains the title, ignoring case.
        host.findViewById<SmartTabLayout>(strip).findViewsWithText(found, title, View.FIND_VIEWS_WITH_TEXT)
        found.first().performClick()
        AppRun.pump(1000)
    }

    private fun tap(list: RecyclerView, position: Int) = HomeFeedTest.tapRow(list, position)

    @Suppress("UNCHECKED_CAST")
    private fun <T> rows(list: RecyclerView): List<T> = (list.adapter as BaseQuickAdapter<*, *>).data as List<T>

    /**
     * MyComment rows are keyed by pingId, and News ids are parsed from their string newsId.
     */
    private fun ids(list: RecyclerView): List<Int> = rows<Any>(list).map { if (it is Video) it.id else if (it is MyComment) it.pingId else (it as News).newsId.toInt() }
}
