/*
 * Shows the reply to one feedback entry, fetched by the id passed in the intent, with its images
 * in a FeedbackAdapter grid. Each new images list from the view model replaces the adapter's data,
 * and dataState is handed to r.K1 together with the load service. Tapping a photo opens
 * PreviewActivity over the photo URLs.
 */
package com.x1262880469.bpo.ui.feedback

import android.content.Context
import android.content.Intent
import android.widget.ScrollView
import app.databinding2.ScrollListBinding
import app.feedback.FeedbackDetailViewModel
import app.feedback.FeedbackImage
import l0.w.r
import com.kingja.loadsir.core.LoadService
import com.x1262880469.bpo.R
import com.x1262880469.bpo.base.BaseMVVMActivity
import com.x1262880469.bpo.ui.preview.PreviewActivity

class FeedbackDetailActivity :
    BaseMVVMActivity<FeedbackDetailViewModel, ScrollListBinding>() {

    lateinit var mAdapter: FeedbackAdapter
    private var loadService: LoadService<Any>? = null

    override fun getLayoutResId(): Int {
        return R.layout.activity_feedback_detail
    }

    override fun getViewModelClass(): Class<FeedbackDetailViewModel> {
        return FeedbackDetailViewModel::class.java
    }

    override fun initListeners() {
        // A missing extra falls back to id 0.
        viewModel.loadFeedbackDetail(intent.getIntExtra("detail_id", 0))
    }

    override fun initData() {
        setPageTitle(getString(R.string.feedback_reply))
        setTitleSize(16f)

        // The retry callback reloads the same id, so a retry repeats the first request.
        loadService = r.V().register(findViewById<ScrollView>(R.id.slFeedback)) {
            viewModel.loadFeedbackDetail(intent.getIntExtra("detail_id", 0))
        }

        mAdapter = FeedbackAdapter()

        // Only onItemActionListener is set, so the adapter hides every remove icon on this screen.
        mAdapter.onItemActionListener = { type, position ->
            when (type) {
                1 -> openPreview(this, position)
                else -> Unit
            }
        }

        viewDataBinding.setAdapter(mAdapter)
    }

    override fun observeLoginState() {
        super.observeLoginState()

        viewModel.images.observe(this) {
            val images = it.map { it ->
                FeedbackImage(it, true, false)
            }

            mAdapter.setList(images)
        }

        viewModel.dataState.observe(this) {
            loadService?.let { service -> r.K1(service, it) }
        }
    }

    companion object {

        fun open(context: Context, id: Int) {
            val intent = Intent(context, FeedbackDetailActivity::class.java)
            intent.putExtra("detail_id", id)
            context.startActivity(intent)
        }

        private fun openPreview(context: FeedbackDetailActivity, position: Int) {
            // Positions outside the data, such as -1 from indexOf, open nothing.
            if (position >= 0 && position < context.mAdapter.data.size) {
                // The list passed on drops add cells and entries with empty URLs, and the tapped
                // position is passed through unchanged.
                PreviewActivity.start(context,
                    ArrayList(context.mAdapter.data.filterNot { it.add || it.url.isEmpty() }
                        .map(FeedbackImage::url)),
                    position)
            }
        }
    }
}
