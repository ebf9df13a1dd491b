/*
 * Drives the whole app under Robolectric, starting from the home screen, to test image sets. Most
 * tests reach a set through openSet, which goes via the Photos channel. They then work the set's
 * pager, toolbar, share sheet, comment sheet or full-screen save, and check both the views and the
 * server's store through AppRun.server.withStore. Input is built by hand: swipe fakes a pager
 * drag, tap and fling send MotionEvents, and pageView reaches a page through the pager's inner
 * RecyclerView. galleryNames reads back what a save wrote to MediaStore. Each action is followed
 * by AppRun.pump or pumpUntil, because the app's answers arrive only after the looper runs.
 */
package com.x1262880469.bpo

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.SystemClock
import android.provider.MediaStore
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.x1262880469.bpo.HomeFeedTest.Companion.openTab
import com.x1262880469.bpo.HomeFeedTest.Companion.shownList
import com.x1262880469.bpo.HomeFeedTest.Companion.startHome
import com.x1262880469.bpo.HomeFeedTest.Companion.tapRow
import com.x1262880469.bpo.model.bean.News
import com.x1262880469.bpo.ui.detail.imageset.ImageSetActivity
import com.x1262880469.bpo.ui.detail.imageset.widget.ImageDesShrinkView
import com.x1262880469.bpo.ui.detail.news.NewsDetailActivity
import com.x1262880469.bpo.ui.main.home.news.NewsListMultipleAdapter
import com.x1262880469.bpo.ui.preview.PreviewActivity
import com.x1262880469.bpo.ui.web.WebViewActivity
import com.x1262880469.bpo.common.dialog.CommonDialogFragment
import com.x1262880469.bpo.ui.detail.commentreply.CommentReplyFragment
import com.x1262880469.bpo.ui.detail.imageset.comment.ImageSetCommentFragment
import org.robolectric.RuntimeEnvironment
import com.github.chrisbanes.photoview.PhotoView
import com.kingja.loadsir.callback.SuccessCallback
import com.kingja.loadsir.core.LoadLayout
import com.x1262880469.bpo.ui.detail.imageset.ImageSetOperateFragment
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Image sets, image preview and saving an image, run from the app's start against the stand-in server. */
@RunWith(AppTestRunner::class)
class ImageSetTest {

    /**
     * Titles the tests look up in the Photos feed. Their counters read "1/4" for autumn and "1/3"
     * for night, and bazaar is used only for liking, collecting and commenting.
     */
    private val autumn = "Autumn in the mountains"
    private val night = "Night views of the capital"
    private val bazaar = "Craftsmen at the old bazaar"

    /**
     * One function carries both annotations, so the same reset runs before and after every test.
     */
    @Before
    @After // the app's statics outlive a test
    fun signedOutInUzbekistan() = AppRun.signedOutInUzbekistan()

    @Test
    fun aSetOpensOnItsFirstPictureSwipesToTheRecommendationsAndOpensOne() {
        val set = openSet(startHome(), night)
        assertEquals("1/3", set.findViewById<TextView>(R.id.tvIndex).text.toString())
        // The description view's content joins the set title with the picture's number, so the
        // first picture shows "(1)".
        assertTrue(set.findViewById<ImageDesShrinkView>(R.id.idsv).content!!.contains("$night (1)"))

        val pager = set.findViewById<ViewPager2>(R.id.viewPager2)
        // Two swipes move from page 0 to page 2, the last of night's three pictures. This set's
        // ads were not loaded in this test, so the third swipe goes straight to the recommendation
        // page.
        repeat(2) { swipe(pager) }
        assertTrue(set.findViewById<ImageDesShrinkView>(R.id.idsv).content!!.startsWith("3/3 $night (3)"))
        swipe(pager)
        assertEquals(set.getString(R.string.image_set_recommend), set.findViewById<TextView>(R.id.tvTitle).text.toString())
        val grid = set.findViewById<RecyclerView>(R.id.rvImageSetRecommend)
        // The recommendation grid fills asynchronously, so the test waits for at least one child
        // before reading the first title.
        assertTrue(AppRun.pumpUntil { grid.childCount > 0 })
        assertEquals(autumn, grid.getChildAt(0).findViewById<TextView>(R.id.tvRecommend).text.toString())
        // A tap on a recommendation finishes this set and starts a new ImageSetActivity. Its
        // intent carries the chosen News under "param_imageset", and its counter starts at "1/4"
        // for autumn.
        grid.getChildAt(0).performClick()
        AppRun.pump(300)
        assertTrue(set.isFinishing)
        val next = AppRun.follow(set)!!.get() as ImageSetActivity
        assertTrue(AppRun.pumpUntil { next.findViewById<TextView>(R.id.tvIndex).text.toString() == "1/4" })
        assertEquals(autumn, next.intent.getParcelableExtra<News>("param_imageset")!!.title)
    }

