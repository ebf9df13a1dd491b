/*
 * Bottom sheet dialog base that picks one of two styles on creation, then, once the dialog exists,
 * makes the sheet container transparent and opens it fully expanded. Subclasses tune it through
 * isCompactTheme and getPeekHeight, which are read in onCreate and onActivityCreated, and through
 * clearCachedViews, which runs after the view is destroyed.
 */
package com.x1262880469.bpo.common.dialog

import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.x1262880469.bpo.R

open class AppBottomSheetDialogFragment:BottomSheetDialogFragment() {

    /**
     * Read once in onCreate; the default true selects the compact style.
     */
    open fun isCompactTheme() = true

    /**
     * Null keeps the behavior's own peek height; a number is applied as pixels.
     */
    open fun getPeekHeight():Int? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if(!isCompactTheme()){
            setStyle(DialogFragment.STYLE_NORMAL, R.style.MyBottomSheetDialogFragmentTheme)
        }else{
            setStyle(DialogFragment.STYLE_NORMAL, R.style.MyBottomSheetDialogFragmentStyleCompactTheme)
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val dialog = dialog as BottomSheetDialog
        // The sheet container may be absent, and then all the styling below is skipped.
        val bottomSheet = dialog.delegate.findViewById<View>(R.id.design_bottom_sheet)
        bottomSheet?.let {
            it.setBackgroundColor(Color.TRANSPARENT)
            var behavior = BottomSheetBehavior.from(bottomSheet)
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
            // With skipCollapsed, a downward drag hides the sheet instead of stopping at the peek
            // height.
            behavior.skipCollapsed = true
            getPeekHeight()?.let {
                behavior.peekHeight = it
            }
        }
    }

    override fun show(manager: FragmentManager, tag: String?) {
        try {
            super.show(manager, tag)
        }catch (e:Exception){
            // failures while showing are ignored
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearCachedViews()
    }

    /**
     * Clears cached views; does nothing here, subclasses may override it.
     */
    open fun clearCachedViews() {
    }

}
