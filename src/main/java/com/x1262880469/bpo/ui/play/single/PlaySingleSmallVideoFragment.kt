/*
 * Plays one video passed in the arguments as param_video by adding a PlayVideoPagerFragment to the
 * container. Once the child is added, a read report with fRead "0" is sent. When the child's
 * onGuideFinished callback fires, a report with fRead "1" is sent. Each report is queued on a
 * worker thread.
 */
package com.x1262880469.bpo.ui.play.single

import android.os.Bundle
import androidx.fragment.app.commit
import app.ui.play.placeholder.PlaceholderViewModel
import app.ui.text.AppLogger
import com.x1262880469.bpo.R
import com.x1262880469.bpo.base.BaseVmFragment
import com.x1262880469.bpo.model.bean.Video
import com.x1262880469.bpo.ui.play.pager.PlayVideoPagerFragment
import l0.w.r
import app.report.init.PageCacheTask
import app.report.init.SafeRunner

class PlaySingleSmallVideoFragment : BaseVmFragment<PlaceholderViewModel>() {

    companion object

    /**
     * Assigned only when the arguments carry param_video; reportReadRate reads it.
     */
    private lateinit var video:Video
    private var fromPageId = ""
    private var pushTime = ""
    private var pushType = ""
    private var fromCategoryId = ""

    override fun viewModelClass(): Class<PlaceholderViewModel> {
        return PlaceholderViewModel::class.java
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_play_single_small_video
    }

    override fun initView() {
        fromPageId = this.arguments?.getString("fromPageId") ?: ""
        pushTime = this.arguments?.getString("pushTime") ?: ""
        pushType = this.arguments?.getString("pushType") ?: ""
        fromCategoryId = this.arguments?.getString("fromCategoryId") ?: ""
        // Without param_video no child is added and nothing is reported.
        arguments?.run {
            getParcelable<Video>("param_video")?.also {
                video = it
                val fragment = PlayVideoPagerFragment()
                val bundle = Bundle()
                // The child gets only the video and fromPageId; the push and category values stay
                // here for reporting.
                bundle.putParcelable("param_video", it)
                bundle.putString("fromPageId",fromPageId)
                fragment.arguments = bundle
                childFragmentManager.commit {
                    add(R.id.container,fragment)
                }
                // The callback is set on the child instance created above.
                fragment.onGuideFinished = {
                    AppLogger.d("RobinT", "完读率：读完")
                    reportReadRate(true)
                }
                reportReadRate(false)
                // Returns from initView itself; the run and also lambdas are inline.
                return
            }
        }
    }

    private fun reportReadRate(isPlayFinished: Boolean) {
        val paramMap = mutableMapOf(
            "newsId" to video.id.toString(),
            "fromPageId" to fromPageId,
            "fromCategoryId" to fromCategoryId,
            "fRead" to if(isPlayFinished)"1" else "0"
        )
        // Push time and type are sent only when a push type was passed in.
        if (pushType.isNotEmpty()) {
            paramMap["newsPushType"] = pushType
            paramMap["newsPushTime"] = pushTime
        }
        // The pageInfo and extDataMap of the result are packed into the cached page task.
        val pageReport = r.v(this, paramMap)
        val task = PageCacheTask(pageReport.pageInfo.pageId,pageReport.pageInfo.pageName,pageReport.pageInfo.pageType,
            pageReport.extDataMap)
        // the shared reporting thread is started on first use
        SafeRunner.runOnWorkThread(task)
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }
}
