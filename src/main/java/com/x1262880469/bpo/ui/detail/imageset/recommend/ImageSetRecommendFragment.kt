/*
 * Shows recommendations for one image set. initData reads the image set id from the arguments and
 * asks the view model to load the list. initView wraps flRecommend in a LoadService whose retry
 * runs initData again, and attaches the adapter. observeLoginState pushes the view model's list
 * into the adapter and its data state into the LoadService. Tapping an item posts an event, logs a
 * click, finishes the host activity and starts a new ImageSetActivity for the tapped news.
 */
package com.x1262880469.bpo.ui.detail.imageset.recommend

import android.content.Intent
import androidx.lifecycle.Observer
import app.ad.ActivityNavigator
import app.detail.imageset.ImageSetRecommendViewModel
import app.report.data.ClickReportData
import app.track.AnalyticsReporter
import com.jeremyliao.liveeventbus.LiveEventBus
import com.kingja.loadsir.core.LoadService
import com.x1262880469.bpo.R
import com.x1262880469.bpo.base.BaseVmFragment
import com.x1262880469.bpo.ui.detail.imageset.ImageSetActivity
import l0.w.r
import kotlinx.android.synthetic.main.fragment_imageset_recommend_layout.*

class ImageSetRecommendFragment: BaseVmFragment<ImageSetRecommendViewModel>() {

    companion object {
        /**
         * Argument key under which the caller must put the image set id as a String.
         */
        const val PARAM_IMAGE_SET_ID = "image_set_id"
    }

    var loadService: LoadService<Any>? = null

    private var adapter: ImageSetRecommendAdapter? = null

    override fun getLayoutResId(): Int {
        return R.layout.fragment_imageset_recommend_layout
    }

    override fun viewModelClass(): Class<ImageSetRecommendViewModel> {
        return ImageSetRecommendViewModel::class.java
    }

    override fun initData() {
        // Without arguments or this id, nothing is requested and the list stays empty.
        val imageSetId = arguments?.getString(PARAM_IMAGE_SET_ID) ?: return
        viewModel.loadRecommendList(imageSetId)
    }

    override fun initView() {
        // The retry callback reloads with the same argument id.
        loadService = r.V().register(flRecommend) {
            initData()
        }
        adapter = ImageSetRecommendAdapter(R.layout.layout_imageset_recommend_item).apply {
            // Order per tap: bus event, click report, finish of the current activity, then start
            // of ImageSetActivity with the news and this page's id.
            onItemClick = { news ->
                LiveEventBus.get("enter_image_set_recommend", Boolean::class.javaObjectType).post(true)
                AnalyticsReporter.logEvent(
                    ClickReportData(
                        pageId = r.v0(this@ImageSetRecommendFragment),
                        eventId = "imageSetBtn",
                        eventType = "eventClickImageSet",
                        targetId = news.newsId,
                        targetName = news.title,
                        targetType = "image_set"
                    )
                )
                activity?.finish()
                val intent = Intent(this@ImageSetRecommendFragment.context, ImageSetActivity::class.java)
                intent.putExtra("param_imageset", news)
                intent.putExtra("param_imageset_form_page_id", r.v0(this@ImageSetRecommendFragment))
                ActivityNavigator.startTopActivity(intent)
            }
        }
        rvImageSetRecommend.adapter = adapter
    }

    override fun observeLoginState() {
        super.observeLoginState()
        viewModel.recommendList.observe(this, Observer {
            // setList replaces the whole adapter contents with each emission.
            adapter?.setList(it)
        })
        viewModel.dataState.observe(this, Observer {
            // State updates are applied only once initView has created the LoadService; earlier
            // ones are dropped.
            loadService?.let { service -> r.K1(service, it) }
        })
    }

}
