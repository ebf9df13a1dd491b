/*
 * Runs the Video tab's grid and the short-video player end to end: each test starts at
 * SplashActivity, reaches MainActivity's Video tab, and drives taps, swipes and dialogs while
 * reading both the views and AppRun.server's store. The helpers at the end build that path,
 * videoTab, then openPlayer, then page or videoView, and stepping the clock with settle or
 * AppRun.pump lets the async loads land before assertions. Tests that add or remove store items
 * undo it in finally blocks, and the Before/After reset puts the app's static state back around
 * every test.
 */
package com.x1262880469.bpo

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.Uri
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import android.widget.VideoView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager2.widget.ViewPager2
import app.language.LanguageHelper
import app.login.LoginViewModel
import app.login.login
import app.prefs.AppSettings
import com.kys.busiya.mytabbar.JPTabBar
import com.x1262880469.bpo.ui.detail.commentreply.CommentReplyFragment
import com.x1262880469.bpo.ui.loginregister.LoginRegisterActivity
import com.x1262880469.bpo.ui.main.MainActivity
import com.x1262880469.bpo.ui.main.video.VideoFragment
import com.x1262880469.bpo.ui.play.PlaySmallVideoActivity
import com.x1262880469.bpo.ui.play.pager.PlayVideoPagerFragment
import com.x1262880469.bpo.ui.play.pager.comment.VideoCommentFragment
import com.x1262880469.bpo.ui.play.pager.share.ShareVideoFragment
import com.x1262880469.bpo.ui.splash.SplashActivity
import com.x1262880469.bpo.ui.web.WebViewActivity
import com.x1262880469.bpo.push.FCMService
import com.google.firebase.messaging.RemoteMessage
import org.robolectric.Robolectric
import android.app.NotificationManager
import kotlinx.coroutines.runBlocking
import l0.w.r
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowVideoView
import java.io.File

/** The Video tab and the short-video player, run from the app's start against the stand-in server. */
@RunWith(AppTestRunner::class)
class VideoTest {

    /**
     * Runs both before and after each test, so every test starts signed out, in Uzbekistan, with
     * the mobile data warning on and a Wi‑Fi network, whatever the last test changed.
     */
    @Before
    @After // the app's statics outlive a test
    fun signedOutInUzbekistanOnWifi() {
        AppRun.signedOutInUzbekistan()
        AppSettings.showMobileDataWarning = true
        network(ConnectivityManager.TYPE_WIFI)
    }

    // ---- the Video tab's grid ----

    @Test
    fun theGridListsTheSeededVideosAndLoadsTheNextPageAtTheEnd() = withExtraVideos(8) {
        // The first page holds 10 entries: the newest by updateTime, so the seeded videos come
        // first and the extras fill the tail.
        val grid = videoTab().second
        assertEquals(seededTitles().take(10), titles(grid))
        // Scrolling to the last row is what triggers the next-page load.
        grid.scrollToPosition(grid.adapter!!.itemCount - 1)
        settle()
        assertTrue(AppRun.pumpUntil { titles(grid).size > 10 })
        // The page ends in the house ad for the video list (position 4).
        assertEquals(seededTitles() + "Weekend cinema", titles(grid))
        // The assertions imply 13 videos in all (8 extra plus the seeded ones), so the second page
        // is 3 videos plus the ad, 14 rows in total.
        assertTrue((grid.adapter as VideoAdapterAlias).data.last().isAd)
    }

