/*
 * Shows a bottom sheet where the user picks one of four web text zoom levels on a SlideSelectView.
 * onViewCreated pairs four labels with four zoom factors by position, then preselects the slot
 * that matches the stored AppSettings.webTextZoom. It also registers a selection listener. On each
 * valid selection, the listener logs a click event with the old and new factors, saves the new
 * factor, and posts it on the "text_size_change" event bus channel.
 */
package com.x1262880469.bpo.ui.detail.news

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.prefs.AppSettings
import app.report.data.ClickReportData
import app.track.AnalyticsReporter
import com.jeremyliao.liveeventbus.LiveEventBus
import com.x1262880469.bpo.R
import com.x1262880469.bpo.common.dialog.AppBottomSheetDialogFragment
import com.x1262880469.bpo.common.widget.SlideSelectView
import androidx.fragment.app.FragmentManager
import l0.w.r

class SizeChangeFragment : AppBottomSheetDialogFragment() {
    companion object

    fun showDialog(fragmentManager: FragmentManager) {
        show(fragmentManager, "SizeChangeFragment")
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.layout_size_change_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val strings = arrayOf(
            getResources().getString(R.string.small),
            getResources().getString(R.string.middle),
            getResources().getString(R.string.big),
            getResources().getString(R.string.super_big)
        )
        // Index i here matches label i in strings, so picking the third label stores 1.2f.
        val values = arrayOf(
            0.8f, //最小
            1.0f, //小
            1.2f, //标准
            1.4f  //大
        )
        // indexOf compares floats exactly. It gives -1 when the stored zoom is not one of these
        // four values, for example 1.1f.
        requireView().findViewById<SlideSelectView>(R.id.ssvSizeChange)
            .setCurrentPosition(values.indexOf(AppSettings.webTextZoom))
        requireView().findViewById<SlideSelectView>(R.id.ssvSizeChange)
            .setString(strings)
        requireView().findViewById<SlideSelectView>(R.id.ssvSizeChange)
            .setOnSelectListener(object : SlideSelectView.OnSelectListener {
                override fun onSelect(from: Int, to: Int) {
                    // Both positions index into values below, so either one being out of range
                    // would throw without this early return.
                    if (from < 0 || from >= values.size || to < 0 || to >= values.size) {
                        return
                    }
                    AnalyticsReporter.logEvent(
                        ClickReportData(
                            r.v0(this@SizeChangeFragment),
                            "changeFontSizeBtn",
                            "eventClickChangeFontSize",
                            "changeFontSize",
                            values[from].toString(),
                            values[to].toString()
                        )
                    )
                    // Saved before the post, so anything reading AppSettings.webTextZoom after the
                    // event is sent already sees the new factor.
                    AppSettings.webTextZoom = values[to]
                    // javaObjectType picks the boxed java.lang.Float class rather than primitive
                    // float as the channel's event type.
                    LiveEventBus.get("text_size_change", Float::class.javaObjectType)
                        .post(values[to])
                }

            })
        // Cancel only closes the sheet; any slide made earlier has already been saved and posted
        // by the listener.
        requireView().findViewById<TextView>(R.id.tvCancel).setOnClickListener {
            dismiss()
        }
    }
}
