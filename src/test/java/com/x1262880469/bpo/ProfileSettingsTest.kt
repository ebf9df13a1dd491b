/*
 * Drives the signed-in app through its profile editor and settings screen, then checks what the
 * local test server stored and what the screens show afterwards. Each test makes a new user on the
 * server, logs in through the app's own login call and opens the Mine tab through `screens`. Each
 * step taps a view, then pumps the main looper until the server store, the dialogs or the
 * preferences reach the expected state. The helpers `tap`, `spin`, `wheels` and `views` are shared
 * by all tests, and `homeFeedWhen` builds on `HomeFeedTest`.
 */
package com.x1262880469.bpo

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.provider.MediaStore
import android.view.MotionEvent
import android.view.View
import android.webkit.WebView
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.NumberPicker
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.FileProvider
import app.language.LanguageHelper
import app.login.LoginViewModel
import app.login.login
import com.kys.busiya.mytabbar.JPTabBar
import com.x1262880469.bpo.model.bean.News
import com.x1262880469.bpo.ui.detail.news.NewsDetailActivity
import com.x1262880469.bpo.ui.edit.EditPersonalInfoActivity
import com.x1262880469.bpo.ui.edit.PickAreaDialog
import com.x1262880469.bpo.ui.main.home.news.NewsListMultipleAdapter
import com.x1262880469.bpo.ui.main.MainActivity
import com.x1262880469.bpo.ui.settings.SettingsActivity
import kotlinx.coroutines.runBlocking
import l0.w.r
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

/** The profile editor and the settings screen, from the Mine tab of a signed-in user. */
@RunWith(AppTestRunner::class)
class ProfileSettingsTest {

    /**
     * Runs both before and after every test, so each test starts from the same signed-out state
     * and leaves none of its own behind.
     */
    @Before
    @After
    fun signedOutInUzbekistan() = AppRun.signedOutInUzbekistan()

    /**
     * JUnit makes a new instance of the class for each test method, so each test gets its own
     * `Screens` tracker.
     */
    private val screens = AppRun.Screens()

    /** A new user logs in with the app's own call; then the app starts and the Mine tab is tapped. */
    private fun mineTab(mobile: String): MainActivity {
        // The user must exist in the store before `login` runs, or the login call would find no
        // account for this mobile.
        AppRun.server.withStore { it.newUser(mobile, "123456") }
        runBlocking { login(LoginViewModel(), mobile, "123456", 1) }
        return screens.mineTab()
    }

    /**
     * Reads the user's current record from the server store; `!!` fails the test at once if no
     * user has this mobile.
     */
    private fun user(mobile: String) = AppRun.server.withStore { s -> s.userByMobile(mobile)!! }

    private fun text(activity: Activity, id: Int) = activity.findViewById<TextView>(id).text.toString()

    /**
     * The pump after the click lets the click's posted work and network replies run before the
     * next step looks at the screen.
     */
    private fun tap(activity: Activity, id: Int) {
        activity.findViewById<View>(id).performClick()
        AppRun.pump(500)
    }

    /** Spins a wheel to [value] a row at a time, as a finger does. */
    private fun spin(picker: NumberPicker, value: Int) {
        // A wheel shows three rows, so scrolling by a third of its height moves it exactly one
        // value.
        val row = picker.height / 3
        // For example, going from 1990 to 1995 takes five scrolls of `-row`, one value each.
        while (picker.value != value) {
            val before = picker.value
            picker.scrollBy(0, if (value > before) -row else row) // a finger up shows the next row
            // Stops the loop from spinning forever if a scroll fails to change the value, for
            // example at the wheel's end.
            assertTrue(picker.value != before)
        }
    }

    /**
     * Collects the pickers depth-first in layout order, which is what lets the caller destructure
     * them as year, month and day.
     */
    private fun wheels(view: View): List<NumberPicker> =
        if (view is NumberPicker) listOf(view) else (view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { wheels(g.getChildAt(it)) } }.orEmpty()