    @Test
    fun aPullToRefreshReloadsTheFirstPageAndAnEmptyServerListFallsBackToTheLanguageCache() {
        val grid = videoTab().second
        // The app keeps one cache file per language type, and the first load has already written
        // it.
        val cache = File(App.instance.filesDir, "Data_Cache_File/videos_list_" + LanguageHelper.getLanguageType())
        assertTrue(cache.exists())
        // The new item gets a video path, so it lists as a video.
        val added = AppRun.server.withStore { it.newItem(4, "6", "Breaking: a new video").apply { video = "x.mp4" } }
        try {
            val refresh = grid.parent as SwipeRefreshLayout
            pullDown(refresh)
            // The wait ends only once the new item is first and the spinner has stopped, which
            // shows the reload finished.
            assertTrue(AppRun.pumpUntil { titles(grid).firstOrNull() == added.title && !refresh.isRefreshing })
        } finally {
            AppRun.server.withStore { it.items.remove(added.id) }
        }
        // With no video on the server, the next start shows the cached list.
        val videos = AppRun.server.withStore { s -> s.items.values.filter { it.kind == 4 }.onEach { s.items.remove(it.id) } }
        try {
            // Passing the removed records makes seededTitles sort the cached list, because the
            // store now has none.
            assertEquals(seededTitles(videos).take(5), titles(videoTab().second).take(5))
        } finally {
            AppRun.server.withStore { s -> videos.forEach { s.items[it.id] = it } }
        }
    }

    @Test
    fun withNoVideosAndNoCacheTheTabShowsTheEmptyPageWhichATapDoesNotReload() {
        // With no videos and, per the test name, no cache, the tab has nothing to show.
        val videos = AppRun.server.withStore { s -> s.items.values.filter { it.kind == 4 }.onEach { s.items.remove(it.id) } }
        try {
            val grid = videoTab().second
            val page = grid.parent.parent.parent as ViewGroup // the load-state layout in the list's place
            // Exactly one child of the load-state layout is visible: the empty page.
            val empty = (0 until page.childCount).map { page.getChildAt(it) }.single { it.visibility == View.VISIBLE }
            assertEquals(listOf(App.instance.getString(R.string.text_no_data)), AppRun.texts(empty))
            // The videos are back before the tap, so an empty grid afterwards shows the tap did
            // not reload. Putting them back again in finally is harmless, because both writes use
            // the same ids.
            AppRun.server.withStore { s -> videos.forEach { s.items[it.id] = it } }
            empty.performClick()
            AppRun.pump(1000)
            assertTrue(titles(grid).isEmpty())
        } finally {
            AppRun.server.withStore { s -> videos.forEach { s.items[it.id] = it } }
        }
    }

    // ---- the player ----

    @Test
    fun tappingAVideoOpensThePlayerOnItASwipeShowsTheNextAndTheLastPageLoadsMore() = withExtraVideos(8) {
        val (main, grid) = videoTab()
        // Position 8 lies within the first page, which holds 10 rows.
        val player = openPlayer(main, grid, 8)
        val pager = player.findViewById<ViewPager2>(R.id.viewPager2)
        assertEquals(seededTitles()[8], pageTitle(player))
        // One swipe moves the pager from index 8 to 9.
        swipeUp(pager)
        assertEquals(9, pager.currentItem)
        assertEquals(seededTitles()[9], pageTitle(player))
        // Reaching page 9 loads the next server page: 10 rows plus 3 videos and the ad make 14.
        assertTrue(AppRun.pumpUntil { pager.adapter!!.itemCount == 14 }) // 3 videos and an ad
        assertEquals(14, titles(grid).size) // the grid takes the page too
        // The ad page at the end offers its link instead of the video's actions.
        repeat(4) { swipeUp(pager) }
        val ad = page(player).requireView()
        assertEquals(View.GONE, ad.findViewById<View>(R.id.llActions).visibility)
        ad.findViewById<View>(R.id.tvLearnMore).performClick()
        assertEquals(WebViewActivity::class.java.name, shadowOf(player).nextStartedActivity.component!!.className)
    }

