/*
 * Shows the video history in a refreshable list that loads more as it scrolls, backed by
 * VideoHistoryViewModel. From this list the user can open a video, clear all history or delete the
 * selected videos. initView wires the views and listeners and creates mAdapter. onFirstResume
 * starts the first load. observeLoginState forwards the view-model LiveData (list, refresh,
 * load-more, page, progress and empty states) into the views. Two LiveEventBus keys update the
 * title text size and the like counts. The delete and clear dialogs pass their confirm actions to
 * DeleteConfirmListener and ClearAllConfirmListener.
 */
package com.x1262880469.bpo.ui.history.video

import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.ad.ActivityNavigator
import app.track.AnalyticsReporter
import app.track.PageRegistry
import app.report.data.ClickReportData
import app.history.video.ops.ClearHistoryAction as ClearAllConfirmListener
import app.history.video.ops.BatchDeleteAction as DeleteConfirmListener
import app.history.video.ops.ReloadListener as VideoHistoryBinder
import app.history.video.ops.VideoHistoryViewModel
import l0.w.r
import com.jeremyliao.liveeventbus.LiveEventBus
import com.x1262880469.bpo.R
import com.x1262880469.bpo.base.BaseActivity
import com.x1262880469.bpo.base.BaseVmFragment
import com.x1262880469.bpo.common.dialog.CommonDialogFragment
import com.x1262880469.bpo.model.bean.Video
import com.x1262880469.bpo.ui.history.HistoryActivity
import com.x1262880469.bpo.ui.play.PlaySmallVideoActivity

class VideoHistoryFragment : BaseVmFragment<VideoHistoryViewModel>() {

    override fun getLayoutResId(): Int = R.layout.fragment_video_history

    /**
     * Set in initView; the observers below read it, so they must not fire before initView runs.
     */
    lateinit var mAdapter: VideoHistoryAdapter

    /**
     * Built on first access, which happens inside the dataState observer. It calls requireView, so
     * it needs the view to exist at that moment.
     */
    private val loadService by lazy { r.V().register(requireView().findViewById<LinearLayout>(R.id.llVideoHistory), VideoHistoryBinder(this)) }

    override fun initView() {
        requireView().findViewById<SwipeRefreshLayout>(R.id.srlVideoHistory).setColorSchemeColors(r.U(R.color.common_blue))
        requireView().findViewById<SwipeRefreshLayout>(R.id.srlVideoHistory).setOnRefreshListener {
            // Swipe refresh reloads with refresh = true and no load-more.
            mViewModel.loadVideos(refresh = true, isLoadMore = false)
        }
        mAdapter = VideoHistoryAdapter()
        val rvVideoHistory = requireView().findViewById<RecyclerView>(R.id.rvVideoHistory)
        rvVideoHistory.adapter = mAdapter
        mAdapter.loadMoreModule.setOnLoadMoreListener { mViewModel.loadVideos(refresh = false, isLoadMore = true) }
        // The OnClick label lets return@OnClick leave just this listener.
        mAdapter.itemClickListener = OnClick@{ position ->
            if (position < 0 || position >= mAdapter.data.size) return@OnClick
            val video = mAdapter.data[position] as Video
            AnalyticsReporter.logEvent(
                ClickReportData(
                    pageId = r.v0(this),
                    eventId = "videoFavoriteBtn",
                    eventType = "eventClickVideoFavorite",
                    targetId = video.id.toString(),
                    targetName = video.title,
                    targetType = "video"
                )
            )
            ActivityNavigator.startTopActivity(Intent(activity, PlaySmallVideoActivity::class.java).apply {
                putExtra("param_single_small_video", video)
                putExtra("param_target", "play_single_small_video")
                // The label is needed here because inside apply, this refers to the Intent.
                val page = PageRegistry.findFragmentPage(this@VideoHistoryFragment)
                putExtra("param_video_form_page_id", page.pageId)
            })
        }
        requireView().findViewById<TextView>(R.id.tvOneKeyClear).setOnClickListener { showClearDialog() }
        requireView().findViewById<TextView>(R.id.tvDeleteConfirm).setOnClickListener {
            // This is the adapter's own list, not a copy, and an empty selection ignores the tap.
            val selectedVideos = mAdapter.selectedVideos
            if (selectedVideos.isEmpty()) return@setOnClickListener
            val dialog = CommonDialogFragment()
            // Not cancelable, so the dialog closes only through its buttons.
            dialog.setCancelable(false)
            dialog.messageRes = R.string.history_confirm_delete_selected_video_share
            dialog.positiveRes = R.string.common_confirm
            dialog.negativeRes = R.string.common_cancel
            dialog.positiveAction = DeleteConfirmListener(this, selectedVideos)
            dialog.showDialog(childFragmentManager)
        }
        // javaObjectType matches the boxed Float that is posted on this key. Changing the size
        // redraws every row.
        LiveEventBus.get("text_size_change", Float::class.javaObjectType).observe(viewLifecycleOwner) { zoom: Float ->
            mAdapter.textSize = zoom
            mAdapter.notifyDataSetChanged()
        }
    }

