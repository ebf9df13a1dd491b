/*
 * Shows a modal confirm box whose title, message and two buttons come from resource id fields that
 * callers set before showDialog. onViewCreated reads them once to fill or hide each view. Each
 * button gets a listener that runs the matching action and then dismisses the dialog.
 */
package com.x1262880469.bpo.common.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.x1262880469.bpo.R

/**
 * Confirm dialog built from string resource ids; an id of 0 hides the matching title, message or
 * button.
 */
class CommonDialogFragment() : BaseDialogFragment() {
    /**
     * Read only in onViewCreated, so changes made after the view exists are not shown; 0 means
     * hidden.
     */
    var titleRes = 0
    var messageRes = 0
    var positiveRes = 0
    /**
     * May stay null; the button still dismisses the dialog.
     */
    var positiveAction: (()->Unit)?=null
    var negativeRes = 0
    var negativeAction: (()->Unit)?=null

    fun showDialog(manager: FragmentManager) {
        // Uses a fixed tag, so every instance is added under the same tag name.
        super.show(manager, "CommonDialogFragment")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Blocks back presses and outside taps, so the dialog ends only through a button and its
        // action.
        dialog?.setCancelable(false)
        dialog?.setCanceledOnTouchOutside(false)
        return inflater.inflate(R.layout.dialog_fragment_common, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (titleRes != 0) {
            requireView().findViewById<TextView>(R.id.tvTitle).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tvTitle).setText(titleRes)
        } else {
            requireView().findViewById<TextView>(R.id.tvTitle).visibility = View.GONE
        }
        if (messageRes != 0) {
            requireView().findViewById<TextView>(R.id.tvMessage).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tvMessage).setText(messageRes)
        } else {
            requireView().findViewById<TextView>(R.id.tvMessage).visibility = View.GONE
        }
        if (positiveRes != 0) {
            requireView().findViewById<TextView>(R.id.tvPositive).setText(positiveRes)
            requireView().findViewById<TextView>(R.id.tvPositive).visibility = View.VISIBLE
        } else {
            requireView().findViewById<TextView>(R.id.tvPositive).visibility = View.GONE
            // The vertical divider sits between the buttons, so losing either button hides it;
            // with both ids 0 no button is left.
            requireView().findViewById<View>(R.id.vDividerV).visibility = View.GONE
        }
        if (negativeRes != 0) {
            requireView().findViewById<TextView>(R.id.tvNegative).setText(negativeRes)
            requireView().findViewById<TextView>(R.id.tvNegative).visibility = View.VISIBLE
        } else {
            requireView().findViewById<TextView>(R.id.tvNegative).visibility = View.GONE
            requireView().findViewById<View>(R.id.vDividerV).visibility = View.GONE
        }
        // Type 0 maps to positiveAction and 1 to negativeAction; listeners are set even on hidden
        // buttons.
        requireView().findViewById<TextView>(R.id.tvPositive).setOnClickListener(CommonDialogFragment.ButtonClickListener(0, this))
        requireView().findViewById<TextView>(R.id.tvNegative).setOnClickListener(CommonDialogFragment.ButtonClickListener(1, this))
    }

    override fun clearCachedViews() {

    }

    private class ButtonClickListener(private val type: Int, commonDialog: CommonDialogFragment) : View.OnClickListener {
        private var dialog: CommonDialogFragment? = null
        override fun onClick(view: View) {
            // The action is looked up at click time, so an action assigned after the view is built
            // is still used.
            val action = when (type) {
                0 -> dialog!!.positiveAction
                1 -> dialog!!.negativeAction
                else -> throw NullPointerException()
            }
            // The action runs first, then the dialog is dismissed whether or not an action was
            // set.
            action?.invoke()
            dialog!!.dismiss()
        }

        init {
            dialog = commonDialog
        }
    }

    companion object
}
