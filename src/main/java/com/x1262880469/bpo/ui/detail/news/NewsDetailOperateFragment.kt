/*
 * Shows a bottom sheet of share and reading options for one news article: Facebook, Twitter and
 * system share, plus font-size and day/night toggles. The caller must assign mNews before the view
 * is created and then open the sheet with showIn; if mNews is unset, onViewCreated wires nothing.
 * Every tap goes to one ItemClickListener that switches on the view id, reports a code to
 * onOperateListener for the three share actions and dismisses the sheet in every branch. The
 * font-size and night-mode rows are shown only when the arguments carry need_show_func_button set
 * to true.
 */
package com.x1262880469.bpo.ui.detail.news

import android.Manifest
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
import app.social.login.ShareGrantCallback
import app.social.login.ToastCallback
import app.social.login.UrlBuilder

class NewsDetailOperateFragment : AppBottomSheetDialogFragment() {

    /**
     * The share branches read its newsId, converted with toInt, to build the shared detail URL.
     */
    lateinit var mNews: News

    /**
     * Receives 16 for Facebook, 1 for Twitter and 4096 for system share. Nothing is sent for
     * cancel, font size or night mode.
     */
    var onOperateListener: ((Int) -> Unit)? = null

    /**
     * Uses a fixed tag, so the open sheet can be found by that tag in the same manager.
     */
    fun showIn(manager: FragmentManager) {
        super.show(manager, "NewsDetailOperateFragment")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_news_detail_operate, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Returning here skips all the visibility and listener setup below, so the layout shows
        // with its default state and no click handlers.
        if (!this::mNews.isInitialized) return

        val isNightMode = AppSettings.isNightMode()

        // A missing arguments bundle or a missing key both count as false, which hides the divider
        // and both function rows.
        val hasArticleShareIds = arguments?.getBoolean("need_show_func_button") == true
        if (hasArticleShareIds) {
            requireView().findViewById<View>(R.id.viewLine).isVisible = true
            requireView().findViewById<LinearLayout>(R.id.llNightMode).isVisible = true
            requireView().findViewById<LinearLayout>(R.id.llSizeChange).isVisible = true
        } else {
            requireView().findViewById<View>(R.id.viewLine).isVisible = false
            requireView().findViewById<LinearLayout>(R.id.llNightMode).isVisible = false
            requireView().findViewById<LinearLayout>(R.id.llSizeChange).isVisible = false
        }

        // The icon's selected state mirrors the current mode. The label names the mode a tap would
        // switch to: light mode while night is on, night mode otherwise.
        requireView().findViewById<ImageView>(R.id.ivNightModeIcon).apply {
            isSelected = isNightMode
        }
        if (isNightMode) {
            requireView().findViewById<TextView>(R.id.tvNightModeText).apply {
                text = resources.getString(R.string.light_mode)
            }
        } else {
            requireView().findViewById<TextView>(R.id.tvNightModeText).apply {
                text = resources.getString(R.string.night_mode)
            }
        }

        // Each view gets its own listener instance of the same class, which routes by view id.
        requireView().findViewById<TextView>(R.id.tvCancel).setOnClickListener(ItemClickListener(this))
        requireView().findViewById<LinearLayout>(R.id.llFaceBook).setOnClickListener(ItemClickListener(this))
        requireView().findViewById<LinearLayout>(R.id.llTwitter).setOnClickListener(ItemClickListener(this))
        requireView().findViewById<LinearLayout>(R.id.llSystemShare).setOnClickListener(ItemClickListener(this))
        requireView().findViewById<LinearLayout>(R.id.llSizeChange).setOnClickListener(ItemClickListener(this))
        requireView().findViewById<LinearLayout>(R.id.llNightMode).setOnClickListener(ItemClickListener(this))
    }

    /**
     * Keeps a reference to the fragment and reads its mNews and onOperateListener when a tap
     * happens, not when the listener is wired.
     */
    private class ItemClickListener(private val fragment: NewsDetailOperateFragment) :
        View.OnClickListener {

        override fun onClick(v: View?) {
            // A null view returns without doing anything, and an id not listed below falls through
            // with no effect.
            when (v?.id ?: return) {
                // 取消
                R.id.tvCancel -> {
                    fragment.dismiss()
                }
                // Facebook
                R.id.llFaceBook -> {
                    // The listener is told first. The share then runs only if an activity is still
                    // attached: storage permission is requested through AndPermission,
                    // ShareGrantCallback gets code 16, the built URL and a progress callback on
                    // grant, and a denial goes to ToastCallback. The sheet is dismissed last in
                    // this branch.
                    fragment.onOperateListener?.invoke(16)

                    fragment.activity?.also { activity ->
                        val newsId = fragment.mNews.newsId?.toInt()
                        val articleDetailUrl = UrlBuilder.buildDetailUrl(
                            shareType = 1,
                            contentId = newsId
                        )
                        val progressCallback = ProgressDialogCallback(activity)
                        AndPermission.with(activity).runtime().permission(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE))
                            .onGranted(
                                ShareGrantCallback(
                                    activity,
                                    16,
                                    articleDetailUrl,
                                    callback = progressCallback
                                )
                            )
                            .onDenied(ToastCallback)
                            .start()
                    }
                    fragment.dismiss()
                }
                // Twitter
                R.id.llTwitter -> {
                    // 隐藏取消
                    fragment.dismiss()

                    // Same permission-gated flow as Facebook but with code 1. Here dismiss runs
                    // before the activity is looked up.
                    fragment.onOperateListener?.invoke(1)

                    fragment.activity?.also { activity ->
                        val newsId = fragment.mNews.newsId?.toInt()
                        val articleDetailUrl = UrlBuilder.buildDetailUrl(
                            shareType = 1,
                            contentId = newsId
                        )
                        val progressCallback = ProgressDialogCallback(activity)
                        AndPermission.with(activity).runtime().permission(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE))
                            .onGranted(
                                ShareGrantCallback(
                                    activity,
                                    1,
                                    articleDetailUrl,
                                    callback = progressCallback
                                )
                            )
                            .onDenied(ToastCallback)
                            .start()
                    }
                }
                // 更多（系统分享）
                R.id.llSystemShare -> {
                    // 隐藏取消
                    fragment.dismiss()

                    // Reports 4096, then passes the built detail URL to r.R1 without any
                    // permission request.
                    fragment.onOperateListener?.invoke(4096)

                    fragment.activity?.also { activity ->
                        val newsId = fragment.mNews.newsId?.toInt()
                        val articleDetailUrl = UrlBuilder.buildDetailUrl(
                            shareType = 1,
                            contentId = newsId
                        )
                        r.R1(
                            activity,
                            null,
                            articleDetailUrl,
                            2
                        )
                    }

                }
                // 功能：字体大小
                R.id.llSizeChange -> {
                    fragment.dismiss()

                    // Opens the font-size dialog through parentFragmentManager, the manager this
                    // sheet was shown in.
                    SizeChangeFragment().showDialog(fragment.parentFragmentManager)
                }
                // 功能：夜间/日间模式
                R.id.llNightMode -> {
                    fragment.dismiss()

                    val isNightMode = AppSettings.isNightMode()
                    // Flips the stored setting, then walks the activity stack and re-styles the
                    // navigation bar of every BaseActivity on it. Activities of other types are
                    // left unchanged.
                    AppSettings.setNightMode(!isNightMode)

                    val actList = ActivityNavigator.activityStack
                    for (act in actList) {
                        if (act is BaseActivity) {
                            act.applyNavigationBarStyle()
                        }
                    }
                }
            }
        }
    }

    companion object

}
