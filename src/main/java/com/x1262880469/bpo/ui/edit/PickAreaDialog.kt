/*
 * Bottom sheet that shows a wheel of area names and reports back the chosen Area. The caller
 * passes the list, starting position and callback through the constructor and then calls
 * showDialog. onViewCreated fills the wheel with each area's lTitle or cTitle, depending on the
 * language type. It also keeps selectedIndex in step with the wheel. OptionClickListener reads
 * selectedIndex and data when the complete button is tapped.
 */
package com.x1262880469.bpo.ui.edit

import android.app.Dialog
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import app.language.LanguageHelper
import app.ui.text.AppLogger
import com.x1262880469.bpo.App
import com.x1262880469.bpo.R
import com.x1262880469.bpo.common.dialog.AppBottomSheetDialogFragment
import com.x1262880469.bpo.model.bean.Area
import com.x1262880469.datepicker.WheelPicker
import kotlinx.android.synthetic.main.fragment_pick_area_dialog.*
import androidx.fragment.app.FragmentManager
import l0.w.r

/**
 * 地区选择
 */
class PickAreaDialog(
    var data: List<Area> = emptyList(),
    var defaultSelected: Int = 0,
    var onCompleteCallback: (selectArea: Area) -> Unit = {}
) : AppBottomSheetDialogFragment() {

    // Holds the position the wheel last reported. OptionClickListener reads it and checks it
    // against the bounds of data.
    var selectedIndex = 0

    fun showDialog(manager: FragmentManager) {
        super.show(manager, "PickAreaDialog")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Rebuilt by the system (rotation, process restore) without its areas and callback: closes.
        if (savedInstanceState != null) dismiss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The base dialog gets soft input mode ADJUST_NOTHING, so a keyboard does not resize the
        // sheet, and a black navigation bar.
        return super.onCreateDialog(savedInstanceState).apply {
            window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
            r.Q1(this, false)
            window?.setNavigationBarColor(Color.BLACK)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_pick_area_dialog, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        wheelPicker.setDataList(data.map {
            //语言类型未缓存时从本地配置读取
            var languageType = LanguageHelper.languageType
            // Zero means the language type is not cached yet. The value that is read is stored
            // back, so later items in the same map skip the read.
            if (languageType == 0) {
                languageType = (r.A0("app_language", App.instance, "save_language", 1) as Number).toInt()
                LanguageHelper.languageType = languageType
                AppLogger.log(AppLogger.logType, "AlexR", "getLanguageType=$languageType", 3)
            }
            // Language type 1 shows lTitle; any other value shows cTitle.
            if (languageType == 1) it.lTitle else it.cTitle
        })
        wheelPicker.setOnWheelChangeListener(object : WheelPicker.OnWheelChangeListener {
            override fun onWheelSelected(item: Any?, position: Int) {
                selectedIndex = position
            }
        })
        wheelPicker.setCurrentPosition(defaultSelected)
        // selectedIndex is also assigned directly, so Complete returns the default area even if
        // the wheel never reports a selection.
        selectedIndex = defaultSelected

        //关闭
        tvCancel.setOnClickListener(OptionClickListener(0, this))
        tvComplete.setOnClickListener(OptionClickListener(1, this))
    }
}