    @Test
    fun aLargeSetEndsWithTheHouseAdPageWhoseTapOpensTheAd() {
        val main = startHome()
        // Opening and finishing the set once starts the ad load. The test then polls the ads cache
        // entry until it holds at least one ad.
        openSet(main, autumn).finish()
        // The first opening starts the image-set ads' load; the next opening shows one.
        assertTrue(AppRun.pumpUntil { app.ads.GilosAdsCache.adCache["3_-1000"]?.gilosAds?.isNotEmpty() == true })
        val set = openSet(main, autumn)
        // The counter still reads "1/4" on the second opening, so the ad page is not counted in
        // the index.
        assertEquals("1/4", set.findViewById<TextView>(R.id.tvIndex).text.toString())
        val pager = set.findViewById<ViewPager2>(R.id.viewPager2)
        // Four swipes from position 0 land on position 4, one past autumn's last picture, which is
        // the ad page; tvAdRemind becomes visible there.
        repeat(4) { swipe(pager) }
        assertEquals(4, pager.currentItem)
        assertEquals(View.VISIBLE, set.findViewById<View>(R.id.tvAdRemind).visibility)
        val page = pageView(pager, 4)
        assertEquals("Photo contest", page.findViewById<TextView>(R.id.tvAdTitle).text.toString())
        // The ad's bottom bar starts WebViewActivity with a WebModel under "intent_model", and its
        // URL must end in "public/ad/3".
        page.findViewById<View>(R.id.layAdBottom).performClick()
        AppRun.pump(300)
        val ad = shadowOf(set).nextStartedActivity.getParcelableExtra<WebViewActivity.WebModel>("intent_model")!!
        assertTrue(ad.url.endsWith("public/ad/3"))
        // One swipe past the ad page leads to the recommendations, as the last picture does in a
        // set without an ad.
        swipe(pager)
        assertEquals(set.getString(R.string.image_set_recommend), set.findViewById<TextView>(R.id.tvTitle).text.toString())
    }