    /**
     * The initial load uses neither the refresh nor the load-more flag.
     */
    override fun onFirstResume() {
        // 首次进入页面加载数据
        mViewModel.loadVideos(refresh = false, isLoadMore = false)
    }

    override fun observeLoginState() {
        super.observeLoginState()
        // Each emission replaces the adapter's whole data set.
        mViewModel.videoList.observe(viewLifecycleOwner) { list -> mAdapter.setList(list) }
        mViewModel.refreshingState.observe(viewLifecycleOwner) { requireView().findViewById<SwipeRefreshLayout>(R.id.srlVideoHistory).isRefreshing = it }
        mViewModel.loadState.observe(viewLifecycleOwner) { r.N1(mAdapter, it) }
        mViewModel.dataState.observe(viewLifecycleOwner) { r.K1(loadService, it) }
        // Works only when the host is a BaseActivity; otherwise as? gives null and the dialog call
        // is skipped.
        mViewModel.isLoading.observe(viewLifecycleOwner) { if (it) (activity as? BaseActivity)?.showProgressDialog(R.string.common_progress_text) else (activity as? BaseActivity)?.dismissProgressDialog() }
        // When the list turns empty, leaves edit mode: it turns the markers off, drops the
        // selection, hides the delete bar and tells HistoryActivity.
        mViewModel.emptyState.observe(viewLifecycleOwner) {
            if (!it) return@observe
            mAdapter.editMode = false
            mAdapter.notifyDataSetChanged()
            mAdapter.selectedVideos.clear()
            requireView().findViewById<LinearLayout>(R.id.llDelete).visibility = View.GONE
            (activity as? HistoryActivity)?.setEditMode(false)
        }
        LiveEventBus.get("video_zan_status_changed", Pair::class.java).observe(viewLifecycleOwner) { pair ->
            val aid = (pair.first as Number).toInt()
            val isZan = pair.second as Boolean
            // The event is ignored if no list is loaded yet or the id is not in it.
            val list = mViewModel.videoList.value ?: return@observe
            val video = list.firstOrNull { it.id == aid } ?: return@observe
            video.zan = if (isZan) {
                video.zan + 1
            } else {
                video.zan - 1
            }
            (mViewModel.videoList as MutableLiveData<List<Video>>).value = list
        }
    }

    /**
     * Asks before clearing all history, with a non-cancelable dialog whose confirm action runs
     * ClearAllConfirmListener.
     */
    private fun showClearDialog() {
        val dialog = CommonDialogFragment()
        dialog.setCancelable(false)
        dialog.messageRes = R.string.history_confirm_clear_video_share
        dialog.positiveRes = R.string.common_confirm
        dialog.negativeRes = R.string.common_cancel
        dialog.positiveAction = ClearAllConfirmListener(this)
        dialog.showDialog(childFragmentManager)
    }

    override fun viewModelClass(): Class<VideoHistoryViewModel> = VideoHistoryViewModel::class.java
}
