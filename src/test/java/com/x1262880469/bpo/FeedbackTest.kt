/*
 * Tests the feedback flow from end to end against AppRun.server. Each test creates a user in the
 * server's store, logs in with the app's own login call, and taps the Mine tab's feedback row to
 * open the form. Text is typed one character at a time. Pictures come back through a simulated
 * system picker or camera result. Each test checks both the screens and the server store: feedback
 * entries, uploads and read flags. The signed-out state is reset before and after every test so
 * the outcome does not depend on run order, and screens steps from one opened activity to the
 * next.
 */
package com.x1262880469.bpo

import android.app.Activity
import android.content.ClipData
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.login.LoginViewModel
import app.login.login
import com.x1262880469.bpo.ui.feedback.FeedbackActivity
import com.x1262880469.bpo.ui.feedback.FeedbackDetailActivity
import com.x1262880469.bpo.ui.feedback.FeedbackListActivity
import com.x1262880469.bpo.ui.preview.PreviewActivity
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

/** Feedback: the form with pictures, the unread badge, the history and the detail, from the Mine tab. */
@RunWith(AppTestRunner::class)
class FeedbackTest {

    /**
     * Running the same reset on both sides keeps a failed test from leaving a signed-in user for
     * the next one.
     */
    @Before
    @After
    fun signedOutInUzbekistan() = AppRun.signedOutInUzbekistan()

    private val screens = AppRun.Screens()

    /** A new user logs in with the app's own call; the app starts and the Mine tab's feedback row is tapped. */
    private fun feedbackForm(mobile: String): FeedbackActivity {
        // An existing user with that mobile is reused, so calling this twice does not create a
        // duplicate.
        AppRun.server.withStore { s -> s.userByMobile(mobile) ?: s.newUser(mobile, "123456") }
        // runBlocking lets the login finish before the app starts, so the Mine tab opens signed
        // in.
        runBlocking { login(LoginViewModel(), mobile, "123456", 1) }
        val main = screens.mineTab()
        main.findViewById<View>(R.id.llFeedback).performClick()
        // The cast fails the test at once if the row opened any other screen.
        return screens.next(main) as FeedbackActivity
    }

    /**
     * The !! throws if no user has that mobile; feedbackForm creates the user first.
     */
    private fun uid(mobile: String) = AppRun.server.withStore { s -> s.userByMobile(mobile)!!.id }

    private fun View.type(id: Int, text: String) {
        val field = findViewById<EditText>(id)
        field.requestFocus()
        // Appending after focusing, one character at a time, lets the field's watchers and length
        // limit see every keystroke; the 200-character test relies on this.
        text.forEach { field.text.append(it) }
    }

