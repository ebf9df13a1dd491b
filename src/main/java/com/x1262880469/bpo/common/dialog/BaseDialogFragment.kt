/*
 * Base dialog that sizes and styles its window each time the dialog starts. Subclasses tune the
 * width and the dim level through two overridable values, and release cached views through the
 * hook called from onDestroyView.
 */
package com.x1262880469.bpo.common.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

/**
 * Dialog base: on start the window gets a transparent background, a width of screen width ×
 * [getWidthRatio] and the dim amount of [getDimAmount].
 */
open class BaseDialogFragment : DialogFragment() {

    /**
     * Window width as a share of the screen width.
     */
    open fun getWidthRatio(): Float = 0.8f

    /**
     * How dark the screen behind the dialog gets, from 0 (not at all) to 1 (black).
     */
    open fun getDimAmount(): Float = 0.5f

    /**
     * Shows the dialog under its class name as tag.
     */
    fun show(manager: FragmentManager) {
        show(manager, javaClass.simpleName)
    }

    override fun onStart() {
        super.onStart()
        // Applied again on every start, so the size and dim still hold after the dialog returns
        // from the background.
        dialog?.window?.let { window ->
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // Example: on a screen 1080 pixels wide with the default ratio 0.8, the window is 864
            // pixels wide, and its height follows the content.
            val width = (resources.displayMetrics.widthPixels * getWidthRatio()).toInt()
            window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
            window.setDimAmount(getDimAmount())
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Runs after super, once the dialog's view has been destroyed.
        clearCachedViews()
    }

    /**
     * Clears cached views; does nothing here, subclasses may override it.
     */
    open fun clearCachedViews() {
    }
}
