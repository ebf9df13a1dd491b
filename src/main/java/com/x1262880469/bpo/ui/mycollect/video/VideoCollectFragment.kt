/*
 * Hosts the collected-video grid. initView wires pull-to-refresh, load-more, item taps and the
 * clear-all and delete buttons; each of these calls VideoCollectViewModel or opens a confirmation
 * dialog first. Results come back through LiveData observers registered in observeLoginState,
 * which push the list, the refresh and load-more states, the page state and a progress dialog into
 * the views. When the done signal arrives, edit mode ends and the delete bar is hidden. Bus events
 * for like changes, collection updates and text size patch or reload the list. mAdapter is
 * lateinit and assigned in initView, so every observer that touches it needs initView to have run
 * first.
 */
package com.x1262880469.bpo.ui.mycollect.video

import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.ad.ActivityNavigator
import app.video.collect.ClearAllCallback
import app.video.collect.DeleteConfirmCallback
import app.video.collect.LayoutStateListener
import app.video.collect.VideoCollectViewModel
import app.track.AnalyticsReporter
import app.report.data.ClickReportData
import app.track.PageRegistry
import com.jeremyliao.liveeventbus.LiveEventBus
import com.x1262880469.bpo.R
import com.x1262880469.bpo.base.BaseActivity
import com.x1262880469.bpo.base.BaseVmFragment
import com.x1262880469.bpo.common.dialog.CommonDialogFragment
import com.x1262880469.bpo.model.bean.Video
import com.x1262880469.bpo.ui.mycollect.MyCollectActivity
import com.x1262880469.bpo.ui.play.PlaySmallVideoActivity
import l0.w.r

/**
 * 视频收藏 Fragment
 *
 * 展示用户收藏的视频列表，
 * 支持多选删除与一键清空。
 */
class VideoCollectFragment : BaseVmFragment<VideoCollectViewModel>() {

    override fun viewModelClass(): Class<VideoCollectViewModel> = VideoCollectViewModel::class.java

    override fun getLayoutResId(): Int = R.layout.fragment_video_collect

    /** 视频收藏列表适配器 */
    lateinit var mAdapter: VideoCollectAdapter

    /** LoadSir实例（整页加载状态/错误提示） */
    private val loadService by lazy {
        // Created on first use, which needs the fragment's view, because requireView throws when
        // there is no view.
        r.S().register(requireView().findViewById<LinearLayout>(R.id.llVideoCollect), LayoutStateListener(this))
    }

    override fun initView() {
        val view = requireView()

        // 下拉刷新
        view.findViewById<SwipeRefreshLayout>(R.id.srlVideoCollect)
            .setColorSchemeColors(r.U(R.color.app_theme_color))
        view.findViewById<SwipeRefreshLayout>(R.id.srlVideoCollect)
            .setOnRefreshListener {
                // Pull-to-refresh asks for a full reload. The spinner then follows whatever
                // refreshingState emits.
                mViewModel.loadVideos(refresh = true, loadMore = false)
            }

        // RecyclerView + Adapter + 加载更多
        mAdapter = VideoCollectAdapter(R.layout.item_video_collect)
        view.findViewById<RecyclerView>(R.id.rvVideoCollect).adapter = mAdapter
        mAdapter.loadMoreModule.setOnLoadMoreListener {
            // Asks for the next page. The new rows and the load-more state come back through the
            // videos and loadState observers.
            mViewModel.loadVideos(refresh = false, loadMore = true)
        }

        // position indexes mAdapter.data directly. The tapped video is logged as an analytics
        // click and then passed whole as an intent extra, which needs Video to be Parcelable or
        // Serializable.
        mAdapter.onVideoClick = { position ->
            val video = mAdapter.data[position] as Video
            // 记录收藏视频的点击事件
            AnalyticsReporter.logEvent(
                ClickReportData(
                    r.v0(this),
                    "videoFavoriteBtn", "eventClickVideoFavorite",
                    video.id.toString(), video.title, "video"
                )
            )
            ActivityNavigator.startTopActivity(
                Intent(activity, PlaySmallVideoActivity::class.java).apply {
                    putExtra("param_single_small_video", video)
                    putExtra("param_target", "play_single_small_video")
                    // Tells the player which page the video was opened from, taken from this
                    // fragment's PageRegistry entry.
                    putExtra("param_video_form_page_id", PageRegistry.findFragmentPage(this@VideoCollectFragment).pageId)
                }
            )
        }

        // 一键清空按钮
        view.findViewById<TextView>(R.id.tvOneKeyClear).setOnClickListener {
            showClearAllDialog()
        }

        // 删除按钮
        view.findViewById<TextView>(R.id.tvDeleteConfirm).setOnClickListener {
            // This is the adapter's own selection list, not a copy. When nothing is selected, the
            // tap does nothing.
            val selected = mAdapter.selectedVideos
            if (selected.isNotEmpty()) {
                showDeleteConfirmDialog(selected)
            }
        }
    }

