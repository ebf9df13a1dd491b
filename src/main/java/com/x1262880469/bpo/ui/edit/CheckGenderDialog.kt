/*
 * Shows a dialog for choosing male or female and reports the choice through a callback.
 * showWithGender stores the callback and the current gender on the instance before showing, and
 * onViewCreated later reads them to mark the current choice. Each of the three clickable rows gets
 * a GenderClickListener holding an action index and the dialog. The male action reports 1, the
 * female action reports 2, cancel reports nothing, and every action dismisses the dialog.
 */
package com.x1262880469.bpo.ui.edit

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.x1262880469.bpo.R
import com.x1262880469.bpo.common.dialog.BaseDialogFragment
import androidx.fragment.app.FragmentManager

class CheckGenderDialog : BaseDialogFragment() {
    /**
     * Receives 1 for male or 2 for female; while null, choices are not reported.
     */
    var listener: ((gender: Int) -> Unit)? = null
    /**
     * Default -1 matches neither 1 nor 2, so no icon starts selected.
     */
    var gender: Int = -1

    fun showWithGender(
        fragmentManager: FragmentManager,
        gender: Int,
        listener: ((gender: Int) -> Unit)
    ) {
        this.listener = listener
        this.gender = gender
        show(fragmentManager, "CheckGenderDialog")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.layout_check_gender_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val ivMale = requireView().findViewById<ImageView>(R.id.ivMale)
        ivMale.isSelected = gender == 1
        val ivFemale = requireView().findViewById<ImageView>(R.id.ivFemale)
        ivFemale.isSelected = gender == 2
        // Action index 0 means male here and is turned into gender 1 inside GenderClickListener;
        // likewise 1 becomes 2.
        requireView().findViewById<LinearLayout>(R.id.llMale).setOnClickListener(
            GenderClickListener(
                0,
                this
            )
        )
        requireView().findViewById<LinearLayout>(R.id.llFemale).setOnClickListener(
            GenderClickListener(
                1,
                this
            )
        )
        requireView().findViewById<TextView>(R.id.tvCancel).setOnClickListener(
            GenderClickListener(
                2,
                this
            )
        )

    }

    /**
     * dialog is typed Any and cast in onClick, so passing anything other than a CheckGenderDialog
     * throws ClassCastException on click.
     */
    class GenderClickListener(private val index: Int, private val dialog: Any) : View.OnClickListener {
        override fun onClick(v: View?) {
            val checkGenderDialog = dialog as CheckGenderDialog
            when (index) {
                0 -> {
                    // The icon is marked before the callback runs and the dialog closes; the
                    // callback receives 1, not the action index.
                    checkGenderDialog.requireView().findViewById<ImageView>(R.id.ivMale).isSelected = true
                    checkGenderDialog.listener?.invoke(1)
                    checkGenderDialog.dismiss()
                }

                1 -> {
                    checkGenderDialog.requireView().findViewById<ImageView>(R.id.ivFemale).isSelected = true
                    checkGenderDialog.listener?.invoke(2)
                    checkGenderDialog.dismiss()
                }

                // Cancel leaves gender and listener untouched; any index other than 0, 1 or 2
                // matches no branch and does nothing.
                2 -> {
                    checkGenderDialog.dismiss()
                }
            }
        }
    }

}
