/*
 * Shows a country picker, labels its two rows, and marks the stored country's icon as selected. A
 * row tap stores the choice (1 for the Uzbekistan row, 2 for Kazakhstan) through
 * LanguageHelper.setCountry, reports the same number to the callback, then closes the dialog. Open
 * it with showDialog rather than show, so the callback is set before display. The callback lives
 * only in an instance field, so a fragment the system recreates starts with it null.
 */
package com.x1262880469.bpo.country

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import app.language.LanguageHelper
import com.x1262880469.bpo.R
import com.x1262880469.bpo.common.dialog.BaseDialogFragment

class CheckCountryDialog : BaseDialogFragment() {
    /**
     * Receives 1 or 2. When null, a tap still stores the country and dismisses.
     */
    private var onSelected: ((Int) -> Unit)? = null

    fun showDialog(fm: FragmentManager, onSelected: ((Int) -> Unit)?) {
        this.onSelected = onSelected
        // FragmentManager records the dialog under this tag, so any findFragmentByTag lookup must
        // use this exact string.
        super.show(fm, "CheckGenderDialog")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_choose_country, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val tvUzbekastan = requireView().findViewById<TextView>(R.id.tvUzbekastan)
        val type = LanguageHelper.getLanguageType()
        // Language type 2 shows the Cyrillic spelling
        tvUzbekastan.text = if (type == 2) "Ўзбекистон" else "O'zbekiston"
        val tvKazakhstan = requireView().findViewById<TextView>(R.id.tvKazakhstan)
        tvKazakhstan.text = "Қазақстан"
        // Any stored value other than 1 or 2 leaves both icons unselected.
        val countryType = LanguageHelper.getCountryType()
        if (countryType == 1) {
            val ivUzbekastan = requireView().findViewById<ImageView>(R.id.ivUzbekastan)
            ivUzbekastan.isSelected = true
        } else if (LanguageHelper.getCountryType() == 2) {
            val ivKazakhstan = requireView().findViewById<ImageView>(R.id.ivKazakhstan)
            ivKazakhstan.isSelected = true
        }
        requireView().findViewById<LinearLayout>(R.id.llUzbekastan).setOnClickListener {
            val ivUzbekastan = requireView().findViewById<ImageView>(R.id.ivUzbekastan)
            ivUzbekastan.isSelected = true
            // The choice is stored before the callback runs, and dismiss comes last.
            LanguageHelper.setCountry(1, true)
            onSelected?.invoke(1)
            dismiss()
        }
        requireView().findViewById<LinearLayout>(R.id.llKazakhstan).setOnClickListener {
            val ivKazakhstan = requireView().findViewById<ImageView>(R.id.ivKazakhstan)
            ivKazakhstan.isSelected = true
            LanguageHelper.setCountry(2, true)
            onSelected?.invoke(2)
            dismiss()
        }
        // Cancel only dismisses, with no store and no callback.
        requireView().findViewById<TextView>(R.id.tvCancel).setOnClickListener {
            dismiss()
        }
    }
}
