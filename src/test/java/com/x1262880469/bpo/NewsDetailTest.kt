/*
 * Drives the app under Robolectric from its splash screen to a news detail screen, then checks the
 * article page, bottom bar, comments, reply sheet, sharing, text size and read reporting against
 * the server object AppRun exposes. Each test calls openFromFeed, which follows started activities
 * until none follows, scrolls the home feed to the titled row, taps it and keeps the detail
 * screen's ActivityController in the controller field. Most tests then call pageLoaded, which
 * calls the page's JavaScript bridge by reflection to play a finished load. Server records are
 * created and changed through AppRun.server.withStore. Asynchronous results are awaited with
 * AppRun.pumpUntil, and helpers find views by exact visible text and climb to the list row holding
 * them.
 */
package com.x1262880469.bpo

import android.app.Activity
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ad.ActivityNavigator
import app.language.LanguageHelper
import app.login.LoginViewModel
import app.login.login
import app.prefs.AppSettings
import com.x1262880469.bpo.ui.detail.news.NewsDetailActivity
import com.x1262880469.bpo.ui.loginregister.LoginRegisterActivity
import com.x1262880469.bpo.ui.preview.PreviewActivity
import com.x1262880469.bpo.ui.splash.SplashActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Article detail, its comments and the reply sheet, from the app's start against the stand-in server. */
@RunWith(AppTestRunner::class)
class NewsDetailTest {

    /**
     * Title of the feed article that the tests treat as server item 1, as item(1), comments(1) and
     * the share address with id=1 show.
     */
    private val article = "Regional leaders meet to discuss new transport corridor"

    @Before
    fun aNewProcess() { // the app's statics outlive a test
        // Emptying the navigator's stack and resetting both country and language types to 0 lets
        // every test's launch walk the same splash path, whatever an earlier test left behind.
        ActivityNavigator.activityStack.clear()
        LanguageHelper.setCountryType(0)
        LanguageHelper.languageType = 0
    }

