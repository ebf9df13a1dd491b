/*
 * Shows a full-screen country chooser that blocks back-press and outside taps, so picking a
 * country is the only way to close it. It highlights the label of the stored country. A tap on
 * either label posts 1 or 2 under the LiveEventBus key "on_country_selected", runs the matching
 * optional callback, and dismisses. It never writes through LanguageHelper, so the event or
 * callback handlers receive the choice.
 */
package com.x1262880469.bpo.country

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import app.language.LanguageHelper
import com.jeremyliao.liveeventbus.LiveEventBus
import com.x1262880469.bpo.R
import com.x1262880469.bpo.common.dialog.BaseDialogFragment

class CountryDialog : BaseDialogFragment() {
    var onUzbekSelected: (() -> Unit)? = null
    var onKazakhSelected: (() -> Unit)? = null

    /**
     * Both callbacks default to null, in which case only the bus event reports the choice.
     */
    fun showDialog(m: FragmentManager, onUzbek : (() -> Unit)? = null, onKazakh : (() -> Unit)? = null) {
        onUzbekSelected = onUzbek
        onKazakhSelected = onKazakh
        super.show(m, "CountryDialog")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The dialog ignores back-press and outside taps, and the layout has no cancel action.
        dialog?.setCancelable(false)
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        return inflater.inflate(R.layout.dialog_country, container, false)
    }

    /**
     * Overrides the base class width ratio with 0.72.
     */
    override fun getWidthRatio(): Float {
        return 0.72f
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // DialogFragment.setCancelable also governs the dialog it manages, which keeps it
        // non-cancelable after creation.
        setCancelable(false)
        val countryType = LanguageHelper.getCountryType()
        // If the stored value is neither 1 nor 2, no label starts selected.
        if (countryType == 1) {
            val tvUzbekastan = requireView().findViewById<TextView>(R.id.tvUzbekastan)
            tvUzbekastan.isSelected = true
        } else if (LanguageHelper.getCountryType() == 2) {
            val tvKazakhstan = requireView().findViewById<TextView>(R.id.tvKazakhstan)
            tvKazakhstan.isSelected = true
        }
        requireView().findViewById<TextView>(R.id.tvUzbekastan).setOnClickListener {
            val tvUzbekastan = requireView().findViewById<TextView>(R.id.tvUzbekastan)
            tvUzbekastan.isSelected = true
            // The javaObjectType gives the boxed Integer type for the channel. The event is posted
            // before the callback runs.
            LiveEventBus.get("on_country_selected", Int::class.javaObjectType).post(1)
            onUzbekSelected?.invoke()
            dismiss()
        }
        requireView().findViewById<TextView>(R.id.tvKazakhstan).setOnClickListener {
            val tvKazakhstan = requireView().findViewById<TextView>(R.id.tvKazakhstan)
            tvKazakhstan.isSelected = true
            LiveEventBus.get("on_country_selected", Int::class.javaObjectType).post(2)
            onKazakhSelected?.invoke()
            dismiss()
        }
    }
}