    /** 加载收藏列表 */
    override fun onFirstResume() {
        // The first load uses the same arguments as the reload triggered by user_collect_updated.
        mViewModel.loadVideos(false, false)
    }

    /** 显示清空所有收藏的确认对话框 */
    private fun showClearAllDialog() {
        CommonDialogFragment().apply {
            // A non-cancelable dialog cannot be dismissed with back or an outside tap, so the user
            // has to press one of the buttons.
            isCancelable = false
            messageRes = R.string.confirm_delete_all_video_history
            positiveRes = R.string.confirm
            negativeRes = R.string.cancel
            // Clearing happens only when ClearAllCallback runs on confirm.
            positiveAction = ClearAllCallback(this@VideoCollectFragment)
        }.showDialog(childFragmentManager)
    }

    /** 显示删除确认对话框 */
    private fun showDeleteConfirmDialog(selected: ArrayList<Video>) {
        CommonDialogFragment().apply {
            isCancelable = false
            messageRes = R.string.confirm_delete_this_videos
            positiveRes = R.string.confirm
            negativeRes = R.string.cancel
            positiveAction = DeleteConfirmCallback(this@VideoCollectFragment, selected)
        }.showDialog(childFragmentManager)
    }

    /**
     * Every observer here is tied to viewLifecycleOwner. Each one stops when the view is destroyed
     * and is registered again for a new view.
     */
    override fun observeLoginState() {
        super.observeLoginState()

        val vm = mViewModel

        // setList replaces all adapter data with the emitted list.
        vm.videos.observe(viewLifecycleOwner) { list ->
            mAdapter.setList(list)
        }

        vm.refreshingState.observe(viewLifecycleOwner) { refreshing ->
            requireView().findViewById<SwipeRefreshLayout>(R.id.srlVideoCollect).isRefreshing = refreshing
        }

        vm.loadState.observe(viewLifecycleOwner) { state ->
            r.N1(mAdapter, state)
        }

        // The first page-state emission is also what creates loadService.
        vm.dataState.observe(viewLifecycleOwner) { state ->
            r.I1(loadService, state)
        }

        // 监听ViewModel的加载状态变化（用于删除操作时的LoadingDialog）
        vm.loading.observe(viewLifecycleOwner) { loading ->
            val baseActivity = activity as? BaseActivity
            // If the host is not a BaseActivity, the safe cast gives null and no progress dialog
            // is shown or dismissed.
            if (loading) {
                baseActivity?.showProgressDialog(R.string.is_deleting)
            } else {
                baseActivity?.dismissProgressDialog()
            }
        }

        // 观察删除事件，退出编辑模式
        vm.done.observe(viewLifecycleOwner) { exit ->
            if (exit) {
                // editMode must be false before the redraw so rebound rows hide the delete icon.
                // The rebind happens on a later layout pass, so clearing selectedVideos just after
                // still leaves every row unselected.
                mAdapter.editMode = false
                mAdapter.notifyDataSetChanged()
                mAdapter.selectedVideos.clear()
                requireView().findViewById<LinearLayout>(R.id.llDelete).visibility = View.GONE
                // 通知Activity更新按钮显示
                (activity as? MyCollectActivity)?.updateActionButtons(false)
            }
        }

        // 监听视频点赞状态变化，更新列表中视频的点赞数
        LiveEventBus.get("video_zan_status_changed", Pair::class.java)
            .observe(viewLifecycleOwner) { pair ->
                val (videoId, isLiked) = pair as Pair<Int, Boolean>
                // The matching Video is changed in place. Setting the same list again makes the
                // videos observer call setList, which redraws the count.
                vm.videos.value?.let { list ->
                    val video = list.find { it.id == videoId }
                    if (video != null) {
                        // For example, zan 10 becomes 11 when isLiked is true and 9 when it is
                        // false.
                        video.zan = if (isLiked) video.zan + 1 else video.zan - 1
                        (vm.videos as MutableLiveData<List<Video>>).value = list
                    }
                }
            }

        // 收藏更新事件 → 刷新收藏列表
        LiveEventBus.get("user_collect_updated", Pair::class.java)
            .observe(viewLifecycleOwner) {
                // Any collection change elsewhere reloads the whole list instead of patching
                // single items.
                vm.loadVideos(false, false)
            }

        // 全局字体大小变更事件 → 刷新适配器以应用新的字体缩放
        LiveEventBus.get("text_size_change", Float::class.javaObjectType)
            .observe(viewLifecycleOwner) { scale ->
                mAdapter.textScale = scale
                // Every bound row is redrawn so convert applies the new scale to the titles.
                mAdapter.notifyDataSetChanged()
            }
    }
}
