/*
 * Shows a bottom-sheet dialog that lets the user cancel or share one video to facebook, twitter or
 * the system share sheet. onViewCreated reads the Video from the "video" argument into mVideo,
 * then attaches a ShareClickListener with index 0 to 3 to each of four views. A click on any share
 * option first logs an analytics click event through the companion share(), then builds the
 * video's detail URL. The facebook and twitter options ask for WRITE_EXTERNAL_STORAGE through
 * AndPermission and pass the URL to ShareGrantCallback if granted, or to ToastCallback if denied.
 * Listeners are attached only after mVideo is assigned, so every click can read it.
 */
package com.x1262880469.bpo.ui.play.pager.share

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import app.social.login.ProgressDialogCallback
import app.social.login.ShareGrantCallback
import app.social.login.ToastCallback
import app.social.login.UrlBuilder
import app.track.AnalyticsReporter
import app.report.data.ClickReportData
import com.x1262880469.bpo.R
import com.x1262880469.bpo.common.dialog.AppBottomSheetDialogFragment
import com.x1262880469.bpo.model.bean.Video
import com.yanzhenjie.permission.AndPermission
import l0.w.r

class ShareVideoFragment : AppBottomSheetDialogFragment() {

    /**
     * Assigned only in onViewCreated, and only when the arguments hold a "video" parcelable;
     * share() and all three share branches read it.
     */
    private lateinit var mVideo : Video

    /**
     * desc : 点击事件
     */
    class ShareClickListener(private val clickIndex :Int, private val fragment : ShareVideoFragment) : View.OnClickListener{
        override fun onClick(v: View?) {
            // clickIndex picks the action: 0 cancels, 1 is facebook, 2 is twitter, 3 is system
            // share; any other value does nothing and leaves the dialog open.
            when(clickIndex){
                0 ->{
                    fragment.dismiss()
                }
                1 ->{
                    // The analytics event is logged before the permission request, so it is
                    // recorded even when permission is denied or the activity is gone.
                    share(fragment, "facebook")
                    val currentActivity = fragment.activity

                    // With no attached activity nothing is shared, but the dialog is still
                    // dismissed below.
                    currentActivity?.let {
                        val url = UrlBuilder.instance.buildDetailUrl(2,fragment.mVideo.id)
                        val dialogCallback = ProgressDialogCallback(it)
                        // Request storage permission before sharing
                        val option = AndPermission.with(it).runtime()
                        val request = option.permission(arrayOf("android.permission.WRITE_EXTERNAL_STORAGE"))
                        // The share runs only after the user grants the permission;
                        // ShareGrantCallback gets the activity rather than this fragment, along
                        // with the URL and the progress callback.
                        request.onGranted(ShareGrantCallback(it, 16, url, dialogCallback))
                        request.onDenied(ToastCallback)
                        // Both callbacks must be registered before start() shows the runtime
                        // prompt.
                        request.start()
                    }

                    // Dismissal does not wait for the permission result.
                    fragment.dismiss()
                }
                2 ->{
                    share(fragment, "twitter")
                    // Here the dialog is dismissed before the permission request; otherwise this
                    // mirrors the facebook branch with code 1 instead of 16.
                    fragment.dismiss()
                    val currentActivity = fragment.activity
                    currentActivity?.let {
                        val url = UrlBuilder.instance.buildDetailUrl(2,fragment.mVideo.id)
                        val dialogCallback = ProgressDialogCallback(it)
                        // Request storage permission before sharing
                        val option = AndPermission.with(it).runtime()
                        val request = option.permission(arrayOf("android.permission.WRITE_EXTERNAL_STORAGE"))
                        request.onGranted(ShareGrantCallback(it, 1, url, dialogCallback))
                        request.onDenied(ToastCallback)
                        request.start()
                    }
                }
                3 ->{
                    share(fragment, "system")
                    fragment.activity?.apply {
                        // Uses the same detail URL builder as the other branches and needs no
                        // storage permission.
                        fragment.mVideo.id.let { r.R1(this, null, UrlBuilder.instance.buildDetailUrl(2,it), 2) }
                    }

                    fragment.dismiss()
                }
            }
        }
    }

    /**
     * The fixed tag lets the fragment manager find this dialog by tag.
     */
    fun showFragment(fm: FragmentManager){
        super.show(fm, "ShareVideoFragment")
    }


    override fun clearCachedViews() {
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?)
            : View? {
        // attachToRoot is false because the dialog framework attaches the returned view itself.
        return inflater.inflate(R.layout.dialog_share_video, container, false)
    }

    /**
     * DialogFragment销毁视图时方法
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // 获取bundle中的数据
        val bundle = arguments ?: return
        bundle.getParcelable<Video>("video")?.let {
            mVideo = it
            requireView().findViewById<TextView>(R.id.tvCancel).setOnClickListener(ShareClickListener(0,this))
            requireView().findViewById<LinearLayout>(R.id.llFaceBook).setOnClickListener(ShareClickListener(1,this))
            requireView().findViewById<LinearLayout>(R.id.llTwitter).setOnClickListener(ShareClickListener(2,this))
            requireView().findViewById<LinearLayout>(R.id.llSystemShare).setOnClickListener(ShareClickListener(3,this))
        }

    }

    companion object{
        /**
         * 埋点:点击分享.
         */
        private fun share(fragment: ShareVideoFragment, sharePlatform: String) {
            val parentFragment = fragment.parentFragment
            val fromPageId = parentFragment?.let { r.v0(it) } ?: ""
            val videoId = fragment.mVideo.id.toString()
            val title = fragment.mVideo.title
            val data = ClickReportData(
                pageId = fromPageId,
                eventId = "shareVideoBtn",
                eventType = "eventClickShareVideo",
                targetId = videoId,
                targetName = title,
                targetType = "video",
                extDataMap = mutableMapOf("sharePlatform" to sharePlatform)
            )
            AnalyticsReporter.logEvent(data)
        }
    }


}