    @Test
    fun theProfileIsEditedOnTheServerAndShownAfterARestart() {
        val mobile = "931111111"
        val main = mineTab(mobile)
        main.findViewById<View>(R.id.ivAvatar).performClick()
        var edit = screens.next(main) as EditPersonalInfoActivity

        // Nickname: an empty one is not sent; a new one is.
        tap(edit, R.id.llUsername)
        var dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(R.id.etUsername).setText("  ")
        dialog.findViewById<View>(R.id.tvConfirm).performClick()
        AppRun.pump(500)
        // A nickname of only spaces leaves the dialog open, so nothing was accepted.
        assertTrue(dialog.isShowing)
        dialog.findViewById<EditText>(R.id.etUsername).setText("Bobur")
        dialog.findViewById<View>(R.id.tvConfirm).performClick()
        // A new name is expected to close the dialog and reach the server without any further tap.
        assertTrue(AppRun.pumpUntil { user(mobile).nickname == "Bobur" })

        // Gender.
        tap(edit, R.id.llGender)
        dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<View>(R.id.llFemale).performClick()
        assertTrue(AppRun.pumpUntil { user(mobile).sex == 2 })
        // After picking female, the male and female check marks must not be shown the same way.
        assertNotEquals(AppRun.shown(dialog.findViewById(R.id.ivMale)), AppRun.shown(dialog.findViewById(R.id.ivFemale)))

        // Birthday: 15 March 1995 on the date wheels.
        tap(edit, R.id.llBirthday)
        dialog = ShadowDialog.getLatestDialog()
        // Relies on the date dialog holding exactly year, month and day wheels, in that order.
        val (year, month, day) = wheels(dialog.window!!.decorView)
        spin(year, 1995); spin(month, 3); spin(day, 15)
        (dialog as android.app.AlertDialog).getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick()
        // The server keeps the birthday in seconds, so the parsed millisecond time is divided by
        // 1000; the date is parsed in the JVM's default time zone.
        val birth = java.text.SimpleDateFormat("yyyy-MM-dd").parse("1995-03-15")!!.time / 1000
        assertTrue(AppRun.pumpUntil { user(mobile).birth.toLong() == birth })

        // Area: the server's zones in the wheel; the third one. Turning the phone while the wheel
        // shows rebuilds the screen with one wheel, the one that holds the zones.
        tap(edit, R.id.llArea)
        // The zones come from the server, so the test waits for the wheel to appear before it
        // rotates the screen.
        assertTrue(AppRun.pumpUntil { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.wheelPicker) != null })
        // Recreating the last open screen stands in for a rotation; `PickAreaDialog` must then be
        // restored by the fragment manager, and `single()` asserts there is exactly one.
        edit = screens.open.last().recreate().get() as EditPersonalInfoActivity
        AppRun.pump(500)
        dialog = edit.supportFragmentManager.fragments.filterIsInstance<PickAreaDialog>().single().requireDialog()
        // `map { it }` copies the zones into a new list inside `withStore`, so they can still be
        // read after the store is released.
        val zones = AppRun.server.withStore { s -> s.zones.map { it } }
        val wheel = dialog.findViewById<NumberPicker>(R.id.wheelPicker)
        assertEquals(zones.size, wheel.displayedValues.size)
        // Index 2 is the third zone, which the server is then expected to save as area id 3.
        spin(wheel, 2)
        dialog.findViewById<View>(R.id.tvComplete).performClick()
        assertTrue(AppRun.pumpUntil { user(mobile).areaId == 3 })

