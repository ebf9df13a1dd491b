/*
 * Loading dialog whose layout shows one message text; messageRes picks the text, falling back to
 * the default loading string when null, and the window is made to wrap its content each time it
 * starts.
 */
package com.x1262880469.bpo.common.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.x1262880469.bpo.R

class ProgressDialogFragment : BaseDialogFragment() {
    var messageRes:Int? = null
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_fragment_progress, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        // Both dimensions wrap content, so the window is only as large as the layout.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<TextView>(R.id.tvMessage).text = getString(messageRes?:R.string.my_loading)
    }

    override fun clearCachedViews() {
    }

    companion object
}