    @Test
    fun aLoggedInUserLikesCollectsAndCommentsOnASet() {
        // Logging in first makes the like and collect taps reach the server, instead of opening
        // the login screen as they do when signed out.
        login()
        val main = startHome()
        val set = openSet(main, bazaar)
        val id = set.intent.getParcelableExtra<News>("param_imageset")!!.newsId.toInt()
        // The logged-in user's server id is looked up by mobile, so the likes and collections
        // recorded for that user can be checked.
        val uid = AppRun.server.withStore { store -> store.users.values.first { it.mobile == "901234567" }.id }

        // AppRun.shown is taken for both icons before any click. These values are the baseline
        // that the later assertNotEquals calls compare against, so an icon must both be selected
        // and look different.
        val (unliked, uncollected) = listOf(R.id.ivZan, R.id.ivCollect).map { AppRun.shown(set.findViewById(it)) }
        set.findViewById<View>(R.id.ivZan).performClick()
        // pumpUntil keeps the looper running until the like reaches the store. Checking isSelected
        // before that point could read the icon before the response arrives.
        assertTrue(AppRun.pumpUntil { AppRun.server.withStore { id in it.likesOf(uid) } })
        assertTrue(set.findViewById<View>(R.id.ivZan).isSelected)
        assertNotEquals(unliked, AppRun.shown(set.findViewById(R.id.ivZan)))
        set.findViewById<View>(R.id.ivCollect).performClick()
        assertTrue(AppRun.pumpUntil { AppRun.server.withStore { it.collectionOf(uid, 1).containsKey(id) } })
        assertTrue(set.findViewById<View>(R.id.ivCollect).isSelected)
        assertNotEquals(uncollected, AppRun.shown(set.findViewById(R.id.ivCollect)))

        val count = set.findViewById<TextView>(R.id.tvCommentCount)
        // The count is parsed as an Int, and publishing one comment must raise it by exactly one,
        // for example from 5 to "6".
        val before = count.text.toString().toInt()
        set.findViewById<View>(R.id.tvWriteComment).performClick()
        AppRun.pump(300)
        // The comment writer opens as a Dialog, so it is reached through ShadowDialog rather than
        // the fragment manager.
        val writer = ShadowDialog.getLatestDialog()
        writer.findViewById<EditText>(R.id.etWriteComment).setText("Lovely light")
        writer.findViewById<View>(R.id.tvPublish).performClick()
        assertTrue(AppRun.pumpUntil { count.text.toString() == (before + 1).toString() })
        assertTrue(AppRun.server.withStore { store -> store.comments.values.any { it.itemId == id && it.content == "Lovely light" } })

        // My collection, from the Mine tab, holds the set.
        set.finish()
        // The last JPTabBar item is clicked to open the Mine tab, where tvMyCollection lives.
        main.findViewById<com.kys.busiya.mytabbar.JPTabBar>(R.id.jpTabBar).tabItems.last().performClick()
        AppRun.pump(500)
        main.findViewById<View>(R.id.tvMyCollection).performClick()
        AppRun.pump(300)
        // The collection screen may be recorded as started from main or from the just-finished
        // set, so both are tried and the first non-null one is used.
        val collect = (AppRun.follow(main) ?: AppRun.follow(set))!!.get()
        assertTrue(AppRun.pumpUntil { bazaar in AppRun.texts(collect.window.decorView) })
    }

    @Test
    fun theSharedLinkNamesTheSet() {
        val set = openSet(startHome(), night)
        set.findViewById<View>(R.id.ivShare).performClick()
        AppRun.pump(300)
        // The share tap shows ImageSetOperateFragment under that tag. For an image set, its
        // day/night mode row is GONE.
        val sheet = set.supportFragmentManager.findFragmentByTag("ImageSetOperateFragment") as ImageSetOperateFragment
        assertEquals(View.GONE, sheet.requireView().findViewById<View>(R.id.llDayNightMode).visibility)
        // System share starts an ACTION_CHOOSER intent. Its wrapped intent's EXTRA_TEXT must hold
        // the set's id as the query parameter "?id=<id>&".
        sheet.requireView().findViewById<View>(R.id.llSystemShare).performClick()
        AppRun.pump(300)
        val chooser = shadowOf(set).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val id = set.intent.getParcelableExtra<News>("param_imageset")!!.newsId
        assertTrue(chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!.contains("?id=$id&"))
    }

    @Test
    fun flingingAPictureUpOpensTheCommentsAndDownClosesTheSet() {
        val set = openSet(startHome(), autumn)
        // The image of page 0 receives the flicks directly, so the pager's own swipe handling is
        // not involved.
        val image = pageView(set.findViewById(R.id.viewPager2), 0).findViewById<View>(R.id.imageView)
        // A negative dy moves the finger upward, which opens the comment sheet. The sheet is
        // dismissed before the downward flick so that flick reaches the image again.
        fling(image, -300f)
        assertTrue(AppRun.pumpUntil { set.supportFragmentManager.findFragmentByTag("ImageSetCommentFragment") != null })
        (set.supportFragmentManager.findFragmentByTag("ImageSetCommentFragment") as ImageSetCommentFragment).dismiss()
        AppRun.pump(300)
        // A positive dy is a downward flick, which finishes the set at once.
        fling(image, 300f)
        assertTrue(set.isFinishing)
    }