        // Leaving and opening the profile again shows what was saved.
        edit.findViewById<View>(R.id.ivBack).performClick()
        // Tells the tracker this screen is gone, so the next `screens.next(main)` returns the
        // newly opened profile.
        screens.close(edit)
        main.findViewById<View>(R.id.ivAvatar).performClick()
        edit = screens.next(main) as EditPersonalInfoActivity
        assertEquals("Bobur", text(edit, R.id.tvUsername))
        assertEquals(edit.getString(R.string.female), text(edit, R.id.tvSetGender))
        // The birthday is shown as day-month-year; `months[2]` is March because the array is
        // indexed from 0.
        assertEquals("15-" + edit.resources.getStringArray(R.array.months)[2] + "-1995", text(edit, R.id.tvSetBirthday))
        // The shown area is the title of the zone at index 2, the same index the wheel was spun
        // to.
        assertEquals(zones[2]["title"], text(edit, R.id.tvSetArea))
    }

    @Test
    fun withTheServerDownTheAreaWheelStaysClosedAndItsProgressGoes() {
        val main = mineTab("936666666")
        main.findViewById<View>(R.id.ivAvatar).performClick()
        val edit = screens.next(main) as EditPersonalInfoActivity
        // The port is kept so the server can come back at the same base URL for the tests that
        // follow.
        val port = java.net.URI(AppRun.server.baseUrl).port
        AppRun.server.stop()
        try {
            tap(edit, R.id.llArea)
            // The failure must be reported as a toast whose only text is the network failure
            // message.
            assertTrue(AppRun.pumpUntil { ShadowToast.getLatestToast()?.let { AppRun.texts(it.view!!) } == listOf(edit.getString(R.string.network_connection_failed)) })
            AppRun.pump(300)
            // The extra pump gives a late dialog time to appear; no dialog fragment may be left
            // open.
            assertTrue(edit.supportFragmentManager.fragments.none { it is androidx.fragment.app.DialogFragment })
        } finally {
            // Runs in `finally`, so the server is back up even when an assertion above fails.
            AppRun.server.start(port)
        }
    }

    /** A picture the gallery app hands back, as a content Uri. */
    private fun galleryPicture(name: String): Uri {
        // The file goes under the app's external cache, and `mkdirs` creates the folders on the
        // first call.
        val file = File(App.instance.externalCacheDir, "pictures/gallery/$name").apply { parentFile!!.mkdirs() }
        file.outputStream().use { Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        // The authority string must match the app's `FileProvider` so that a content Uri is
        // returned for the file.
        return FileProvider.getUriForFile(App.instance, "com.x1262880469.bpo.FileProvider", file)
    }

    @Test
    fun anAvatarFromTheGalleryIsCroppedUploadedAndShown() {
        val mobile = "932222222"
        val main = mineTab(mobile)
        main.findViewById<View>(R.id.ivAvatar).performClick()
        val edit = screens.next(main) as EditPersonalInfoActivity
        tap(edit, R.id.llAvatar)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvGoPhotoAlbum).performClick()
        AppRun.pump(300)
        // Choosing the album asks for a permission first; only once it is granted does the pick
        // intent start.
        AppRun.answerPermissions(edit, true)
        AppRun.pump(300)
        val pick = shadowOf(edit).nextStartedActivityForResult
        assertEquals(Intent.ACTION_PICK, pick.intent.action)
        // The picked picture is handed back as the result of the `ACTION_PICK` intent, as a
        // gallery app returns it.
        shadowOf(edit).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(galleryPicture("beach.png")))
        AppRun.pump(300)

        // The crop screen writes its square into the output it was given.
        val crop = shadowOf(edit).nextStartedActivityForResult
        assertEquals("com.android.camera.action.CROP", crop.intent.action)
        // The crop intent carries the Uri where the result must be written, under the `output`
        // extra.
        val output = crop.intent.getParcelableExtra<Uri>("output")!!
        // Writes a 340 by 340 JPEG where the crop screen would, then returns `RESULT_OK` with an
        // empty intent.
        edit.contentResolver.openOutputStream(output)!!.use { Bitmap.createBitmap(340, 340, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        shadowOf(edit).receiveResult(crop.intent, Activity.RESULT_OK, Intent())

        // The upload is done once the server's image path contains `upload/`.
        assertTrue(AppRun.pumpUntil { user(mobile).img.contains("upload/") })
        val img = user(mobile).img
        // The test waits until `r.A0` with these arguments returns a string that contains the new
        // image path.
        assertTrue(AppRun.pumpUntil { r.A0("sp_user_info", App.instance, "userInfo", "").contains(img) })
        assertTrue(AppRun.pumpUntil { edit.findViewById<ImageView>(R.id.ivAvatar).drawable != null })
    }

    @Test
    fun withNoCropScreenACameraPhotoIsUploadedUncropped() {
        val mobile = "934444444"
        val main = mineTab(mobile)
        main.findViewById<View>(R.id.ivAvatar).performClick()
        val edit = screens.next(main) as EditPersonalInfoActivity
        // This device has a camera app (already allowed) and no crop screen.
        shadowOf(edit.application).grantPermissions(android.Manifest.permission.CAMERA)
        // Registering a camera activity makes the capture intent resolve, while no activity is
        // registered for the crop intent.
        shadowOf(edit.packageManager).addResolveInfoForIntent(Intent(MediaStore.ACTION_IMAGE_CAPTURE),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "com.android.camera"; name = "Camera" } })
        // With activity checks on, starting an intent that resolves to nothing fails, so the crop
        // step cannot open and the app has to upload the photo as it is.
        shadowOf(edit.application).checkActivities(true)
        tap(edit, R.id.llAvatar)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvGoTakePhoto).performClick()
        AppRun.pump(300)
        val camera = shadowOf(edit).nextStartedActivityForResult
        val photo = camera.intent.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
        // The camera writes into the `EXTRA_OUTPUT` Uri, which is why its result intent below is
        // null.
        edit.contentResolver.openOutputStream(photo)!!.use { Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        shadowOf(edit).receiveResult(camera.intent, Activity.RESULT_OK, null)
        assertTrue(AppRun.pumpUntil { user(mobile).img.contains("upload/") })
        // The missing crop screen must not close the profile editor.
        assertFalse(edit.isFinishing)
    }

    @Test
    fun settingsSwitchCountryPushCacheAndVersion() {
        val main = mineTab("933333333")
        val first = homeFeedWhen(main) { it.isNotEmpty() }
        main.findViewById<JPTabBar>(R.id.jpTabBar).tabItems!!.last().performClick()
        AppRun.pump(500)
        // A 300,000-byte file makes the cache size non-zero and ensures that clearing the cache
        // changes the shown size.
        File(main.cacheDir, "junk.bin").writeBytes(ByteArray(300_000))
        main.findViewById<View>(R.id.llSettings).performClick()
        val settings = screens.next(main) as SettingsActivity

        // The country: Kazakhstan turns the UI to Kazakh.
        tap(settings, R.id.llChangeCountry)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.llKazakhstan).performClick()
        AppRun.pump(500)
        assertEquals("kk", settings.resources.configuration.locales[0].language)
        // Kazakhstan is expected to set the language type to 3; `HomeFeedTest.itemsIn(3)` below
        // uses the same number.
        assertEquals(3, LanguageHelper.getLanguageType())
        assertEquals(settings.getString(R.string.Kazakhstan), text(settings, R.id.tvCountry))

        // The four switches, in screen order: night mode, video off Wi-Fi, save traffic, push.
        val switches = views(settings.window.decorView).filterIsInstance<SwitchCompat>()
        // Push starts on and the other three switches start off; clicking each switch flips all
        // four.
        assertEquals(listOf(false, false, false, true), switches.map { it.isChecked })
        // Records the newest device time, so the check below only accepts device records written
        // after the clicks.
        val devices = AppRun.server.withStore { s -> s.devices.values.maxOf { it.time } }
        switches.forEach { it.performClick() }
        AppRun.pump(500)
        // Flipping the switches is expected to produce a new device record on the server with
        // status 1.
        assertTrue(AppRun.pumpUntil { AppRun.server.withStore { s -> s.devices.values.filter { it.time > devices }.any { it.status == 1 } } })
        // The flipped switch states are read back with `r.A0` under these four keys, in the same
        // screen order.
        assertEquals(listOf(true, true, true, false), listOf("key_night_mode", "key_not_wifi_mode_play_video", "key_save_traffic_data_mode", "key_message_push").map { r.A0("sp_settings", App.instance, it, false) })

        // The cache: it holds a file, then is cleared; the size shown changes.
        val full = text(settings, R.id.tvCache)
        tap(settings, R.id.llClearCache)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvPositive).performClick()
        AppRun.pump(300)
        assertFalse(File(settings.cacheDir, "junk.bin").exists())
        // The shown size must equal a fresh `getCacheSize` result and differ from the size shown
        // before clearing.
        assertEquals(common.util.AppUtils.getCacheSize(settings), text(settings, R.id.tvCache))
        assertTrue(full != text(settings, R.id.tvCache))

        tap(settings, R.id.llCurrentVersion)
        // The toast has a single text, and it ends with the version.
        assertTrue(AppRun.texts(ShadowToast.getLatestToast().view!!).single().endsWith(": V2.4.0"))

        // Leaving after the country changed rebuilds the main screen on the Mine tab; its Home feed has the Kazakh items.
        settings.findViewById<View>(R.id.ivBack).performClick()
        AppRun.pump(300)
        // Leaving settings after a country change starts a new `MainActivity` with `IS_BACK_MINE`
        // set, and both old screens are finishing.
        val rebuilt = screens.next(settings) as MainActivity
        assertTrue(rebuilt.intent.getBooleanExtra("IS_BACK_MINE", false))
        assertTrue(settings.isFinishing && main.isFinishing)
        val kazakh = HomeFeedTest.itemsIn(3)
        // The rebuilt Home feed is read until it contains every item `itemsIn(3)` gives.
        assertTrue(homeFeedWhen(rebuilt) { it.containsAll(kazakh) }.containsAll(kazakh))

        // Uzbekistan again brings the first items back.
        rebuilt.findViewById<JPTabBar>(R.id.jpTabBar).tabItems!!.last().performClick()
        AppRun.pump(500)
        rebuilt.findViewById<View>(R.id.llSettings).performClick()
        val again = screens.next(rebuilt)
        tap(again, R.id.llChangeCountry)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.llUzbekastan).performClick()
        AppRun.pump(500)
        again.findViewById<View>(R.id.ivBack).performClick()
        AppRun.pump(300)
        // Back on Uzbekistan, the feed must read the same titles the first feed showed before any
        // change.
        assertEquals(first, homeFeedWhen(screens.next(again)) { it == first })
    }

    /** Taps the Home tab of [main]; its feed's titles once they satisfy [holds]. */
    private fun homeFeedWhen(main: Activity, holds: (List<String>) -> Boolean): List<String> {
        main.findViewById<JPTabBar>(R.id.jpTabBar).tabItems!!.first().performClick()
        // Waits until the Home tab shows more than two channel tabs before reading its feed.
        AppRun.pumpUntil { HomeFeedTest.tabTitles(main).size > 2 }
        return HomeFeedTest.feedWhen(main, holds)
    }

    @Test
    fun theTextSizeChosenInSettingsIsUsedByTheNextArticle() {
        val main = mineTab("935555555")
        main.findViewById<View>(R.id.llSettings).performClick()
        val settings = screens.next(main) as SettingsActivity
        tap(settings, R.id.llFontSize)
        val slider = ShadowDialog.getLatestDialog().findViewById<View>(R.id.ssvSizeChange)
        // Touching one pixel inside the slider's right edge picks its last, largest step.
        val x = slider.width.toFloat() - 1 // the largest step
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP))
            // A down and an up at the same point make a tap; both events use down and event time 0
            // and no meta state.
            slider.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, slider.height / 2f, 0))
        assertTrue(AppRun.pumpUntil { AppRun.texts(settings.window.decorView).contains(settings.getString(R.string.super_big)) })
        // Cancel only closes the dialog; the test then expects the size picked on the slider to
        // stay chosen.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvCancel).performClick()
        settings.findViewById<View>(R.id.ivBack).performClick()
        screens.close(settings)

        main.findViewById<JPTabBar>(R.id.jpTabBar).tabItems!!.first().performClick()
        AppRun.pumpUntil { HomeFeedTest.tabTitles(main).size > 2 }
        HomeFeedTest.openTab(main, "World")
        val list = HomeFeedTest.shownList(main)
        val adapter = list.adapter as NewsListMultipleAdapter
        assertTrue(AppRun.pumpUntil { adapter.data.isNotEmpty() })
        // Opens the first row that is a `News` item with `mychannel` equal to 1.
        HomeFeedTest.tapRow(list, adapter.data.indexOfFirst { it is News && it.mychannel == 1 })
        val detail = screens.next(main) as NewsDetailActivity
        val web = views(detail.window.decorView).filterIsInstance<WebView>().first()
        // The page's script tells the app it has loaded.
        (shadowOf(web).getJavascriptInterface("android") as NewsDetailActivity.JsInterface).webViewLoadFinish(1)
        AppRun.pump(300)
        // The largest text size is expected to reach the page as a 1.4 factor through
        // `changeFontSize`.
        assertEquals("javascript:changeFontSize(1.4)", shadowOf(web).lastLoadedUrl)
    }

    /**
     * Returns the root followed by all its descendants, depth-first, so views come out in layout
     * order.
     */
    private fun views(root: View): List<View> =
        listOf(root) + ((root as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } }.orEmpty())
}
