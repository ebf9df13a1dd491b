/*
 * Bottom sheet for an image set that offers sharing and a day/night switch. The imageSet must be
 * assigned before the view is created, or no listener is attached. Each share option first logs an
 * analytics click through trackShare, then builds the detail URL from newsId and dismisses the
 * sheet. Facebook and Twitter first request storage permission and pass platform codes 16 and 1 to
 * the grant callback. The night-mode row flips the stored setting and restyles every BaseActivity
 * on the activity stack.
 */
package com.x1262880469.bpo.ui.detail.imageset

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.view.isVisible
import androidx.fragment.app.FragmentManager

import com.x1262880469.bpo.R
import com.x1262880469.bpo.base.BaseActivity
import com.x1262880469.bpo.common.dialog.AppBottomSheetDialogFragment
import com.x1262880469.bpo.model.bean.News
import com.yanzhenjie.permission.AndPermission

import l0.w.r

import app.ad.ActivityNavigator
import app.prefs.AppSettings
import app.social.login.ProgressDialogCallback
import app.social.login.ShareGrantCallback as GrantCallback
import app.social.login.ToastCallback
import app.social.login.UrlBuilder
import app.track.AnalyticsReporter
import app.report.data.ClickReportData

class ImageSetOperateFragment : AppBottomSheetDialogFragment() {
    /**
     * Must be set by the caller before showIn; trackShare and every share listener read it.
     */
    lateinit var imageSet: News

    /**
     * Uses the class simple name as the fragment tag.
     */
    fun showIn(m: FragmentManager) = super.show(m, ImageSetOperateFragment::class.java.simpleName)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_image_set_operate, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without this guard, the listeners below would throw on first access to imageSet; with
        // it, the sheet shows but no button responds.
        if (!this::imageSet.isInitialized) return

        // The day/night row is hidden unless the caller passes true for "show_day_night_mode".
        val showDayNightMode = arguments?.getBoolean("show_day_night_mode") ?: false
        requireView().findViewById<LinearLayout>(R.id.llDayNightMode).isVisible = showDayNightMode
        val isNightMode = AppSettings.isNightMode()
        requireView().findViewById<ImageView>(R.id.ivDayNightMode).isSelected = isNightMode
        // The label names the mode a tap switches to: light while night mode is on, night
        // otherwise.
        requireView().findViewById<TextView>(R.id.tvDayNightMode).text = if (isNightMode) getString(R.string.light_mode) else getString(R.string.night_mode)

        requireView().findViewById<TextView>(R.id.tvCancel).setOnClickListener {
            dismiss()
        }

        requireView().findViewById<LinearLayout>(R.id.llFaceBook).setOnClickListener {
            trackShare("facebook")
            activity?.let {
                val url = UrlBuilder.buildDetailUrl(3, imageSet.newsId.toInt())
                // The permission callbacks hold the activity and the progress callback, not this
                // fragment. That lets them run after the dismiss below.
                val progressCallback = ProgressDialogCallback(it)
                AndPermission.with(it)
                    .runtime()
                    .permission(arrayOf("android.permission.WRITE_EXTERNAL_STORAGE"))
                    .onGranted(GrantCallback(it, 16, url, progressCallback))
                    .onDenied(ToastCallback)
                    .start()
            }
            // Dismisses right after the permission request starts, without waiting for its result.
            dismiss()
        }

        requireView().findViewById<LinearLayout>(R.id.llTwitter).setOnClickListener {
            trackShare("twitter")
            activity?.let {
                val url = UrlBuilder.buildDetailUrl(3, imageSet.newsId.toInt())
                val progressCallback = ProgressDialogCallback(it)
                AndPermission.with(it)
                    .runtime()
                    .permission(arrayOf("android.permission.WRITE_EXTERNAL_STORAGE"))
                    .onGranted(GrantCallback(it, 1, url, progressCallback))
                    .onDenied(ToastCallback)
                    .start()
            }
            dismiss()
        }

        requireView().findViewById<LinearLayout>(R.id.llSystemShare).setOnClickListener {
            trackShare("system")
            activity?.let {
                // System share skips the permission request and passes the same detail URL as
                // text.
                r.R1(it, text = UrlBuilder.buildDetailUrl(3, imageSet.newsId.toInt()))
            }
            dismiss()
        }

        requireView().findViewById<LinearLayout>(R.id.llDayNightMode).setOnClickListener {
            // The sheet is dismissed before the setting flips and the activities are restyled.
            dismiss()
            AppSettings.setNightMode(!AppSettings.isNightMode())
            // Only BaseActivity instances are restyled; any other activity on the stack is left
            // unchanged.
            ActivityNavigator.activityStack.forEach {
                if (it is BaseActivity) {
                    it.applyNavigationBarStyle()
                }
            }
        }
    }

    /**
     * Builds one ClickReportData for a share tap, with the fixed event, button and content-type
     * names, the image set's id and title as target, and method as the share platform.
     */
    private fun trackShare(method: String) {
        val pageCategory = r.v0(this)
        val eventName = "eventClickShareImageSet"
        val btnName = "shareImageSetBtn"
        val newsId = imageSet.newsId
        val title = imageSet.title
        val contentTypeStr = "imageSet"
        // Both origin ids come from the host activity's intent extras and fall back to empty
        // strings when the activity or the extra is missing.
        val fromPageId = activity?.intent?.getStringExtra("param_imageset_form_page_id") ?: ""
        val fromCategoryId = activity?.intent?.getStringExtra("param_from_category_id") ?: ""

        AnalyticsReporter.logEvent(
            event = ClickReportData(
                pageId = pageCategory,
                eventId = btnName,
                eventType = eventName,
                targetId = newsId,
                targetName = title,
                targetType = contentTypeStr,
                extDataMap = mutableMapOf(
                    "fromPageId" to fromPageId,
                    "fromCategoryId" to fromCategoryId,
                    "sharePlatform" to method
                )
            )
        )
    }

    companion object
}