    @Test
    fun aLoggedOutLikeAsksForTheLoginAndSendsNothing() {
        val set = openSet(startHome(), night)
        // The @Before reset leaves the user signed out, so the like tap starts
        // LoginRegisterActivity instead of calling the server.
        set.findViewById<View>(R.id.ivZan).performClick()
        AppRun.pump(300)
        assertEquals("com.x1262880469.bpo.ui.loginregister.LoginRegisterActivity", shadowOf(set).nextStartedActivity.component!!.className)
        assertFalse(set.findViewById<View>(R.id.ivZan).isSelected)
        val id = set.intent.getParcelableExtra<News>("param_imageset")!!.newsId.toInt()
        // The check covers every user in the store, so a like recorded under any account would
        // fail the test.
        assertTrue(AppRun.server.withStore { store -> store.users.values.none { id in store.likesOf(it.id) } })
    }

    @Test
    fun aSetTheServerCannotGiveShowsTheErrorPageAndATapRetries() {
        val main = startHome()
        openTab(main, "Photos")
        val list = shownList(main)
        val adapter = list.adapter as NewsListMultipleAdapter
        assertTrue(AppRun.pumpUntil { adapter.data.any { (it as? News)?.title == night } })
        val id = (adapter.data.first { (it as? News)?.title == night } as News).newsId.toInt()
        // The set's item is removed from the store before the tap, so loading the set fails.
        // withStore returns the removed item so it can be put back.
        val item = AppRun.server.withStore { it.items.remove(id)!! }
        val set: ImageSetActivity
        val page: LoadLayout
        // set and page are assigned inside try and used after it. If the try block throws, the
        // test ends there, so they are always assigned when used.
        try {
            tapRow(list, adapter.data.indexOfFirst { (it as? News)?.title == night })
            set = AppRun.follow(main)!!.get() as ImageSetActivity
            page = set.findViewById<View>(R.id.flContent).parent as LoadLayout
            // LoadLayout wraps flContent. Its current callback turns into the error page once the
            // failed load is handled.
            assertTrue(AppRun.pumpUntil { page.currentCallback == app.detail.status.ErrorCallback::class.java })
        } finally {
            // The item is restored in finally, even if an assertion fails, so the retry below and
            // later tests find the set again.
            AppRun.server.withStore { it.items[id] = item }
        }
        // The last child of the LoadLayout is the view of the current callback, here the error
        // page. Its click reloads the set, and the counter "1/3" and SuccessCallback show the
        // reload worked.
        page.getChildAt(page.childCount - 1).performClick()
        assertTrue(AppRun.pumpUntil { set.findViewById<TextView>(R.id.tvIndex).text.toString() == "1/3" })
        assertEquals(SuccessCallback::class.java, page.currentCallback)
    }

