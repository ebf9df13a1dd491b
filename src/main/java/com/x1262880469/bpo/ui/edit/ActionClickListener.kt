/*
 * Routes the three buttons of the photo-source sheet by fixed index: 0 runs the album callback, 1
 * runs the camera callback, and 2 only closes the sheet.
 */
package com.x1262880469.bpo.ui.edit

import android.view.View

/**
 * 动作
 */
class ActionClickListener(
    private val index: Int,
    private val dialog: PickImageOrTakePhotoDialog
) : View.OnClickListener {
    override fun onClick(view: View?) {
        // Each handled index dismisses the sheet, but an index outside 0–2 matches no branch and
        // leaves it open.
        when (index) {
            0 -> {
                //相册
                dialog.albumCallback?.invoke()
                dialog.dismiss()
            }

            1 -> {
                //拍照
                dialog.takePhotoCallback?.invoke()
                dialog.dismiss()
            }

            2 -> {
                //取消
                dialog.dismiss()
            }
        }
    }
}
