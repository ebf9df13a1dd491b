/*
 * Exercises the data-binding and page-state layers on a bare AppCompatActivity, and widgets of
 * TestActivity. The first test binds FeedbackDetailViewModel to its layout and checks that a
 * LiveData change reaches the view. The second registers a load service around a content view,
 * calls r.K1 with each PageState, checks the current callback after each call, and taps the error
 * page to count a reload. The third checks ExpandableTextView's collapse and its "see more" tap,
 * then times the screen's custom toast dialog against the main looper's clock.
 */
package com.x1262880469.bpo

import android.os.Looper
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import app.feedback.FeedbackDetailViewModel
import app.loadsir.ErrorCallback
import app.loadsir.LoadingCallback
import app.loadsir.PageState
import com.chad.library.adapter.base.BaseQuickAdapter
import com.kingja.loadsir.callback.SuccessCallback
import com.x1262880469.bpo.common.widget.expanableText.ExpandableTextView
import com.x1262880469.bpo.common.widget.expanableText.ViewModelWithFlag
import l0.w.r
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The data-binding and LoadSir replacements as the app's screens use them, and the test screen's widgets. */
@RunWith(AppTestRunner::class)
class BindingAndPagesTest {

    /**
     * A fresh, fully set-up activity for each test, since JUnit builds a new instance per test
     * method.
     */
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

    @Test
    fun aLiveDataChangeReachesTheBoundView() {
        val binding: ViewDataBinding = DataBindingUtil.inflate(
            LayoutInflater.from(activity), R.layout.activity_feedback_detail, null, false
        )
        activity.setContentView(binding.root)
        val viewModel = FeedbackDetailViewModel()
        // LiveData in binding expressions is only observed once a lifecycle owner is set; without
        // it the later value change would never reach the view.
        binding.setLifecycleOwner(activity)
        binding.setVariable(7, viewModel)
        binding.executePendingBindings()

        viewModel.content.value = "Thank you for the report"
        // Data binding applies the change on the main looper, so work is pumped before the texts
        // are read.
        AppRun.pump(100)
        assertTrue(AppRun.texts(binding.root).contains("Thank you for the report"))
    }

    @Test
    fun pagesSwitchFromLoadingToErrorToContentAndATapOnErrorReloads() {
        val content = FrameLayout(activity).apply { addView(TextView(activity).apply { text = "content" }) }
        activity.setContentView(FrameLayout(activity).apply { addView(content) })
        var reloads = 0
        val loadService = r.V().register(content) { reloads++ }

        r.K1(loadService, PageState.LOADING)
        assertEquals(LoadingCallback::class.java, loadService.currentCallback)
        r.K1(loadService, PageState.ERROR)
        assertEquals(ErrorCallback::class.java, loadService.currentCallback)
        val layout = loadService.loadLayout
        (0 until layout.childCount).map { layout.getChildAt(it) }.last { it !== content && it.visibility == View.VISIBLE }.performClick()
        assertEquals(1, reloads)

        r.K1(loadService, PageState.SUCCESS)
        assertEquals(SuccessCallback::class.java, loadService.currentCallback)
        // Success must bring the original content view back into sight, not only hide the error
        // page.
        assertEquals(View.VISIBLE, content.visibility)
    }

    @Test
    fun theTestScreenCutsLongRowsWithSeeMoreWhoseTapShowsAllAndItsToastGoesByItself() {
        val screen = Robolectric.buildActivity(TestActivity::class.java).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.recyclerView1)
        @Suppress("UNCHECKED_CAST")
        val rows = (list.adapter as BaseQuickAdapter<ViewModelWithFlag, *>).data
        // The rows TestActivity puts in its adapter.
        assertEquals(114, rows.size)
        AppRun.pump(100) // rows cut their text once laid out
        val row = list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<ExpandableTextView>(R.id.ep_01)
        // The message carries the rendered text, so a failure shows what the row actually
        // displayed.
        assertTrue(row.text.toString(), row.text.endsWith(screen.getString(R.string.see_more)))
        assertEquals(ExpandableTextView.COLLAPSED_LINES, row.lineCount)

        // The link is expected to end the collapsed text, so the tap goes at its last character.
        val link = row.text.length - 1
        val line = row.layout.getLineForOffset(link)
        val x = row.totalPaddingLeft + row.layout.getPrimaryHorizontal(link)
        // The point is the glyph's horizontal position and the vertical middle of its line,
        // shifted by the padding into view coordinates.
        val y = row.totalPaddingTop + (row.layout.getLineTop(line) + row.layout.getLineBottom(line)) / 2f
        // A DOWN followed by an UP at the same point makes a tap on the link.
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) row.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0))
        // Once expanded, the row shows the item's full title with no link appended.
        assertEquals(rows[0].title, row.text.toString())

        val clicked = SystemClock.uptimeMillis()
        AppRun.views(screen.window.decorView).first { it is Button && it.text == "Test" }.performClick()
        val toast = ShadowDialog.getLatestDialog()
        val looper = shadowOf(Looper.getMainLooper())
        // Tasks run one at a time while less than 2440 ms have passed since the click. That is
        // just before the expected end at 1000 + 200 + 1250 = 2450 ms, so the toast must still be
        // showing.
        while (SystemClock.uptimeMillis() - clicked < 2440) looper.runOneTask()
        assertTrue(toast.isShowing) // slide 1000 ms, pause 200 ms, fade 1250 ms
        // The toast may keep running until 2470 ms, 20 ms past the expected end, and must be gone
        // by then.
        while (toast.isShowing && SystemClock.uptimeMillis() - clicked <= 2470) looper.runOneTask()
        assertTrue(!toast.isShowing)
        // An alpha near 0 shows the fade ran to its end, rather than the dialog only being
        // dismissed.
        assertEquals(0f, toast.window!!.decorView.alpha, 0.01f)
    }
}