    @Test
    fun theCommentSheetListsLikesReportsDeletesWritesAndOpensReplies() {
        login()
        // The first mobile belongs to the user that login() signs in, so that user's comment
        // counts as the own comment in the sheet.
        val (aziz, dilnoza) = AppRun.server.withStore { store -> listOf("901234567", "912345678").map { m -> store.users.values.first { it.mobile == m }.id } }
        // Two top-level comments are seeded on autumn: one by the signed-in user and one by the
        // other user. The block returns the other user's comment id and the number of visible
        // top-level comments, which also counts any comments seeded earlier. The sheet's adapter
        // must match that number.
        val (theirs, shown) = AppRun.server.withStore { store ->
            val set = store.items.values.first { it.title == autumn }.id
            store.newComment(set, aziz, "Soft colours.", 0, 0)
            store.newComment(set, dilnoza, "The third one is the best.", 0, 0).id to
                store.comments.values.count { it.itemId == set && it.parentId == 0 && !it.deleted }
        }
        val set = openSet(startHome(), autumn)
        set.findViewById<View>(R.id.ivComment).performClick()
        AppRun.pump(500)
        val sheet = set.supportFragmentManager.findFragmentByTag("ImageSetCommentFragment") as ImageSetCommentFragment
        val list = sheet.requireView().findViewById<RecyclerView>(R.id.rvComment)
        assertTrue(AppRun.pumpUntil { sheet.mAdapter.data.size == shown })
        // row searches only the laid-out children of the list, so it finds a comment only while
        // its row is on screen. first() throws if no row holds the text.
        fun row(text: String): View = (0 until list.childCount).map { list.getChildAt(it) }.first { text in AppRun.texts(it) }

        // Like their comment.
        row("The third one is the best.").findViewById<View>(R.id.llZan).performClick()
        // The like is recorded in likedBy of the other user's comment, under the signed-in user's
        // id.
        assertTrue(AppRun.pumpUntil { AppRun.server.withStore { aziz in it.comments[theirs]!!.likedBy } })
        assertTrue(AppRun.pumpUntil { row("The third one is the best.").findViewById<View>(R.id.ivZan).isSelected })
        // The own comment stays unliked, so the two zan icons must differ in how they are shown.
        assertNotEquals(AppRun.shown(row("Soft colours.").findViewById(R.id.ivZan)), AppRun.shown(row("The third one is the best.").findViewById(R.id.ivZan)))
        // Report it: the report icon opens the reasons; one is chosen.
        row("The third one is the best.").findViewById<View>(R.id.ivReportComment).performClick()
        AppRun.pump(300)
        // The reasons appear in a PopupWindow, reached through the application shadow's latest
        // popup. The vulgar reason is then found by its text.
        val popup = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
        val reasons = ArrayList<View>()
        popup.contentView.findViewsWithText(reasons, set.getString(R.string.vulgar), View.FIND_VIEWS_WITH_TEXT)
        reasons.first().performClick()
        assertTrue(AppRun.pumpUntil { AppRun.server.withStore { store -> store.complaints.any { it.targetId == theirs } } })
        // Delete the own comment after confirming.
        val mine = row("Soft colours.")
        // The own row hides the report icon and offers delete instead.
        assertEquals(View.GONE, mine.findViewById<View>(R.id.ivReportComment).visibility)
        mine.findViewById<View>(R.id.ivDeleteComment).performClick()
        AppRun.pump(300)
        // The delete confirmation here is a CommonDialogFragment in the sheet's child fragment
        // manager, not a plain Dialog.
        val confirm = sheet.childFragmentManager.fragments.filterIsInstance<CommonDialogFragment>().first()
        confirm.requireView().findViewById<View>(R.id.tvPositive).performClick()
        assertTrue(AppRun.pumpUntil { sheet.mAdapter.data.size == shown - 1 })
        // The server keeps the deleted comment and only sets its deleted flag, so it can still be
        // found by its content.
        assertTrue(AppRun.server.withStore { store -> store.comments.values.single { it.content == "Soft colours." }.deleted })
        // Write a comment from the sheet: it heads the list.
        sheet.requireView().findViewById<View>(R.id.tvWriteComment).performClick()
        AppRun.pump(300)
        val writer = ShadowDialog.getLatestDialog()
        writer.findViewById<EditText>(R.id.etWriteComment).setText("Golden hour")
        writer.findViewById<View>(R.id.tvPublish).performClick()
        // After publishing, the adapter size returns to shown, because one comment was deleted and
        // one added, and the new comment heads the list at child 0.
        assertTrue(AppRun.pumpUntil { sheet.mAdapter.data.size == shown && "Golden hour" in AppRun.texts(list.getChildAt(0)) })
        // A comment deleted meanwhile: the server refuses the like, and its row stays unliked.
        val golden = AppRun.server.withStore { s -> s.comments.values.first { it.content == "Golden hour" } }
        // The comment is marked deleted only around the click, so the server refuses the like. It
        // is restored before the assertion, and the row must stay unselected because it only turns
        // selected after the server accepts.
        AppRun.server.withStore { golden.deleted = true }
        row("Golden hour").findViewById<View>(R.id.llZan).performClick()
        AppRun.pump()
        AppRun.server.withStore { golden.deleted = false }
        assertFalse(row("Golden hour").findViewById<View>(R.id.ivZan).isSelected)
        // A tap on a comment's text opens its replies.
        row("The third one is the best.").findViewById<View>(R.id.tvComment).performClick()
        AppRun.pump(500)
        // A tap on the comment text adds exactly one CommentReplyFragment to the sheet's child
        // fragments, and it shows the comment it answers.
        val replies = sheet.childFragmentManager.fragments.filterIsInstance<CommentReplyFragment>().single()
        assertTrue(AppRun.pumpUntil { "The third one is the best." in AppRun.texts(replies.requireView()) })
    }

