/*
 * Bottom sheet offering album, camera or cancel. showDialog stores the two callbacks and then
 * shows the sheet. onViewCreated wires each button to an ActionClickListener with index 0, 1 or 2,
 * which invokes albumCallback or takePhotoCallback and dismisses the sheet.
 */
package com.x1262880469.bpo.ui.edit

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.x1262880469.bpo.R
import com.x1262880469.bpo.common.dialog.AppBottomSheetDialogFragment
import kotlinx.android.synthetic.main.fragment_pick_image_or_take_photo_dialog.*
import androidx.fragment.app.FragmentManager

/**
 * 相册与拍照选择
 */
class PickImageOrTakePhotoDialog : AppBottomSheetDialogFragment() {

    /**
     * Null until showDialog runs. ActionClickListener invokes them with ?., so a sheet shown
     * without them only closes when tapped.
     */
    var albumCallback: (() -> Unit)? = null
    var takePhotoCallback: (() -> Unit)? = null

    fun showDialog(
        manager: FragmentManager,
        onAlbum: () -> Unit,
        onTakePhoto: () -> Unit
    ) {
        // The callbacks are stored before show, so they are in place by the time any button can be
        // tapped.
        albumCallback = onAlbum
        takePhotoCallback = onTakePhoto
        super.show(manager, "PickImageOrTakePhotoDialog")
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_pick_image_or_take_photo_dialog, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        tvGoPhotoAlbum.setOnClickListener(ActionClickListener(0, this))
        tvGoTakePhoto.setOnClickListener(ActionClickListener(1, this))
        tvCancel.setOnClickListener(ActionClickListener(2, this))
    }
}
