/*
 * Shows a small picker dialog that lets the user choose one of two phone country entries, placed
 * using offsets the caller supplies. showDialog stores a dismiss callback and a selection
 * callback, then shows the dialog. A tap on either entry reports its code and label to the
 * selection callback and then dismisses. Every dismissal, including a tap on the container, runs
 * the dismiss callback.
 */
package com.x1262880469.bpo.ui.loginregister

import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.x1262880469.bpo.App
import com.x1262880469.bpo.R
import com.x1262880469.bpo.common.dialog.BaseDialogFragment
import androidx.fragment.app.FragmentManager
import l0.w.r

class ChoosePhoneStartDialog(
    private val cancelable: Boolean = false,
    country: Int = 1,
    private val ivLeft: Int = 0,
    private val ivTop: Int = 0,
) : BaseDialogFragment() {
    var onDismissCallback: (() -> Unit)? = null
    var onPhoneSelected: ((Pair<Int, String>) -> Unit)? = null//1、乌兹别克斯坦  2、哈萨克

    /**
     * Both callbacks are assigned before show, so they are in place when the view's click
     * listeners and onDismiss later run.
     */
    fun showDialog(
        fragmentManager: FragmentManager,
        onDismiss: () -> Unit,
        onSelect: (Pair<Int, String>) -> Unit,
    ) {
        this.onDismissCallback = onDismiss
        this.onPhoneSelected = onSelect
        super.show(fragmentManager, "ChoosePhoneStartDialog")
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Rebuilt by the system (rotation, process restore) without its place and callbacks: closes.
        if (savedInstanceState != null) dismiss()
    }

    /**
     * 0.72 is the same factor used when shifting the triangle's left margin in onViewCreated.
     */
    override fun getWidthRatio(): Float {
        return 0.72F
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // With cancelable false (the default), back presses and outside touches do not close the
        // dialog, so it closes only through the click listeners set in onViewCreated.
        dialog?.setCancelable(cancelable)
        dialog?.setCanceledOnTouchOutside(cancelable)
        dialog?.window?.setGravity(Gravity.START)
        dialog?.window?.setGravity(Gravity.TOP)
        return inflater.inflate(R.layout.dialog_choose_phone, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        onDismissCallback?.invoke()
    }

    //需要用户点击选择手机号
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
//       获取ImageView 设置左边距和上边距
        val layoutParams =
            requireView().findViewById<ImageView>(R.id.iv_triangle).layoutParams as LinearLayout.LayoutParams
        // The left margin is ivLeft minus 0.72 × 0.18 of r.z0's value, truncated; for example,
        // ivLeft 300 and a value of 1000 give 300 − 129 = 171 px, while the top margin is ivTop as
        // given.
        layoutParams.setMargins(
            ivLeft - (r.z0(App.instance) * 0.72F * 0.18).toInt(), ivTop, 0, 0
        )
        requireView().findViewById<ImageView>(R.id.iv_triangle).layoutParams = layoutParams
        isCancelable = cancelable
        requireView().findViewById<TextView>(R.id.tvUzbekastan).setOnClickListener {
            // Reports code 1 with the entry's current on-screen text and then closes; the entry
            // below does the same with code 2.
            onPhoneSelected?.invoke(Pair(1, requireView().findViewById<TextView>(R.id.tvUzbekastan).text.toString()))
            dismiss() }
        requireView().findViewById<TextView>(R.id.tvKazakhstan).setOnClickListener {
            onPhoneSelected?.invoke(Pair(2, requireView().findViewById<TextView>(R.id.tvKazakhstan).text.toString()))
            dismiss() }
        // A tap on the outer container closes the dialog with no selection, so only the dismiss
        // callback fires.
        requireView().findViewById<LinearLayout>(R.id.lay_container).setOnClickListener {
            dismiss() }
    }
}