    /** A picture in the gallery, as the content Uri the system picker hands back. */
    private fun galleryPicture(name: String): Uri {
        // getUriForFile throws for a path the provider does not cover, so the file is written
        // under externalCacheDir, with its parent folders created first.
        val file = File(App.instance.externalCacheDir, "pictures/gallery/$name").apply { parentFile!!.mkdirs() }
        // A blank 48x48 PNG is a real image file the app can read and upload.
        file.outputStream().use { Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        return FileProvider.getUriForFile(App.instance, "com.x1262880469.bpo.FileProvider", file)
    }

    private fun list(history: Activity): RecyclerView {
        val refresh = history.findViewById<SwipeRefreshLayout>(R.id.srlFeedback)
        // single() fails unless exactly one RecyclerView sits among the refresh layout's direct
        // children.
        return (0 until refresh.childCount).map { refresh.getChildAt(it) }.filterIsInstance<RecyclerView>().single()
    }

    /**
     * Only rows attached as children right now, not the whole adapter data.
     */
    private fun rows(list: RecyclerView): List<View> = (0 until list.childCount).map { list.getChildAt(it) }

    @Test
    fun feedbackWithTwoGalleryPicturesIsSentThenItsReplyIsReadInTheHistory() {
        val mobile = "941111111"
        val form = feedbackForm(mobile)
        val root = form.window.decorView
        root.type(R.id.et_content, "The video tab freezes on old phones")
        root.type(R.id.et_name, "Kamola")
        root.type(R.id.et_phone, "901112233")

        // The "+" tile opens the sheet; the gallery asks for storage, then the system picker opens.
        val grid = form.findViewById<RecyclerView>(R.id.rvFeedback)
        pickFromGallery(form, galleryPicture("a.png"), galleryPicture("b.png"))
        // Two pictures plus the "+" tile make three items.
        assertTrue(AppRun.pumpUntil { grid.adapter!!.itemCount == 3 })

        // Counted before submitting so the later check finds exactly one new entry.
        val before = AppRun.server.withStore { it.feedback.size }
        form.findViewById<View>(R.id.llSubmit).performClick()
        // Read right after the click, before any pumping, while the send is still under way.
        assertEquals(View.VISIBLE, form.findViewById<View>(R.id.pbSubmit).visibility)
        assertTrue(AppRun.pumpUntil { form.isFinishing })
        assertEquals(form.getString(R.string.feedback_success), AppRun.texts(ShadowToast.getLatestToast().view!!).single())
        // Found by this user's id, so entries from other tests do not interfere; single fails if
        // the user has more than one.
        val sent = AppRun.server.withStore { s -> s.feedback.values.single { it.userId == uid(mobile) } }
        assertEquals(before + 1, AppRun.server.withStore { it.feedback.size })
        assertEquals("The video tab freezes on old phones" to "Kamola", sent.content to sent.name)
        assertEquals("901112233", sent.phone)
        val pics = sent.pic.split(",")
        assertEquals(2, pics.size)
        // Each picture value ends with a key the server stored an upload under, so both files
        // really reached it.
        assertTrue(pics.all { AppRun.server.withStore { s -> s.uploads.keys.any { u -> it.endsWith(u) } } })
        screens.close(form)

        // The support team answers: the badge shows on the history button.
        AppRun.server.withStore { it.replyFeedback(sent.id, "Fixed in the next version") }
        // Once the form has closed, the main screen is on top again.
        val main = screens.top
        main.findViewById<View>(R.id.llFeedback).performClick()
        val again = screens.next(main) as FeedbackActivity
        val badge = again.findViewById<TextView>(R.id.tvFeedbackBadge)
        // The badge is filled from a server call after the form opens, so it is waited for instead
        // of read at once.
        assertTrue(AppRun.pumpUntil { badge.visibility == View.VISIBLE && badge.text.toString() == "1" })

        // The history lists it; its detail shows the reply and both pictures.
        again.findViewById<View>(R.id.rl_right_btn).performClick()
        val history = screens.next(again) as FeedbackListActivity
        val list = list(history)
        // Rows are matched by suffix because the row's text may put something before the content.
        assertTrue(AppRun.pumpUntil { rows(list).any { AppRun.texts(it).any { t -> t.endsWith(sent.content) } } })
        rows(list).first().performClick()
        val detail = screens.next(history) as FeedbackDetailActivity
        assertTrue(AppRun.pumpUntil { AppRun.texts(detail.window.decorView).containsAll(listOf("Fixed in the next version", sent.content)) })
        val photos = AppRun.views(detail.window.decorView).filterIsInstance<RecyclerView>().single()
        assertTrue(AppRun.pumpUntil { photos.adapter?.itemCount == 2 })
        // The adapter count can reach 2 before both child views are laid out, so this waits for
        // the children before tapping the second.
        AppRun.pumpUntil { photos.childCount == 2 }
        photos.getChildAt(1).performClick()
        val preview = shadowOf(detail).nextStartedActivity
        assertEquals(PreviewActivity::class.java.name, preview.component!!.className)
        // By now the server has the entry recorded as read.
        assertTrue(AppRun.server.withStore { s -> s.feedback[sent.id]!!.userRead })
    }

    /** The other app the form started for a result, past the system's permission dialogs. */
    private fun startedForResult(form: Activity) = generateSequence { shadowOf(form).nextStartedActivityForResult }
        .first { it.intent.component == null && it.intent.action != "android.content.pm.action.REQUEST_PERMISSIONS" }

    /** The "+" tile, once the grid has laid out its tiles. */
    private fun addTile(form: Activity): View {
        val grid = form.findViewById<RecyclerView>(R.id.rvFeedback)
        // Gives the grid time to lay out its tiles; without it findViewHolderForAdapterPosition
        // could return null.
        AppRun.advance(100)
        // The add tile is found by its flag rather than by position, wherever it sits among the
        // pictures.
        val at = (grid.adapter as com.x1262880469.bpo.ui.feedback.FeedbackAdapter).data.indexOfFirst { it.add }
        return grid.findViewHolderForAdapterPosition(at)!!.itemView
    }

    /** Taps the "+" tile and answers the system picker with [pictures]. */
    private fun pickFromGallery(form: FeedbackActivity, vararg pictures: Uri) {
        addTile(form).performClick()
        AppRun.pump(300)
        // The sheet is a dialog, and tvGoPhotoAlbum is its gallery choice.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvGoPhotoAlbum).performClick()
        AppRun.pump(300)
        // Grants the storage request the gallery choice raises; the picker is only started after
        // that.
        AppRun.answerPermissions(form, true)
        AppRun.pump(300)
        val pick = startedForResult(form)
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.action)
        val picked = Intent().apply {
            // Every picture goes into clipData, as a multi-select pick returns them: the first
            // builds the ClipData and the rest are added as items.
            clipData = ClipData.newRawUri("", pictures[0]).apply { pictures.drop(1).forEach { addItem(ClipData.Item(it)) } }
        }
        // The result is delivered for the intent the form started, so it reaches the form's result
        // handling for that request.
        shadowOf(form).receiveResult(pick.intent, Activity.RESULT_OK, picked)
        AppRun.pump(500)
    }