    @Test
    fun savingTheShownPictureInFullScreenPutsItInTheGallery() {
        val set = openSet(startHome(), autumn)
        val pager = set.findViewById<ViewPager2>(R.id.viewPager2)
        swipe(pager)
        // A single tap on page 1's image switches to full screen. The download bar becomes VISIBLE
        // and the bottom bar INVISIBLE.
        tap(pageView(pager, 1).findViewById(R.id.imageView))
        assertEquals(View.VISIBLE, set.findViewById<View>(R.id.llDownload).visibility)
        assertEquals(View.INVISIBLE, set.findViewById<View>(R.id.clBottom).visibility)

        set.findViewById<View>(R.id.tvDownload).performClick()
        AppRun.pump(300)
        // The save waits on a runtime permission, which AppRun.answerPermissions grants here.
        AppRun.answerPermissions(set, true)
        assertTrue(AppRun.pumpUntil { toast() == set.getString(R.string.save_success) })
        // single() proves exactly one image reached the gallery, and galleryNames has also checked
        // that its bytes are a PNG.
        assertEquals("ff8c00.png", galleryNames(set).single())
    }

    @Test
    fun aRefusedStoragePermissionSavesNothing() {
        val set = openSet(startHome(), night)
        tap(pageView(set.findViewById(R.id.viewPager2), 0).findViewById(R.id.imageView))
        set.findViewById<View>(R.id.tvDownload).performClick()
        AppRun.pump(300)
        // The permission is refused. The longer pump gives any save time to happen before the
        // checks.
        AppRun.answerPermissions(set, false)
        AppRun.pump(1000)
        assertEquals(set.getString(R.string.permission_denied), toast())
        // No insert statement on the content resolver means nothing was written to MediaStore.
        assertEquals(0, shadowOf(set.contentResolver).insertStatements.size)
    }

    @Test
    fun anArticlesPictureOpensThePreviewWithItsCounter() {
        val main = startHome()
        openTab(main, "Technology")
        val list = shownList(main)
        val adapter = list.adapter as NewsListMultipleAdapter
        val title = "New smartphone factory to open next spring"
        assertTrue(AppRun.pumpUntil { adapter.data.any { (it as? News)?.title == title } })
        tapRow(list, adapter.data.indexOfFirst { (it as? News)?.title == title })
        val article = AppRun.follow(main)!!.get() as NewsDetailActivity
        // The article's data must be loaded before the JavaScript bridge is called, or there would
        // be no pictures to preview.
        assertTrue(AppRun.pumpUntil { article.viewModel.newsLiveData.value != null })
        // The page's script calls the bridge when the reader taps its first picture.
        article.JsInterface().previewIndex(0)
        AppRun.pump(300)
        val preview = AppRun.follow(article)!!.get() as PreviewActivity
        AppRun.pump()
        val counter = preview.findViewById<TextView>(R.id.tvIndex)
        assertEquals("1/3", counter.text.toString())
        val pager = preview.findViewById<ViewPager2>(R.id.viewpager2)
        swipe(pager)
        assertEquals("2/3", counter.text.toString())
        // A double tap zooms the picture.
        val photo = pageView(pager, 1).findViewById<PhotoView>(R.id.photoView)
        tap(photo, twice = true)
        // The double tap must zoom the PhotoView past 1.5x, so a single tap, which closes the
        // preview, would fail this check.
        assertTrue(photo.scale > 1.5f)

        preview.findViewById<View>(R.id.tvSave).performClick()
        AppRun.pump(300)
        AppRun.answerPermissions(preview, true)
        assertTrue(AppRun.pumpUntil { toast() == preview.getString(R.string.save_success) })
        // The preview saves the picture being shown, page 1, so its name differs from the one
        // saved in the set test.
        assertEquals(listOf("7b68ee.png"), galleryNames(preview))
        // A tap on the shown picture closes the preview.
        assertTrue(AppRun.pumpUntil { pageView(pager, 1).findViewById<View>(R.id.photoView).hasOnClickListeners() })
        pageView(pager, 1).findViewById<View>(R.id.photoView).performClick()
        assertTrue(preview.isFinishing)
    }

    /**
     * Returns the first text of the latest toast's view, or null when no toast has been shown or
     * it has no view.
     */
    private fun toast(): String? = ShadowToast.getLatestToast()?.view?.let { AppRun.texts(it).firstOrNull() }

