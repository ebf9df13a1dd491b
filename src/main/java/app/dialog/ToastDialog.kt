/*
 * Shows a message in a title-less, undimmed dialog attached to the activity of a given view,
 * placed relative to that view or the screen, then slides it, fades it and dismisses it. The
 * constructor finds the activity by walking the view's ContextWrapper chain, records the view's
 * top on screen and builds the dialog. The setters then adjust that dialog and its text before
 * show() is called. show() starts two decor-view animations, registers lifecycle callbacks that
 * dismiss the dialog if the activity is destroyed, and posts a DismissRunnable timed for after
 * both animations.
 */
package app.dialog

import android.app.Activity
import android.app.Application
import android.app.Dialog
import android.content.ContextWrapper
import android.os.Bundle
import android.os.Handler
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import androidx.annotation.ColorInt
import com.x1262880469.bpo.R
import java.lang.ref.WeakReference

/**
 * showDuration is the slide length in milliseconds; it is stored only when an activity is found.
 */
class ToastDialog(view: View, message: String, showDuration: Int) : ToastContract {
    companion object {
        /**
         * Position codes for setPosition; any other value goes straight to Window.setGravity.
         */
        const val CENTER_SCREEN = 3000
        const val CENTER_VIEW = 3001
    }

    private lateinit var view: WeakReference<View>
    /**
     * Stays empty when no Activity is in the view's context chain; then no dialog is built and
     * most calls do nothing.
     */
    internal var curActivity: WeakReference<Activity> = WeakReference(null)
    private var dialog: Dialog? = null
    private var messageView: TextView? = null
    /**
     * Screen y of the view's top edge; setPosition subtracts the status bar height and stores the
     * result back.
     */
    private var topOffset: Int = 0
    /**
     * The dialog window's own attributes object, which setPosition edits and writes back to the
     * window.
     */
    private var layoutParams: WindowManager.LayoutParams? = null
    private var showDuration = 0
    private var fadeDuration = 750
    /**
     * Gap in milliseconds between the end of the slide and the start of the fade.
     */
    private val delayOffset = 200
    private var translation = 20f

