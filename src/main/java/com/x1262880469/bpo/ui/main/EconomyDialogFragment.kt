/*
 * A dialog fragment that inflates layout_economy_dialog and has no logic of its own. Both
 * tvPositive and tvNegative only dismiss it, so this class does not report which one was chosen.
 */
package com.x1262880469.bpo.ui.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.x1262880469.bpo.R
import com.x1262880469.bpo.common.dialog.BaseDialogFragment
import kotlinx.android.synthetic.main.layout_economy_dialog.*

class EconomyDialogFragment : BaseDialogFragment() {


    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.layout_economy_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The listeners are set here because the synthetic view references need the inflated view.
        tvPositive.setOnClickListener {
            dismiss()
        }
        tvNegative.setOnClickListener {
            dismiss()
        }
    }

    companion object
}