    @Test
    fun theFirstUseGuideComesFirstThenTheVideoPlaysIsAddedToHistoryAndLoopsAtTheEnd() {
        signIn()
        val (main, grid) = videoTab()
        val player = openPlayer(main, grid, 1)
        val video = AppRun.server.withStore { s -> s.items.values.first { it.title == pageTitle(player) } }
        // No path is set while the guide covers the player, so playback waits for the guide.
        assertEquals(null, shadowOf(videoView(player)).videoPath)
        dismissGuide(player)
        assertEquals(video.video, shadowOf(videoView(player)).videoPath)
        assertEquals(ShadowVideoView.START, shadowOf(videoView(player)).currentVideoState)
        // The store's history for (1, 2) must gain this video's id, written by the app's own
        // report of the play.
        assertTrue(AppRun.pumpUntil { AppRun.server.withStore { it.historyOf(1, 2).containsKey(video.id) } })

        tapPlayer(player)
        assertEquals(ShadowVideoView.PAUSE, shadowOf(videoView(player)).currentVideoState)
        tapPlayer(player)
        assertEquals(ShadowVideoView.START, shadowOf(videoView(player)).currentVideoState)

        // Firing completion by hand stands for the video reaching its end, and START afterwards
        // shows it restarts.
        shadowOf(videoView(player)).onCompletionListener.onCompletion(null)
        assertEquals(ShadowVideoView.START, shadowOf(videoView(player)).currentVideoState)
        // A second player opens with no guide.
        player.finish()
        // The guide is not dismissed this time; a set path proves it was not shown again.
        assertEquals(video.video, shadowOf(videoView(openPlayer(main, grid, 1))).videoPath)
    }

    @Test
    fun onMobileDataThePlayerAsksFirstResumeAgreesForTheRunAndCancelLeaves() {
        network(ConnectivityManager.TYPE_MOBILE)
        val (main, grid) = videoTab()
        // The setting "play videos without Wi-Fi" asks nothing.
        r.y1("sp_settings", App.instance, "key_not_wifi_mode_play_video", true)
        var player = openPlayer(main, grid, 0)
        dismissGuide(player)
        assertTrue(shadowOf(videoView(player)).videoPath!!.isNotEmpty())
        player.finish()
        r.y1("sp_settings", App.instance, "key_not_wifi_mode_play_video", false)
        player = openPlayer(main, grid, 0)
        // A null path means the player is waiting on the mobile-data dialog.
        assertEquals(null, shadowOf(videoView(player)).videoPath)
        tapDialog(page(player), R.id.tvNegative)
        assertTrue(player.isFinishing)

        player = openPlayer(main, grid, 0)
        // Agreeing plays this video, and the last line shows a later player at position 2 also
        // plays without asking for the rest of the run.
        tapDialog(page(player), R.id.tvPositive)
        assertTrue(shadowOf(videoView(player)).videoPath!!.isNotEmpty())
        player.finish()
        assertTrue(shadowOf(videoView(openPlayer(main, grid, 2))).videoPath!!.isNotEmpty())
    }

    @Test
    fun aLoggedInLikeAndCollectChangeTheServerRecordAndAGuestIsSentToLogin() {
        val (main, grid) = videoTab()
        var player = openPlayer(main, grid, 2)
        // The test starts signed out, so the like goes to the login screen instead.
        tapPlayer(player, twice = true) // a double tap likes
        assertEquals(LoginRegisterActivity::class.java.name, shadowOf(player).nextStartedActivity.component!!.className)
        player.finish()

        signIn()
        player = openPlayer(main, grid, 2)
        val id = AppRun.server.withStore { s -> s.items.values.first { it.title == pageTitle(player) }.id }
        // Reads the like count before the taps so the +1 can be checked on the server, the page
        // and the grid's data.
        val zan = AppRun.server.withStore { it.items[id]!!.zan }
        val view = page(player).requireView()
        // Records each icon's look before the taps, to compare after.
        val (unliked, uncollected) = listOf(R.id.ivZan, R.id.ivCollect).map { AppRun.shown(view.findViewById(it)) }
        view.findViewById<View>(R.id.ivZan).performClick()
        AppRun.pump(1000)
        view.findViewById<View>(R.id.ivCollect).performClick()
        AppRun.pump(1000)
        // Checks all three server effects in one store read: user 1's likes, the (1, 2)
        // collection, and the item's zan count.
        assertTrue(AppRun.server.withStore { id in it.likesOf(1) && it.collectionOf(1, 2).containsKey(id) && it.items[id]!!.zan == zan + 1 })
        assertEquals("${zan + 1}", view.findViewById<TextView>(R.id.tvZanCount).text)
        assertTrue(view.findViewById<View>(R.id.ivCollect).isSelected)
        assertNotEquals(unliked, AppRun.shown(view.findViewById(R.id.ivZan)))
        assertNotEquals(uncollected, AppRun.shown(view.findViewById(R.id.ivCollect)))
        // The grid's copy of the video also carries the new count, so the list agrees with the
        // player.
        assertEquals(zan + 1, (grid.adapter as VideoAdapterAlias).data.first { it.id == id }.zan)
        // The collection and history lists the app reads hold the video.
        runBlocking {
            val api = app.network.ApiClient.apiService
            // Second arguments 0 and 1 read the two lists, and both must list the video.
            assertTrue(api.getCollectOrHistoryVideos(2, 0, 1).apiData().data.any { it.id == id })
            assertTrue(api.getCollectOrHistoryVideos(2, 1, 1).apiData().data.any { it.id == id })
        }
        // A second tap on collect undoes the collection on the server.
        view.findViewById<View>(R.id.ivCollect).performClick()
        AppRun.pump(1000)
        assertFalse(AppRun.server.withStore { it.collectionOf(1, 2).containsKey(id) })
    }