    init {
        this.view = WeakReference(view)
        if (this.view.get() != null) {
            // Get the activity reference from passed view
            if (this.view.get()?.findActivity() != null) {
                this.view.get()?.findActivity()?.let { curActivity = WeakReference(it) }
            }
        }
        dismissDialog()
        // vertical offset of passed view
        val location1 = IntArray(2)
        // If the view is gone the array stays zeroed, so topOffset becomes 0.
        this.view.get()?.getLocationOnScreen(location1)
        topOffset = location1[1]
        // Build the dialog with a style theme
        if (curActivity.get() != null) {
            dialog = Dialog(curActivity.get()!!).apply {
                this@ToastDialog.showDuration = showDuration
                layoutParams = window?.attributes
                this.requestWindowFeature(Window.FEATURE_NO_TITLE)
                this.setContentView(R.layout.dialog)
                this.window?.setLayout(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT
                )
                this.window?.addFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH)
                // A non-touchable window lets touches reach the activity beneath the toast.
                this.window?.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
                this.window?.setBackgroundDrawableResource(R.drawable.toast_background)
                this.window?.setDimAmount(0f)
                this.window?.setGravity(Gravity.CENTER_HORIZONTAL)
                this.window?.setWindowAnimations(R.style.ToastAnimation)
                messageView = findViewById(R.id.message)
                messageView?.text = message
            }
        }
    }

    /**
     * Sets the animation fade duration
     *
     * @param value Default is 750 milliseconds
     */
    fun setFadeDuration(value: Int): ToastContract {
        fadeDuration = value
        return this
    }

    /**
     * Sets the animation translation (Pixels), capped at 100.
     *
     * @param value Default is 20 pixels
     */
    fun setTranslation(value: Float): ToastContract {
        // For example, 150 becomes 100; values below 100, including negatives, are kept.
        translation = if (value > 100) 100f else value
        return this
    }

    /**
     * Sets the position of the ToastDialog Notification based on :
     * ToastDialog.CENTER_VIEW, ToastDialog.CENTER_SCREEN, or a Gravity value for the window
     */
    fun setPosition(value: Int): ToastContract {
        val metrics = DisplayMetrics()
        curActivity.get()?.windowManager?.defaultDisplay?.getMetrics(metrics)
        // Holds the full display height in pixels.
        val actionBarSize = metrics.heightPixels
        var offset = topOffset

        // Requires the view to still be reachable.
        val context = view.get()!!.context
        // 20dp in pixels, used when the status bar dimension is missing; at density 3 this is 60.
        val dIntValue = (20 * context.resources.displayMetrics.density).toInt()
        val statusBarHeightId = context.resources
            .getIdentifier("status_bar_height", "dimen", "android")
        if (statusBarHeightId > 0)
            // For example, a view top of 500 with a 72 px status bar gives 428; a second call
            // would subtract again.
            offset -= context.resources.getDimensionPixelSize(statusBarHeightId)
        else offset -= dIntValue
        topOffset = offset

        // An offset of exactly 0 falls back to 10% of the display height, such as 200 on a 2000 px
        // screen.
        if (offset == 0) offset = (actionBarSize * 0.1).toInt()

        when (value) {
            CENTER_SCREEN -> {
                layoutParams?.gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
                layoutParams?.y = offset
                dialog?.window?.attributes = layoutParams
            }
            CENTER_VIEW -> {
                // Bottom gravity makes y count up from the screen's bottom edge.
                layoutParams?.gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
                layoutParams?.y = offset
                dialog?.window?.attributes = layoutParams
            }
            else -> {
                // Only gravity is set here; the computed offset is not applied.
                dialog?.window?.setGravity(value)
            }
        }
        return this
    }

    /**
     * Sets the text color
     */
    fun setTextColor(@ColorInt value: Int): ToastContract {
        messageView?.setTextColor(value)
        return this
    }

    /**
     * Sets the text size in dp
     */
    fun setTextSize(value: Float): ToastContract {
        messageView?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, value)
        return this
    }

    /**
     * Shows the ToastDialog
     */
    fun show() {
        // Dismissing first lets show() be called again on the same toast.
        dialog?.dismiss()

        dialog?.window?.decorView?.apply {
            animate().translationY(translation).setStartDelay(0L)
                .setDuration(showDuration.toLong()).start()
            // With showDuration 2000 and fade 750, the slide runs 0–2000 ms, the fade runs
            // 2200–2950 ms, and dismissal is posted at 2950.
            animate().alpha(0f).setStartDelay(showDuration + delayOffset.toLong())
                .setDuration(fadeDuration.toLong()).start()
        }
        val lifecycleCallbacks = object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

            override fun onActivityStarted(activity: Activity) {}

            override fun onActivityResumed(activity: Activity) {}

            override fun onActivityPaused(activity: Activity) {}

            override fun onActivityStopped(activity: Activity) {}

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

            override fun onActivityDestroyed(activity: Activity) {
                // Matches on class name, so destroying any activity of the same class dismisses
                // the toast.
                if (
                    (activity::class.java.name) == (curActivity.get()?.javaClass?.name)
                ) {
                    curActivity.get()?.application
                        ?.unregisterActivityLifecycleCallbacks(this)
                    dialog?.dismiss()
                }
            }
        }
        curActivity.get()?.application?.registerActivityLifecycleCallbacks(lifecycleCallbacks)

        // The no-argument Handler posts to the calling thread's Looper.
        Handler().postDelayed(
            DismissRunnable(this, lifecycleCallbacks),
            showDuration + delayOffset.toLong() + fadeDuration
        )

        // When no activity was found, dialog is null and nothing appears.
        dialog?.show()
    }

    fun dismissDialog() {
        if (dialog != null) {
            if (dialog!!.isShowing) {
                dialog?.dismiss()
            }
        }
    }

    /**
     * Walks baseContext links until it reaches an Activity; returns null for a null view or a
     * chain without one.
     */
    fun View?.findActivity(): Activity? = this?.run {
        var context = this.context
        while (context is ContextWrapper) {
            if (context is Activity) {
                return context
            }
            context = context.baseContext
        }
        return null
    }
}
