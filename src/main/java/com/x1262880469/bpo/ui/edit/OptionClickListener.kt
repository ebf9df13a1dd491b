/*
 * Handles the area picker's two buttons by index: 0 closes the picker, and 1 passes the area at
 * the current wheel position to the completion callback and then closes.
 */
package com.x1262880469.bpo.ui.edit

import android.view.View

/**
 * 选择项点击
 */
class OptionClickListener(
    private val index: Int,
    private val dialog: PickAreaDialog
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (index) {
            0 -> {
                dialog.dismiss()
            }

            1 -> {
                // An out-of-range selection returns early and keeps the dialog open; with empty
                // data, every index takes this path.
                if (dialog.selectedIndex < 0 || dialog.selectedIndex >= dialog.data.size) {
                    return
                }
                dialog.onCompleteCallback(dialog.data[dialog.selectedIndex])
                dialog.dismiss()
            }
        }
    }
}