    @Test
    fun aVideoPushOpensTheSingleVideoPlayerFromTheStart() {
        val video = AppRun.server.withStore { s -> s.items.values.first { it.kind == 4 } }
        // Builds the push payload from a stored video, so the player can be matched against that
        // record.
        val data = """{"id":${video.id},"title":"${video.title}","image":"${video.image}","video":"${video.video}"}"""
        val service = Robolectric.setupService(FCMService::class.java)
        service.onMessageReceived(RemoteMessage("gilos", mapOf("type" to "2", "data" to data, "pushType" to "1", "pushTime" to "1607900000"), RemoteMessage.Notification(video.title, "")))
        val manager = App.instance.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Takes the intent that tapping the shown notification would send.
        val tap = shadowOf(shadowOf(manager).allNotifications.last().contentIntent).savedIntent

        // Starting the splash with that intent is the same path as a user tapping the
        // notification.
        val splash = Robolectric.buildActivity(SplashActivity::class.java, tap).setup().windowFocusChanged(true).get()
        AppRun.pump()
        AppRun.advance(4000)
        // Android creates the top screen of the two the splash starts: the player over MainActivity.
        val player = AppRun.follow(splash)!!.get() as PlaySmallVideoActivity
        assertEquals(MainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
        AppRun.pump(1000)
        assertEquals(video.title, pageTitle(player))
        dismissGuide(player)
        assertEquals(video.video, shadowOf(videoView(player)).videoPath)
    }

    // ---- the comments sheet ----

    @Test
    fun theCommentsSheetListsPostsLikesRepliesAndDeletesAndTheCountFollows() {
        signIn()
        val (main, grid) = videoTab()
        val player = openPlayer(main, grid, 0)
        val page = page(player)
        val count = page.requireView().findViewById<TextView>(R.id.tvCommentCount)
        // The comment count starts from what the page shows, and every later check is relative to
        // it.
        val before = count.text.toString().toInt()
        page.requireView().findViewById<View>(R.id.ivComment).performClick()
        AppRun.pump(1500)
        val sheet = page.childFragmentManager.fragments.filterIsInstance<VideoCommentFragment>().single()
        val list = sheet.requireView().findViewById<RecyclerView>(R.id.rvComment)
        assertTrue(AppRun.texts(list).contains("Great goal in the 89th minute."))

        // An empty comment is not sent; a written one is, and stands first.
        sheet.requireView().findViewById<View>(R.id.tvWriteComment).performClick()
        val write = ShadowDialog.getLatestDialog()
        val publish = write.findViewById<TextView>(R.id.tvPublish)
        write.findViewById<EditText>(R.id.etWriteComment).setText("   ")
        // Spaces alone leave publish disabled, and the click below must not close the dialog.
        assertFalse(publish.isEnabled)
        publish.performClick()
        AppRun.pump(500)
        assertTrue(write.isShowing)
        write.findViewById<EditText>(R.id.etWriteComment).setText("Nice video")
        publish.performClick()
        AppRun.pump(1500)
        assertFalse(write.isShowing)
        assertEquals("${before + 1}", count.text)
        // The new comment is row 0, so the seeded comment is now row 1.
        assertTrue(AppRun.texts(list.getChildAt(0)).contains("Nice video"))
        // Kept for its id, to check the delete on the server later.
        val mine = AppRun.server.withStore { s -> s.comments.values.single { it.content == "Nice video" && !it.deleted } }

        // Like the other one.
        list.getChildAt(1).findViewById<View>(R.id.llZan).performClick()
        AppRun.pump(1000)
        // The like is stored on the comment as a liker id.
        assertTrue(AppRun.server.withStore { s -> s.comments.values.single { it.content == "Great goal in the 89th minute." }.likedBy.contains(1) })

        // Replies open in their own sheet; one written there shows under its comment.
        list.getChildAt(1).findViewById<View>(R.id.tvReply).performClick()
        AppRun.pump(1000)
        val replies = sheet.childFragmentManager.fragments.filterIsInstance<CommentReplyFragment>().single()
        replies.requireView().findViewById<View>(R.id.tvWriteComment).performClick()
        ShadowDialog.getLatestDialog().apply {
            findViewById<EditText>(R.id.etWriteComment).setText("Agreed")
            findViewById<View>(R.id.tvPublish).performClick()
        }
        AppRun.pump(1500)
        assertTrue(AppRun.texts(list.getChildAt(1)).any { it.contains("Agreed") })
        // Closes the reply sheet and any other dialogs so the delete steps below reach the comment
        // list.
        sheet.childFragmentManager.fragments.filterIsInstance<DialogFragment>().forEach { it.dismiss() }
        AppRun.pump(300)

        // Delete mine after confirming.
        list.getChildAt(0).findViewById<View>(R.id.ivDeleteComment).performClick()
        AppRun.pump(300)
        // The delete waits for the confirmation dialog's positive button.
        tapDialog(sheet, R.id.tvPositive)
        AppRun.pump(1000)
        // A comment removed from the store counts as deleted, just as a flagged one does.
        assertTrue(AppRun.server.withStore { it.comments[mine.id]?.deleted ?: true })
        // The count returns to its first value.
        assertEquals("$before", count.text)
        assertFalse(AppRun.texts(list).contains("Nice video"))
    }

    // ---- the share sheet ----

    @Test
    fun theShareSheetCancelsAndSharesTheVideoLinkThroughTheSystem() {
        val (main, grid) = videoTab()
        val player = openPlayer(main, grid, 0)
        val page = page(player)
        page.requireView().findViewById<View>(R.id.ivShare).performClick()
        AppRun.pump(500)
        var sheet = page.childFragmentManager.fragments.filterIsInstance<ShareVideoFragment>().single()
        sheet.requireView().findViewById<View>(R.id.tvCancel).performClick()
        AppRun.pump(300)
        // Cancel removes the sheet from the page's fragments.
        assertTrue(page.childFragmentManager.fragments.none { it is ShareVideoFragment })

        page.requireView().findViewById<View>(R.id.ivShare).performClick()
        AppRun.pump(500)
        sheet = page.childFragmentManager.fragments.filterIsInstance<ShareVideoFragment>().single()
        sheet.requireView().findViewById<View>(R.id.llSystemShare).performClick()
        AppRun.pump(300)
        // The shared text must carry this video's id, read from the page's arguments.
        val id = page.arguments!!.getParcelable<com.x1262880469.bpo.model.bean.Video>("param_video")!!.id.toString()
        val chooser = shadowOf(player).nextStartedActivity
        // The started intent may be a chooser wrapping the share intent in EXTRA_INTENT; otherwise
        // it is the share intent itself.
        val shared = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT) ?: chooser
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT)!!.contains(id))

        // Facebook asks for storage first, then opens its share page with the video's link.
        page.requireView().findViewById<View>(R.id.ivShare).performClick()
        AppRun.pump(500)
        sheet = page.childFragmentManager.fragments.filterIsInstance<ShareVideoFragment>().single()
        sheet.requireView().findViewById<View>(R.id.llFaceBook).performClick()
        AppRun.pump(500)
        // Grants the storage request the Facebook option raises, after which the share page opens.
        AppRun.answerPermissions(player, true)
        AppRun.pump(500)
        val facebook = shadowOf(player).nextStartedActivity
        assertTrue(facebook.dataString!!.startsWith("https://www.facebook.com/sharer/"))
        // The link sits, encoded, in the "u" query parameter.
        assertTrue(Uri.decode(facebook.data!!.getQueryParameter("u")).contains(id))
    }

    // ---- helpers ----

    private fun network(type: Int) {
        // Sets the shadow ConnectivityManager's active network to a connected one of the given
        // type.
        val manager = App.instance.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        shadowOf(manager).setActiveNetworkInfo(
            ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED)
        )
    }

    /**
     * Blocks until login completes, so later server calls go out signed in.
     */
    private fun signIn() = runBlocking { login(LoginViewModel(), "901234567", "123456", 1) }

    /** Runs [block] with [n] more videos on the server, older than the seeded ones. */
    private fun withExtraVideos(n: Int, block: () -> Unit) {
        // updateTime runs 1..n, so the extras sort after the seeded videos; with n = 8, extra 8 is
        // the newest of them.
        val extra = AppRun.server.withStore { s ->
            (1..n).map { i -> s.newItem(4, "6", "Extra video $i").apply { video = s.url("media/extra-$i.mp4"); updateTime = i.toLong() } }
        }
        // The extras are removed even if block fails, keeping the store as seeded for the next
        // test.
        try {
            block()
        } finally {
            AppRun.server.withStore { s -> extra.forEach { s.items.remove(it.id) } }
        }
    }

    /**
     * Returns titles in the order the grid is expected to list them: newest updateTime first. The
     * optional list serves tests that have taken the videos out of the store.
     */
    private fun seededTitles(videos: List<apiserver.ItemRec>? = null): List<String> =
        AppRun.server.withStore { s -> (videos ?: s.items.values.filter { it.kind == 4 }).sortedByDescending { it.updateTime }.map { it.title } }

    /** Splash, then MainActivity with its Video tab tapped, once the grid has rows. */
    private fun videoTab(): Pair<MainActivity, RecyclerView> {
        // Walks the full start each time, so every test reaches the tab from a fresh MainActivity.
        val splash = AppRun.launch(SplashActivity::class.java).windowFocusChanged(true).get()
        AppRun.pump()
        AppRun.advance(4000)
        val main = AppRun.follow(splash)!!.get() as MainActivity
        AppRun.pump()
        // Tab index 1 is the Video tab.
        main.findViewById<JPTabBar>(R.id.jpTabBar).tabItems!![1].performClick()
        AppRun.pump(500)
        val tab = main.supportFragmentManager.fragments.first { it is VideoFragment }
        val grid = tab.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // Waits until the grid has more than one row, then settles. The pumpUntil result is not
        // checked here.
        AppRun.pumpUntil { grid.childCount > 1 }
        settle()
        return main to grid
    }

    /**
     * A missing title becomes "", so the lists compare as plain strings.
     */
    private fun titles(grid: RecyclerView): List<String> =
        (grid.adapter as VideoAdapterAlias).data.map { it.title ?: "" }

    /** Taps the grid's row [position] and follows to the player it opens. */
    private fun openPlayer(main: MainActivity, grid: RecyclerView, position: Int): PlaySmallVideoActivity {
        // Scrolling first lets the row get a holder; an unlaid row has none, and the !! would
        // throw.
        grid.scrollToPosition(position)
        settle()
        grid.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        AppRun.pump(300)
        // The player is the activity that the tap started from main.
        val player = AppRun.follow(main)!!.get() as PlaySmallVideoActivity
        AppRun.pump(1000)
        return player
    }

    /** Taps the first-use guide away, as a user does. */
    private fun dismissGuide(player: PlaySmallVideoActivity) {
        val content = player.findViewById<ViewGroup>(android.R.id.content)
        assertTrue(AppRun.texts(content).contains(player.getString(R.string.double_click_to_zan)))
        // The guide is the last child added to the content view, so clicking it dismisses the
        // guide.
        content.getChildAt(content.childCount - 1).performClick()
        AppRun.pump(500)
    }

    /** The page the pager shows. */
    private fun page(player: PlaySmallVideoActivity): PlayVideoPagerFragment =
        player.supportFragmentManager.fragments.first().childFragmentManager.fragments
            .filterIsInstance<PlayVideoPagerFragment>().first { it.isResumed }

    private fun pageTitle(player: PlaySmallVideoActivity) =
        page(player).requireView().findViewById<TextView>(R.id.tvTitle).text.toString()

    private fun videoView(player: PlaySmallVideoActivity): VideoView =
        find(page(player).requireView()) { it is VideoView } as VideoView

    /** A user's single (or double) tap on the video. */
    private fun tapPlayer(player: PlaySmallVideoActivity, twice: Boolean = false) {
        val view = page(player).requireView().findViewById<View>(R.id.smallVideoPlayer)
        val time = android.os.SystemClock.uptimeMillis()
        // For a double tap the second tap comes 120 ms after the first; each tap is a DOWN and an
        // UP 50 ms apart at (100, 100).
        for (t in if (twice) listOf(0L, 120L) else listOf(0L)) {
            view.dispatchTouchEvent(MotionEvent.obtain(time + t, time + t, MotionEvent.ACTION_DOWN, 100f, 100f, 0))
            view.dispatchTouchEvent(MotionEvent.obtain(time + t, time + t + 50, MotionEvent.ACTION_UP, 100f, 100f, 0))
        }
        // Running the clock on lets the gesture handling settle before the caller reads the player
        // state.
        settle()
    }

    /** A user's upward swipe on the pager. */
    private fun swipeUp(pager: ViewPager2) {
        pager.beginFakeDrag()
        // Ten drags of one eighth of the height each move the pager 1.25 pages upward, past the
        // point where it goes on to the next page.
        repeat(10) { pager.fakeDragBy(-pager.height / 8f); AppRun.pump(30) }
        pager.endFakeDrag()
        AppRun.pump(1000)
    }

    /** Lets the clock run on, for layout passes and animations. */
    private fun settle() {
        AppRun.advance(1000)
        AppRun.pump(300)
    }

    /** A user's pull down on the list's top. */
    private fun pullDown(view: View) {
        val time = android.os.SystemClock.uptimeMillis()
        val x = view.width / 2f
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, 100f, 0))
        // Moves from y = 100 to 900 in 20 steps of 40 px, about one every 16 ms.
        for (i in 1..20) view.dispatchTouchEvent(MotionEvent.obtain(time, time + i * 16, MotionEvent.ACTION_MOVE, x, 100f + i * 40, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 400, MotionEvent.ACTION_UP, x, 900f, 0))
        // The spinner must be refreshing after the release, before the listener is called.
        assertTrue((view as SwipeRefreshLayout).isRefreshing)
        // On a device the spinner's animation ends by calling the listener; the host draws no frames.
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (listener.get(view) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        settle()
    }

    /** Taps [button] in the confirmation dialog that [host] shows. */
    private fun tapDialog(host: androidx.fragment.app.Fragment, button: Int) {
        // The last DialogFragment is the one shown most recently.
        val dialog = host.childFragmentManager.fragments.filterIsInstance<DialogFragment>().last()
        dialog.requireView().findViewById<View>(button).performClick()
        AppRun.pump(500)
    }

    private fun find(v: View, test: (View) -> Boolean): View? {
        // Searches depth-first, parent before children, and returns the first view the test
        // accepts, or null if none matches.
        if (test(v)) return v
        if (v is ViewGroup) for (i in 0 until v.childCount) find(v.getChildAt(i), test)?.let { return it }
        return null
    }
}

/**
 * Lets the casts above reach the grid adapter's data list for titles, ad flags and like counts.
 */
private typealias VideoAdapterAlias = com.x1262880469.bpo.ui.main.video.VideoAdapter