    private fun login() {
        // runBlocking finishes the login call before the app is started, so the first screens
        // already run signed in.
        kotlinx.coroutines.runBlocking { app.login.login(app.login.LoginViewModel(), "901234567", "123456", 1) }
    }

    /** The names of the pictures in the device's gallery, with the first bytes of each checked as PNG. */
    private fun galleryNames(activity: Activity): List<String> {
        // The query covers every row of the external images table, so the names include all images
        // saved during the test.
        val images = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        val names = ArrayList<String>()
        activity.contentResolver.query(images, null, null, null, null)?.use { c ->
            while (c.moveToNext()) {
                // Each row's content URI is built from its _ID, so the saved bytes themselves can
                // be opened.
                val uri = Uri.withAppendedPath(images, c.getLong(c.getColumnIndexOrThrow(MediaStore.Images.Media._ID)).toString())
                val head = activity.contentResolver.openInputStream(uri)!!.use { it.readNBytes(4) }
                // A PNG file begins with one non-ASCII byte followed by "PNG", so bytes 1 to 3 are
                // compared. A file saved in another format fails here.
                assertEquals("PNG", String(head, 1, 3))
                names.add(c.getString(c.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME)))
            }
        }
        return names
    }

    /** The view of the pager's page at [position]. */
    private fun pageView(pager: ViewPager2, position: Int): View =
        (pager.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(position)!!.itemView

    /** From the Home tab: the Photos channel, then a tap on the set's row. */
    private fun openSet(main: Activity, title: String): ImageSetActivity {
        openTab(main, "Photos")
        val list = shownList(main)
        val adapter = list.adapter as NewsListMultipleAdapter
        // The Photos feed loads asynchronously, so the test waits until the title is in the
        // adapter before tapping its row.
        assertTrue(AppRun.pumpUntil { adapter.data.any { (it as? News)?.title == title } })
        tapRow(list, adapter.data.indexOfFirst { (it as? News)?.title == title })
        val set = AppRun.follow(main)!!.get() as ImageSetActivity
        // A non-empty counter shows the set's data has arrived, for example "1/3".
        assertTrue(AppRun.pumpUntil { set.findViewById<TextView>(R.id.tvIndex).text.isNotEmpty() })
        return set
    }

    /** A finger dragged from right to left across the pager. */
    private fun swipe(pager: ViewPager2) {
        pager.beginFakeDrag()
        // A drag of 60% of the width leftward passes the halfway point, so the pager settles on
        // the next page. The 800 ms pump lets the settle animation end.
        pager.fakeDragBy(-pager.width * 0.6f)
        pager.endFakeDrag()
        AppRun.pump(800)
    }

    /** A single tap (down, up, then the double-tap wait), or two quick ones. */
    private fun tap(view: View, twice: Boolean = false) {
        val now = SystemClock.uptimeMillis()
        // With twice, the second press starts 120 ms after the first. Each press lasts 50 ms, so
        // the second DOWN comes 70 ms after the first UP, inside the double-tap window.
        for (start in if (twice) listOf(now, now + 120) else listOf(now)) {
            view.dispatchTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, 100f, 100f, 0))
            view.dispatchTouchEvent(MotionEvent.obtain(start, start + 50, MotionEvent.ACTION_UP, 100f, 100f, 0))
        }
        // The clock is advanced 400 ms, past the standard 300 ms double-tap timeout, so a lone tap
        // is confirmed as a single tap before the pump.
        AppRun.advance(400)
        AppRun.pump(300)
    }

    /** A quick vertical flick of [dy] pixels over [view]. */
    private fun fling(view: View, dy: Float) {
        val now = SystemClock.uptimeMillis()
        val y = view.height / 2f
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100f, y, 0))
        // Three MOVE events at quarter steps, 10 ms apart, then UP at the full dy after 40 ms. For
        // dy -300, the finger goes y-75, y-150, y-225 and y-300, a fast flick.
        for (step in 1..3) view.dispatchTouchEvent(MotionEvent.obtain(now, now + step * 10L, MotionEvent.ACTION_MOVE, 100f, y + dy * step / 4, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 40, MotionEvent.ACTION_UP, 100f, y + dy, 0))
        AppRun.pump(300)
    }
}