    @Test
    fun theTextStopsAt200AtMostThreePicturesAndAnEmptyTextIsNotSent() {
        val form = feedbackForm("942222222")
        val before = AppRun.server.withStore { it.feedback.size }
        form.window.decorView.type(R.id.et_name, "Kamola")
        // Submitting with a name but no content must neither finish the form nor add an entry.
        form.findViewById<View>(R.id.llSubmit).performClick()
        AppRun.pump(500)
        assertFalse(form.isFinishing)
        assertEquals(before, AppRun.server.withStore { it.feedback.size })

        // 205 characters are typed and 200 are kept.
        form.window.decorView.type(R.id.et_content, "x".repeat(205))
        assertEquals(200, form.findViewById<EditText>(R.id.et_content).text.length)
        // At the 200 limit the tip shows 0 left.
        assertEquals(form.getString(R.string.edit_input_max, 0), form.findViewById<TextView>(R.id.tvTips).text.toString())

        // A photo from the camera, then three from the gallery (both allowed before): three stay
        // and the "+" tile goes.
        shadowOf(form.application).grantPermissions(android.Manifest.permission.CAMERA, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val grid = form.findViewById<RecyclerView>(R.id.rvFeedback)
        addTile(form).performClick()
        AppRun.pump(300)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvGoTakePhoto).performClick()
        AppRun.pump(300)
        val camera = startedForResult(form)
        // The camera intent names where the photo must go; the test writes a small JPEG there, as
        // a camera app would.
        val photo = camera.intent.getParcelableExtra<Uri>(android.provider.MediaStore.EXTRA_OUTPUT)!!
        form.contentResolver.openOutputStream(photo)!!.use { Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        // RESULT_OK with no data, the way camera apps answer when EXTRA_OUTPUT was given.
        shadowOf(form).receiveResult(camera.intent, Activity.RESULT_OK, null)
        assertTrue(AppRun.pumpUntil { grid.adapter!!.itemCount == 2 })
        // One photo plus three picks would make four pictures. Only three stay and the add tile is
        // dropped, so the count stays 3.
        pickFromGallery(form, galleryPicture("1.png"), galleryPicture("2.png"), galleryPicture("3.png"))
        assertTrue(AppRun.pumpUntil { grid.adapter!!.itemCount == 3 })
        assertTrue((grid.adapter as com.x1262880469.bpo.ui.feedback.FeedbackAdapter).data.none { it.add })
    }

    @Test
    fun aPictureTheServerRefusesStopsTheSendWithItsToast() {
        val form = feedbackForm("944444444")
        form.window.decorView.type(R.id.et_content, "Empty picture")
        // A zero-byte file is an upload the server refuses.
        val empty = File(App.instance.externalCacheDir, "pictures/gallery/empty.png").apply { parentFile!!.mkdirs(); writeBytes(ByteArray(0)) }
        pickFromGallery(form, FileProvider.getUriForFile(App.instance, "com.x1262880469.bpo.FileProvider", empty))
        val before = AppRun.server.withStore { it.feedback.size }
        form.findViewById<View>(R.id.llSubmit).performClick()
        // The failure arrives only after the upload request returns, so the toast text is waited
        // for.
        assertTrue(AppRun.pumpUntil { ShadowToast.getLatestToast()?.let { AppRun.texts(it.view!!) } == listOf(form.getString(R.string.feedback_fail)) })
        assertFalse(form.isFinishing)
        // The progress bar is hidden again, leaving the form ready to retry.
        assertEquals(View.GONE, form.findViewById<View>(R.id.pbSubmit).visibility)
        assertEquals(before, AppRun.server.withStore { it.feedback.size })
    }

    @Test
    fun theHistoryPagesAndAPullShowsANewEntry() {
        val mobile = "943333333"
        // 25 entries, with the pages of 20 the asserts below expect, make one full page and then a
        // second page of 5.
        AppRun.server.withStore { s -> s.newUser(mobile, "123456").also { u -> repeat(25) { s.newFeedback(u.id, "Note $it", "", "", "") } } }
        val form = feedbackForm(mobile)
        form.findViewById<View>(R.id.rl_right_btn).performClick()
        val history = screens.next(form) as FeedbackListActivity
        val list = list(history)
        val adapter = list.adapter as com.chad.library.adapter.base.BaseQuickAdapter<*, *>
        assertTrue(AppRun.pumpUntil { adapter.data.size == 20 })
        // Scrolling to the last row makes the list ask for the next page.
        list.scrollToPosition(adapter.itemCount - 1)
        assertTrue(AppRun.pumpUntil { adapter.data.size == 25 })
        list.scrollToPosition(adapter.itemCount - 1)
        // With no page left, the last row becomes the load_end footer.
        assertTrue(AppRun.pumpUntil { AppRun.texts(list).lastOrNull() == history.getString(R.string.load_end) })

        // Added after the first load, so it can only appear through the pull below.
        AppRun.server.withStore { s -> s.newFeedback(s.userByMobile(mobile)!!.id, "A later note", "", "", "") }
        // Back to the top first, since a pull to refresh only starts when the list cannot scroll
        // further up.
        list.scrollToPosition(0)
        AppRun.pump(300)
        HomeFeedTest.pullToRefresh(list)
        assertTrue(AppRun.pumpUntil { rows(list).firstOrNull()?.let { AppRun.texts(it).any { t -> t.endsWith("A later note") } } == true })
    }
}
