package com.x1262880469.bpo

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import app.feedback.FeedbackDetailViewModel
import app.loadsir.ErrorCallback
import app.loadsir.LoadingCallback
import app.loadsir.PageState
import com.kingja.loadsir.callback.SuccessCallback
import l0.w.r
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric

/** The data-binding and LoadSir replacements as the app's screens use them. */
@RunWith(AppTestRunner::class)
class BindingAndPagesTest {

    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

    @Test
    fun aLiveDataChangeReachesTheBoundView() {
        val binding: ViewDataBinding = DataBindingUtil.inflate(
            LayoutInflater.from(activity), R.layout.activity_feedback_detail, null, false
        )
        activity.setContentView(binding.root)
        val viewModel = FeedbackDetailViewModel()
        binding.setLifecycleOwner(activity)
        binding.setVariable(7, viewModel)
        binding.executePendingBindings()

        viewModel.content.value = "Thank you for the report"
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
        assertEquals(View.VISIBLE, content.visibility)
    }
}