    @Test
    fun anArticleShowsItsBodyAndRecommendationsAndARecommendationOpens() {
        val detail = openFromFeed(article)
        // The header's first child is the article WebView; its request goes to the server's share
        // page for id 1, and the bottom bar stays hidden until the page reports a successful load.
        val web = detail.getAdapter().headerLayout!!.getChildAt(0) as WebView
        assertTrue(shadowOf(web).lastLoadedUrl.startsWith(AppRun.server.baseUrl + "public/share/?id=1&"))
        assertEquals(View.GONE, detail.findViewById<View>(R.id.llBottom).visibility)
        // The bar shows and the recommendation area label appears only after the bridge calls that
        // pageLoaded plays.
        pageLoaded(detail)
        assertEquals(View.VISIBLE, detail.findViewById<View>(R.id.llBottom).visibility)
        val texts = AppRun.texts(detail.window.decorView)
        assertTrue(texts.contains(detail.getString(R.string.recommend_area)))

        val other = "Spring flood season: authorities prepare river banks"
        val title = find(detail.window.decorView, other) as TextView // at the feed's text size
        // The recommended title's pixel size must equal 14 sp scaled by AppSettings.webTextZoom;
        // with a zoom of 1.0 and a scaled density of 2 that is 28 px, within 0.01.
        assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, AppSettings.webTextZoom * 14, detail.resources.displayMetrics), title.textSize, 0.01f)
        // Tapping a recommendation opens a new detail screen and finishes this one; 2000 ms of
        // pumping gives the new screen time to load its news before its title is read.
        rowOf(title).performClick()
        AppRun.pump()
        val next = AppRun.follow(detail)!!.get() as NewsDetailActivity
        assertTrue(detail.isFinishing)
        AppRun.pump(2000)
        assertEquals(other, next.news!!.title)
    }

    @Test
    fun aLoggedOutLikeOpensLoginThenTheUserLikesCollectsAndComments() {
        val detail = openFromFeed(article).also { pageLoaded(it) }
        // The like count is read before the tap, so the later wait can demand exactly one more
        // like once the user is logged in.
        val before = item(1) { it.zan }
        // AppRun.shown captures what each icon displays while logged out, so the later checks
        // prove the drawn icon changed, not only its selected flag.
        val (unliked, uncollected) = listOf(R.id.doZan, R.id.doCollect).map { AppRun.shown(detail.findViewById(it)) }
        // A logged-out like tap opens the login screen instead of liking; logInThrough answers it
        // and the like is expected to land afterwards without a second tap.
        detail.findViewById<View>(R.id.doZan).performClick()
        AppRun.pump()
        logInThrough(detail)
        assertTrue(AppRun.pumpUntil { item(1) { it.zan } == before + 1 })
        assertTrue(detail.findViewById<View>(R.id.doZan).isSelected)
        assertNotEquals(unliked, AppRun.shown(detail.findViewById(R.id.doZan)))

        detail.findViewById<View>(R.id.doCollect).performClick()
        // Collecting is confirmed on the server: the map collectionOf(1, 1) returns must gain key
        // 1.
        assertTrue(AppRun.pumpUntil { AppRun.server.withStore { it.collectionOf(1, 1).containsKey(1) } })
        assertTrue(detail.findViewById<View>(R.id.doCollect).isSelected)
        assertNotEquals(uncollected, AppRun.shown(detail.findViewById(R.id.doCollect)))

        detail.findViewById<View>(R.id.tvComment).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        // Publishing before any text is typed must leave the writer dialog open, which the
        // isShowing check after the pump confirms.
        dialog.findViewById<View>(R.id.tvPublish).performClick() // an empty comment is not sent
        AppRun.pump()
        assertTrue(dialog.isShowing)
        dialog.findViewById<EditText>(R.id.etWriteComment).setText("Trains would help the valley.")
        dialog.findViewById<View>(R.id.tvPublish).performClick()
        // The new comment is matched on the server by its text and uid 1, the account both login
        // helpers use.
        assertTrue(AppRun.pumpUntil { comments(1).any { it.content == "Trains would help the valley." && it.uid == 1 } })
        assertFalse(dialog.isShowing)
        assertTrue(AppRun.pumpUntil { find(detail.window.decorView, "Trains would help the valley.") != null })
    }

    @Test
    fun aFirstCommentWrittenLoggedOutIsSentOnceTheUserLogsIn() {
        AppRun.server.withStore { it.items[4]!!.click += 2000 } // read enough to be in the feed's recommendations too
        val detail = openFromFeed("Central bank keeps key rate unchanged").also { pageLoaded(it) }
        detail.findViewById<View>(R.id.flComment).performClick() // no comments yet: the writer opens
        val writer = ShadowDialog.getLatestDialog()
        writer.findViewById<EditText>(R.id.etWriteComment).setText("First to comment here.")
        writer.findViewById<View>(R.id.tvPublish).performClick()
        // The publish tap while logged out leads to the login screen; after logInThrough the typed
        // text is expected on item 4 without another tap.
        AppRun.pump()
        logInThrough(detail)
        assertTrue(AppRun.pumpUntil { comments(4).any { it.content == "First to comment here." && it.uid == 1 } })
        assertTrue(AppRun.pumpUntil { find(detail.window.decorView, "First to comment here.") != null })
    }

    @Test
    fun aCommentIsLikedReportedAndDeletedFromItsRow() {
        // Comments are created with the item id first and the writer second: own is by user 1, the
        // account logIn uses, so its row offers delete; gone is by user 2.
        val own = AppRun.server.withStore { it.newComment(1, 1, "My own note to delete.", 0, 0) }
        val gone = AppRun.server.withStore { it.newComment(1, 2, "Soon removed by its writer.", 0, 0) }
        logIn()
        val detail = openFromFeed(article).also { pageLoaded(it) }
        val other = comments(1).first { it.content == "Good news for trade, finally." }
        // Whether user 1 already likes the comment is recorded, so the wait below passes whichever
        // way the toggle goes.
        val liked = 1 in other.likedBy
        fun likeIcon(content: String) = commentRow(detail, content).findViewById<ViewGroup>(R.id.llLikeContainer).getChildAt(0)
        val shownBefore = AppRun.shown(likeIcon(other.content))

        commentRow(detail, other.content).findViewById<View>(R.id.llLikeContainer).performClick()
        // comments() returns the store's own records, so polling other.likedBy sees the server's
        // change directly.
        assertTrue(AppRun.pumpUntil { (1 in other.likedBy) != liked })
        assertTrue(AppRun.pumpUntil { AppRun.shown(likeIcon(other.content)) != shownBefore })

        // A comment deleted meanwhile: the server refuses the like, and its row stays unliked.
        val goneBefore = AppRun.shown(likeIcon(gone.content))
        AppRun.server.withStore { gone.deleted = true }
        commentRow(detail, gone.content).findViewById<View>(R.id.llLikeContainer).performClick()
        AppRun.pump()
        // The flag is restored after one pump, so only the refused like is under test and the row
        // must still show the icon it had before.
        AppRun.server.withStore { gone.deleted = false }
        assertEquals(goneBefore, AppRun.shown(likeIcon(gone.content)))

        val reports = AppRun.server.withStore { it.complaints.size }
        commentRow(detail, other.content).findViewById<View>(R.id.ivReport).performClick()
        // The reason list opens as a popup window, reached through the shadow application's latest
        // popup rather than through a dialog.
        val popup = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
        val reason = detail.getString(R.string.vulgar)
        find(popup.contentView, reason)!!.performClick()
        assertTrue(AppRun.pumpUntil { AppRun.server.withStore { it.complaints.size } > reports })
        val complaint = AppRun.server.withStore { it.complaints.last() }
        // The filed complaint must target the tapped comment's id and carry the chosen reason's
        // label as its content.
        assertEquals(other.id, complaint.targetId)
        assertEquals(reason, complaint.content)

        commentRow(detail, own.content).findViewById<View>(R.id.ivDelete).performClick()
        AppRun.pump()
        // Deleting asks for confirmation; tvPositive is the confirming button of that latest
        // dialog.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvPositive).performClick()
        // Success needs both the server flag and the row's text gone from the visible list.
        assertTrue(AppRun.pumpUntil { own.deleted && find(detail.window.decorView, own.content) == null })
    }

    @Test
    fun theReplySheetPostsLikesReportsAndDeletes() {
        logIn()
        val detail = openFromFeed(article).also { pageLoaded(it) }
        val main = comments(1).first { it.content == "Good news for trade, finally." }
        // A reply by user 2 under main, passing main.id so it appears in main's reply sheet.
        val theirs = AppRun.server.withStore { it.newComment(1, 2, "Reply to report.", main.id, 2) }
        // Tapping a comment's text opens the reply sheet; waiting for a reply that was already
        // stored shows the sheet's list has loaded.
        commentRow(detail, main.content).findViewById<View>(R.id.tvContent).performClick()
        AppRun.pump()
        val sheet = ShadowDialog.getLatestDialog()
        val sheetRoot = sheet.window!!.decorView
        assertTrue(AppRun.pumpUntil { find(sheetRoot, "Let's see how long it takes to build.") != null })
        // The sheet's header is the row of its list that shows main's text.
        val header = rowOf(find(sheetRoot, main.content)!!)
        val liked = 1 in main.likedBy
        header.findViewById<View>(R.id.llZan).performClick()
        assertTrue(AppRun.pumpUntil { (1 in main.likedBy) != liked })
        // The report helper returns the kind and target the server filed: "comment" with main's id
        // for the header, "reply" with the reply's id for a reply row.
        assertEquals(Pair("comment", main.id), report(header.findViewById(R.id.ivReportComment)))
        assertEquals(Pair("reply", theirs.id), report(rowOf(find(sheetRoot, theirs.content)!!).findViewById(R.id.ivReportComment)))

        sheet.findViewById<View>(R.id.tvWriteComment).performClick()
        val writer = ShadowDialog.getLatestDialog()
        writer.findViewById<EditText>(R.id.etWriteComment).setText("Two years, they say.")
        writer.findViewById<View>(R.id.tvPublish).performClick()
        assertTrue(AppRun.pumpUntil { find(sheetRoot, "Two years, they say.") != null })
        // single fails the test unless exactly one reply under main carries the posted text.
        val reply = AppRun.server.withStore { s -> s.repliesOf(main.id).single { it.content == "Two years, they say." } }

        rowOf(find(sheetRoot, reply.content)!!).findViewById<View>(R.id.llZan).performClick()
        assertTrue(AppRun.pumpUntil { 1 in reply.likedBy })

        rowOf(find(sheetRoot, reply.content)!!).findViewById<View>(R.id.ivDeleteComment).performClick()
        AppRun.pump()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvPositive).performClick()
        assertTrue(AppRun.pumpUntil { reply.deleted && find(sheetRoot, reply.content) == null })

        // The main comment deleted meanwhile: the server refuses the header's like, and it stays.
        val likedShown = header.findViewById<View>(R.id.ivZan).isSelected
        AppRun.server.withStore { main.deleted = true }
        header.findViewById<View>(R.id.llZan).performClick()
        AppRun.pump()
        // Restoring the flag after one pump keeps main available for the other tests' lookups.
        AppRun.server.withStore { main.deleted = false }
        assertEquals(likedShown, header.findViewById<View>(R.id.ivZan).isSelected)
    }

    @Test
    fun theCommentIconJumpsToTheCommentsAndBack() {
        val detail = openFromFeed(article).also { pageLoaded(it) }
        bridge(detail, "loadFinish", 2000) // a long article: the comments start below the screen
        val list = detail.findViewById<RecyclerView>(R.id.recycler_view)
        val manager = list.layoutManager as androidx.recyclerview.widget.LinearLayoutManager
        // Position of the first comment row: its data index plus one, assuming one header (the
        // WebView) ahead of the data; comments at data index 3 put the first visible position at 4
        // after the jump.
        val first = detail.getAdapter().data.indexOfFirst { it.itemType == 10 } + 1
        assertEquals(0, manager.findFirstVisibleItemPosition())
        // The first tap scrolls to the comments and a second tap scrolls back to the top; 300 ms
        // lets each scroll settle.
        detail.findViewById<View>(R.id.flComment).performClick()
        AppRun.pump(300)
        assertEquals(first, manager.findFirstVisibleItemPosition())
        detail.findViewById<View>(R.id.flComment).performClick()
        AppRun.pump(300)
        assertEquals(0, manager.findFirstVisibleItemPosition())
    }

    @Test
    fun anImageTapInTheBodyOpensThePreviewOnThatImage() {
        val detail = openFromFeed("New smartphone factory to open next spring").also { pageLoaded(it) }
        val images = item(3) { it.images }
        // Calling previewIndex with 1 plays the page asking to preview its second image.
        bridge(detail, "previewIndex", 1)
        AppRun.pump()
        val preview = shadowOf(detail).nextStartedActivity
        assertEquals(PreviewActivity::class.java.name, preview.component!!.className)
        // The preview gets item 3's whole image list plus the tapped index, not just one image.
        assertEquals(images, preview.getStringArrayListExtra("image_list"))
        assertEquals(1, preview.getIntExtra("position", -1))
    }

    @Test
    fun commentsPageInAtTheListEndUntilTheLastPage() {
        // Twelve extra comments on item 3 by user 2; the first page shows 10, so one scroll to the
        // end must bring the other 2.
        AppRun.server.withStore { s -> repeat(12) { s.newComment(3, 2, "Factory note $it", 0, 0) } }
        val detail = openFromFeed("New smartphone factory to open next spring").also { pageLoaded(it) }
        val list = detail.findViewById<RecyclerView>(R.id.recycler_view)
        fun shown() = detail.getAdapter().data.count { it.itemType == 10 }
        assertEquals(10, shown())
        list.scrollToPosition(detail.getAdapter().itemCount - 1)
        assertTrue(AppRun.pumpUntil { shown() == 12 })
        list.scrollToPosition(detail.getAdapter().itemCount - 1)
        // A second scroll to the end finds no more pages: the load-end text appears and the count
        // stays at 12.
        assertTrue(AppRun.pumpUntil { find(list, detail.getString(R.string.load_end)) != null })
        assertEquals(12, shown())
    }

    @Test
    fun theTextSizeStepResizesTheBodyAndIsKept() {
        val detail = openFromFeed(article).also { pageLoaded(it) }
        // The right toolbar icon opens a menu dialog whose size entry opens a second dialog
        // holding the slider.
        detail.findViewById<View>(R.id.iv_right).performClick()
        AppRun.pump()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.llSizeChange).performClick()
        AppRun.pump()
        val slider = ShadowDialog.getLatestDialog().findViewById<View>(R.id.ssvSizeChange)
        // Touching at x equal to the slider's width hits its far right end, which the assertions
        // expect to set a zoom of 1.4.
        val x = slider.width.toFloat()
        slider.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, x, 10f, 0))
        slider.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, x, 10f, 0))
        AppRun.pump()
        assertEquals(1.4f, app.prefs.AppSettings.webTextZoom)
        // The new zoom is kept in AppSettings and pushed to the page as a changeFontSize script
        // call.
        assertEquals("javascript:changeFontSize(1.4)", shadowOf(web(detail)).lastLoadedUrl)
    }

    @Test
    fun shareOpensTheSystemSheetOrThePlatformPageWithTheArticleAddress() {
        val detail = openFromFeed(article).also { pageLoaded(it) }
        // The share address joins the server base with the share path for item 1, type 1 and its
        // article route.
        val address = AppRun.server.baseUrl + "public/share/?id=1&type=1#/articleContent/1/1"
        detail.findViewById<View>(R.id.doShare).performClick()
        AppRun.pump()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.llSystemShare).performClick()
        AppRun.pump()
        val chooser = shadowOf(detail).nextStartedActivity
        assertEquals(android.content.Intent.ACTION_CHOOSER, chooser.action)
        // The chooser wraps the send intent, whose text extra must be exactly the share address.
        val send = chooser.getParcelableExtra<android.content.Intent>(android.content.Intent.EXTRA_INTENT)!!
        assertEquals(address, send.getStringExtra(android.content.Intent.EXTRA_TEXT))

        detail.findViewById<View>(R.id.doShare).performClick()
        AppRun.pump()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.llFaceBook).performClick()
        AppRun.pump()
        // The platform option first asks for permissions; they are granted here before its page is
        // expected to open.
        AppRun.answerPermissions(detail, true)
        AppRun.pump()
        val page = shadowOf(detail).nextStartedActivity
        // The opened page's data is the sharer address with the share address URL-encoded by
        // Uri.encode.
        assertEquals("https://www.facebook.com/sharer/sharer.php?u=" + android.net.Uri.encode(address), page.dataString)
    }

    @Test
    fun aShortArticleCountsAsReadAfterThreeSecondsAndTheLeaveReportSaysSo() {
        val detail = openFromFeed(article).also { pageLoaded(it) }
        // The article is not read right after loading; 3000 ms of advanced clock must flip isRead.
        assertFalse(detail.isRead)
        AppRun.advance(3000)
        assertTrue(detail.isRead)
        // Reports already received are counted so that only those sent after the pause are
        // searched.
        val before = AppRun.server.receivedReports("page").size
        // Pausing through the controller plays the user leaving the screen, which sends the page
        // report.
        controller.pause()
        assertTrue(AppRun.pumpUntil {
            AppRun.server.receivedReports("page").drop(before).any {
                // The report's data field is Base64 decoded with the MIME decoder and read as
                // ISO-8859-1, so each byte becomes one character and the asserted byte sequence
                // can be matched as text.
                String(java.util.Base64.getMimeDecoder().decode(it.fields["data"]), Charsets.ISO_8859_1).contains("fRead\u0012\u00011")
            }
        })
    }

    @Test
    fun aFailedPageShowsTheErrorPageAndATapReloadsIt() {
        val detail = openFromFeed(article)
        // A load result of 0 plays a failed page, which must show the network failure text.
        bridge(detail, "webViewLoadFinish", 0)
        val error = find(detail.window.decorView, detail.getString(R.string.network_connection_failed))
        assertNotNull(error)
        var tap = error!!
        // The error text itself may not take taps, so the search climbs to the first ancestor that
        // has a click listener.
        while (!tap.hasOnClickListeners()) tap = tap.parent as View
        val views = item(1) { it.click }
        tap.performClick()
        // The retry requests the article again, which the server counts as exactly one more click
        // on item 1.
        assertTrue(AppRun.pumpUntil { item(1) { it.click } == views + 1 })
        pageLoaded(detail)
        assertEquals(View.VISIBLE, detail.findViewById<View>(R.id.llBottom).visibility)
        assertNotNull(find(detail.window.decorView, detail.getString(R.string.recommend_area)))
    }

    @Test
    fun theReplySheetClosesAndTheRowGoesWhenItsCommentWasAlreadyDeleted() {
        val own = AppRun.server.withStore { it.newComment(1, 1, "Deleted elsewhere meanwhile.", 0, 0) }
        logIn()
        val detail = openFromFeed(article).also { pageLoaded(it) }
        // Tapping the comment's text opens the reply sheet; for a comment with no replies a writer
        // dialog opens too.
        commentRow(detail, own.content).findViewById<View>(R.id.tvContent).performClick()
        AppRun.pump()
        // The sheet is whichever shown dialog contains the rvComment list, since the writer may be
        // the latest dialog.
        val sheet = ShadowDialog.getLatestDialog().takeIf { it.findViewById<View>(R.id.rvComment) != null }
            ?: ShadowDialog.getShownDialogs().first { it.findViewById<View>(R.id.rvComment) != null }
        ShadowDialog.getShownDialogs().filter { it !== sheet }.forEach { it.dismiss() } // the writer a reply-less comment opens
        assertTrue(AppRun.pumpUntil { find(sheet.window!!.decorView, own.content) != null })
        // The comment is removed on the server before the delete tap, so the screen's delete
        // request meets a comment that no longer exists.
        AppRun.server.withStore { it.deleteComment(own) }

        sheet.findViewById<View>(R.id.ivDeleteComment).performClick()
        AppRun.pump()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvPositive).performClick()
        assertTrue(AppRun.pumpUntil { !sheet.isShowing })
        // After confirming, the sheet must close and the detail list must hold no comment with
        // that id.
        assertTrue(detail.getAdapter().data.none { (it as? com.x1262880469.bpo.model.bean.ArticleVideoComment)?.id == own.id })
    }

    // ---- helpers ----

    /** Taps [icon], picks the first reason in the popup and returns what the server filed. */
    private fun report(icon: View): Pair<String, Int> {
        // Complaints are counted first, so the wait below needs a new one to be filed.
        val count = AppRun.server.withStore { it.complaints.size }
        icon.performClick()
        val popup = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
        find(popup.contentView, icon.context.getString(R.string.vulgar))!!.performClick()
        assertTrue(AppRun.pumpUntil { AppRun.server.withStore { it.complaints.size } > count })
        // The filed complaint's content must equal the vulgar reason's label; its kind and target
        // id are returned for the caller to check.
        return AppRun.server.withStore { it.complaints.last() }.let { assertEquals(icon.context.getString(R.string.vulgar), it.content); Pair(it.kind, it.targetId) }
    }

    /**
     * The same WebView lookup that the body test and bridge use: the first child of the adapter's
     * header.
     */
    private fun web(detail: NewsDetailActivity) = detail.getAdapter().headerLayout!!.getChildAt(0) as WebView

    /**
     * Reads one server item inside withStore; the !! fails the test if the id is not stored.
     */
    private fun <T> item(id: Int, read: (apiserver.ItemRec) -> T): T = AppRun.server.withStore { read(it.items[id]!!) }

    /**
     * The list is new, but its elements are the store's records, so tests can poll fields such as
     * likedBy or deleted on them later.
     */
    private fun comments(itemId: Int) = AppRun.server.withStore { s -> s.comments.values.filter { it.itemId == itemId && !it.deleted } }

    /**
     * Logs in directly through login(), with no screen, using the same account and password
     * logInThrough types.
     */
    private fun logIn() = runBlocking { login(LoginViewModel(), "901234567", "123456", 1) }

    /** Answers the login screen [from] opened, as the user types it. */
    private fun logInThrough(from: Activity) {
        // follow returns the controller of the activity from started, which must be the login
        // screen.
        val login = AppRun.follow(from)!!.get()
        assertTrue(login is LoginRegisterActivity)
        AppRun.pump()
        login.findViewById<EditText>(R.id.etAccount).setText("901234567")
        login.findViewById<EditText>(R.id.etPassword).setText("123456")
        login.findViewById<View>(R.id.llLoginSubmit).performClick()
        // The login screen finishing marks a completed login, returning the user to the screen
        // that asked for it.
        assertTrue(AppRun.pumpUntil { login.isFinishing })
    }

    /**
     * Set by openFromFeed to the detail screen's controller; the read test pauses through it, so
     * it is only usable after openFromFeed.
     */
    private lateinit var controller: org.robolectric.android.controller.ActivityController<out Activity>

    /** Starts the app, waits for the home feed and taps the row titled [title]. */
    private fun openFromFeed(title: String): NewsDetailActivity {
        var activity: Activity = AppRun.launch(SplashActivity::class.java).windowFocusChanged(true).get()
        while (true) {
            // Each round pumps, moves the clock 4000 ms past any splash delay and pumps again,
            // then moves to the activity started, if any.
            AppRun.pump(); AppRun.advance(4000); AppRun.pump()
            // The loop ends when the current activity started none, leaving activity on the home
            // screen.
            activity = AppRun.follow(activity)?.get() ?: break
        }
        // If a dialog with tvUzbekastan is showing, it is tapped and any activity it starts
        // becomes the current one.
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.findViewById<View>(R.id.tvUzbekastan)?.let {
            it.performClick()
            AppRun.pump(3000)
            AppRun.follow(activity)?.get()?.let { a -> activity = a }
        }
        val main = activity
        // The user scrolls the feed until the row is on screen.
        val feeds = { findAll(main.window.decorView) { it is RecyclerView }.map { it as RecyclerView } }
        assertTrue(AppRun.pumpUntil(20000) {
            // false.also scrolls each feed towards the row and still returns false, so polling
            // continues until the title is visible or 20000 ms pass.
            find(main.window.decorView, title) != null || false.also {
                for (feed in feeds()) {
                    val adapter = feed.adapter as? com.chad.library.adapter.base.BaseQuickAdapter<*, *> ?: continue
                    val index = adapter.data.indexOfFirst { (it as? com.x1262880469.bpo.model.bean.News)?.title == title }
                    // Adapter data indices exclude headers, so the header count is added to get
                    // the list position.
                    if (index >= 0) feed.scrollToPosition(index + adapter.headerLayoutCount)
                }
            }
        })
        rowOf(find(main.window.decorView, title)!!).performClick()
        AppRun.pump()
        controller = AppRun.follow(main)!!
        val detail = controller.get() as NewsDetailActivity
        // The detail screen has loaded once its adapter holds data.
        assertTrue(AppRun.pumpUntil { detail.getAdapter().data.isNotEmpty() })
        return detail
    }

    /** The article page's script calling the bridge it was given ("android"). */
    private fun bridge(detail: NewsDetailActivity, method: String, arg: Int) {
        val web = detail.getAdapter().headerLayout!!.getChildAt(0) as WebView
        val bridge = shadowOf(web).getJavascriptInterface("android")
        // The bridge method is looked up by name with a single Int parameter and invoked as the
        // page script would; 300 ms of pumping lets the screen react.
        bridge.javaClass.getMethod(method, Int::class.java).invoke(bridge, arg)
        AppRun.pump(300)
    }

    /** The page reports its height and a successful load. */
    private fun pageLoaded(detail: NewsDetailActivity) {
        // 50 plays a short page; theCommentIconJumpsToTheCommentsAndBack passes 2000 for a long
        // one, and webViewLoadFinish with 1 plays success where 0 plays failure.
        bridge(detail, "loadFinish", 50)
        bridge(detail, "webViewLoadFinish", 1)
    }

    /** The comment row showing [content], scrolled into view. */
    private fun commentRow(detail: NewsDetailActivity, content: String): View {
        val list = detail.findViewById<RecyclerView>(R.id.recycler_view)
        val index = detail.getAdapter().data.indexOfFirst { (it as? com.x1262880469.bpo.model.bean.ArticleVideoComment)?.content == content }
        assertTrue(index >= 0)
        // The data index plus the header count gives the list position; the pump lets the row be
        // bound before searching.
        list.scrollToPosition(index + detail.getAdapter().headerLayoutCount)
        AppRun.pump(300)
        return rowOf(find(list, content)!!)
    }

    private fun rowOf(view: View): View {
        var row = view
        // Climbs until the parent is a RecyclerView, so the result is the list's row view.
        while (row.parent !is RecyclerView) row = row.parent as View
        return row
    }

    private fun find(view: View, text: String): View? =
        findAll(view) { it is TextView && it.text.toString() == text }.firstOrNull()

    private fun findAll(view: View, test: (View) -> Boolean): List<View> {
        // A view that is not VISIBLE hides its whole subtree, so text under gone or invisible
        // parents is never found.
        if (view.visibility != View.VISIBLE) return emptyList()
        val own = if (test(view)) listOf(view) else emptyList()
        // Each view is tested before its children, which are visited in child order.
        return own + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { findAll(g.getChildAt(it), test) } } ?: emptyList())
    }
}
