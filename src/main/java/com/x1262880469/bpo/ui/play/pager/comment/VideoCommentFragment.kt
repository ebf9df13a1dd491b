/*
 * Shows one video's comments in a bottom sheet and keeps the list in step with likes, deletions
 * and replies made elsewhere in the app. show() stores a refresh flag, initViews reads the Video
 * argument and wires the adapter callbacks, and initData asks the ViewModel for the first page.
 * observeLoginState binds the ViewModel's LiveData to the adapter and the load-state view, and
 * routes LiveEventBus events through SwitchObserver, which edits the ViewModel's comment list in
 * place. onStart and onStop post page start and end events to ReportWorker.
 */
package com.x1262880469.bpo.ui.play.pager.comment

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.FragmentManager
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.jeremyliao.liveeventbus.LiveEventBus
import com.x1262880469.bpo.App
import com.x1262880469.bpo.R
import com.x1262880469.bpo.base.BaseBottomSheetVmFragment
import com.x1262880469.bpo.model.bean.ArticleVideoComment
import com.x1262880469.bpo.model.bean.SecondaryComment
import com.x1262880469.bpo.model.bean.Video
import com.x1262880469.bpo.ui.detail.commentreply.CommentReplyFragment

import app.detail.comment.ImageSetCommentViewModel as CommentViewModel
import app.ui.comment.CommentSubmitClickAction
import app.ui.comment.RefreshCommentsTask
import app.ui.comment.ReloadListener
import app.ui.comment.ReportSubmitAction
import app.ui.comment.WriteCommentDialog

import app.track.PageRegistry
import app.ui.text.SizeConstants
import app.report.init.PageCacheTask as PageStartEvent
import app.report.init.PageUploadTask as PageEndEvent
import app.report.init.SafeRunner as ReportWorker

import l0.w.r

import unnamed.VideoCommentLikeLambda

/**
 * initData and the load-more listener both read mVideo.id, so they need initViews to have set
 * mVideo first.
 */
class VideoCommentFragment : BaseBottomSheetVmFragment<CommentViewModel>() {

    lateinit var mVideo: Video

    lateinit var mAdapter: CommentAdapter

    // 为 true 时在视图创建后投递 RefreshCommentsTask
    private var shouldRefresh = false

    /**
     * Lazy, so the lookup of flContent happens on first use, in the dataState observer, after the
     * view exists. An earlier access would pass a null container.
     */
    private val loadService by lazy {
        r.V().register(view?.findViewById<FrameLayout>(R.id.flContent), ReloadListener(this))
    }

    override fun getLayoutResId() = R.layout.video_fragment_comment

    override fun isFullScreen() = false

    override fun initData() {
        // 加载评论数据
        mViewModel.loadComments(mVideo.id.toString(), false)
    }

    override fun initViews() {
        // If the "param_video" argument is missing, this returns before any listener, adapter or
        // RecyclerView wiring happens.
        mVideo = arguments?.getParcelable<Video>("param_video") ?: return
        requireView().findViewById<ImageView>(R.id.ivCloseComment).setOnClickListener { dismissAllowingStateLoss() }
        requireView().findViewById<TextView>(R.id.tvWriteComment).setOnClickListener { showWriteCommentDialog() }
        mAdapter = CommentAdapter(R.layout.video_layout_comment_item).apply {
            onZanClick = VideoCommentLikeLambda(0, this@VideoCommentFragment)
            onReportClick = { showReportPopup(it) }
            onChildCommentClick = { position, _ ->
                showReplyDialog(position)
            }
            onDeleteClick = VideoCommentLikeLambda(1, this@VideoCommentFragment)

            loadMoreModule.setOnLoadMoreListener {
                mViewModel.loadComments(mVideo.id.toString(), true)
            }
        }
        requireView().findViewById<RecyclerView>(R.id.rvComment).run {
            adapter = this@VideoCommentFragment.mAdapter
            r.v1(this)
        }

        // 根据标志决定是否刷新
        if (shouldRefresh) {
            // Posting defers the refresh until the view's current layout pass has run.
            view?.post(RefreshCommentsTask(this@VideoCommentFragment))
        }
    }

    override fun observeLoginState() {
        super.observeLoginState()
        mViewModel.run {
            commentList.observe(viewLifecycleOwner) {
                mAdapter.setList(it)
            }

            updateCommentEvent.observe(viewLifecycleOwner) {
                // Events that carry no comment are dropped, so the adapter row at that index is
                // left unchanged.
                mAdapter.setData(it.index, it.comment ?: return@observe)
            }

            loadState.observe(viewLifecycleOwner) {
                r.N1(mAdapter, it)
            }

            dataState.observe(viewLifecycleOwner) {
                // This is the first access to loadService, which registers it on flContent.
                r.K1(loadService, it)
            }

            // Every emission scrolls to the top, whatever value it carries.
            loadingStatus.observe(viewLifecycleOwner) {
                // 发布成功后滚动到顶部
                view?.findViewById<RecyclerView>(R.id.rvComment)?.scrollToPosition(0)
            }

            // SwitchObserver picks its action from the first argument: 0 reloads comments, 1 and 2
            // set or clear a like, 3 removes a main comment, 4 and 5 add or remove a reply.
            LiveEventBus.get("user_login_state_changed", Boolean::class.javaObjectType).observe(viewLifecycleOwner, SwitchObserver(0, this@VideoCommentFragment))
            LiveEventBus.get("on_main_comment_zan", Int::class.javaObjectType).observe(viewLifecycleOwner, SwitchObserver(1, this@VideoCommentFragment))
            LiveEventBus.get("on_main_comment_cancel_zan", Int::class.javaObjectType).observe(viewLifecycleOwner, SwitchObserver(2, this@VideoCommentFragment))
            LiveEventBus.get("on_main_comment_deleted", ArticleVideoComment::class.java).observe(viewLifecycleOwner, SwitchObserver(3, this@VideoCommentFragment))
            LiveEventBus.get("on_secondary_comment_published", SecondaryComment::class.java).observe(viewLifecycleOwner, SwitchObserver(4, this@VideoCommentFragment))
            LiveEventBus.get("delete_secondary_comment", SecondaryComment::class.java).observe(viewLifecycleOwner, SwitchObserver(5, this@VideoCommentFragment))
        }
    }

    override fun getViewModelClass() = CommentViewModel::class.java

    private fun showWriteCommentDialog() {
        context?.run {
            WriteCommentDialog.show(this, listener = CommentSubmitClickAction(this@VideoCommentFragment))
        }
    }

    fun showReplyDialog(position: Int) {
        val commentList = mViewModel.commentList.value ?: return
        // The bounds check ignores stale positions, for example position 5 when the list now holds
        // 5 items.
        if (position >= 0 && position < commentList.size) {
            val comment = commentList[position]
            CommentReplyFragment.newInstance(comment.id, 2)
                .showDialog(childFragmentManager, comment.huifu == 0, 0.75f, true)
        }
    }

    /**
     * 举报别人的评论：弹窗锚定在该行的举报按钮，按钮在屏幕上半部分时显示在它下方
     */
    private fun showReportPopup(position: Int) {
        // Stops quietly if the row is not an ArticleVideoComment, its view holder is off screen,
        // or the activity is finishing.
        val comment = mAdapter.data.getOrNull(position) as? ArticleVideoComment ?: return
        val anchor = view?.findViewById<RecyclerView>(R.id.rvComment)?.findViewHolderForAdapterPosition(position)
            ?.itemView?.findViewById<View>(R.id.ivReportComment) ?: return
        val activity = activity?.takeIf { !it.isFinishing } ?: return
        val location = IntArray(2)
        anchor.getLocationOnScreen(location)
        // Compares the anchor's top y with half of r.y0(App.instance). If that value is 2000, an
        // anchor at y 800 gives showBelow true and one at y 1200 gives false.
        val showBelow = location[1] < r.y0(App.instance) / 2
        ReportCommentPopup(activity).apply {
            setShowBelow(showBelow)
            onReportListener = ReportSubmitAction(this, this@VideoCommentFragment, comment)
            setPopupGravity(if (showBelow) Gravity.BOTTOM or Gravity.START else Gravity.TOP or Gravity.START)
            setOffsetX(SizeConstants.XLARGE_DP)
            setOffsetY(SizeConstants.SMALL_DP)
            showPopupWindow(anchor)
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The cast relies on the base class creating a BottomSheetDialog.
        val dialog = dialog as BottomSheetDialog
        val bottomSheet = dialog.findViewById<View>(R.id.design_bottom_sheet)
        bottomSheet?.let {
            val layoutParams = it.layoutParams
            // Sets the sheet to three quarters of r.y0(App.instance): 2000 gives 1500.
            layoutParams.height = (r.y0(App.instance) * 0.75f).toInt()
            it.layoutParams = layoutParams
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // ADJUST_NOTHING stops the window from resizing or panning when the soft keyboard opens.
        dialog.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        r.Q1(dialog, true)
        return dialog
    }

    override fun onStart() {
        super.onStart()
        val reportData = r.x(this)
        val pageInfo = reportData.pageInfo
        val startEvent = PageStartEvent(pageInfo.pageId, pageInfo.pageName, pageInfo.pageType, reportData.extDataMap)
        // The report thread is created on first use and shared through ReportWorker, so later
        // starts and stops reuse it.
        ReportWorker.runOnWorkThread(startEvent)
    }

    override fun onStop() {
        super.onStop()
        val pageId = r.v0(this)
        // If no registered page matches the id, no end event is sent.
        PageRegistry.pages.firstOrNull { it.pageId == pageId }?.let { pageInfo ->
            val endEvent = PageEndEvent(pageInfo.pageId, pageInfo.pageName, pageInfo.pageType, null)
            ReportWorker.runOnWorkThread(endEvent)
        }
    }

    fun show(manager: FragmentManager, shouldRefresh: Boolean) {
        // This must be set before super.show, because initViews reads the flag once the view is
        // created.
        this.shouldRefresh = shouldRefresh
        super.show(manager, "VideoCommentFragment")
    }

    private class SwitchObserver<T>(private val kind: Int, private val fragment: VideoCommentFragment) : Observer<T> {
        override fun onChanged(it: T) {
            when (kind) {
                0 -> {
                    // Reloads the first page whenever the login state changes, whatever the new
                    // value.
                    fragment.initData()
                }

                1 -> {
                    fragment.mViewModel.updateLike(it as Int, true)
                }

                2 -> {
                    fragment.mViewModel.updateLike(it as Int, false)
                }

                3 -> {
                    fragment.mViewModel.removeComment((it as ArticleVideoComment).id)
                }

                4 -> {
                    val sub = it as SecondaryComment
                    val vm = fragment.mViewModel
                    vm.commentList.value?.let {
                        // Finds the main comment whose id equals the reply's pingId. If none
                        // matches, nothing changes.
                        it.firstOrNull { comment -> sub.pingId == comment.id }?.run {
                            // Example: a comment with huifu 2 and replies [a, b] becomes huifu 3
                            // with [sub, a, b].
                            huifu += 1
                            secondaryComments = listOf(sub) + secondaryComments
                            (vm.commentList as MutableLiveData).value = it
                        }
                    }
                }

                5 -> {
                    val sub = it as SecondaryComment
                    val vm = fragment.mViewModel
                    vm.commentList.value?.let {
                        it.firstOrNull { comment -> sub.pingId == comment.id }?.run {
                            huifu -= 1
                            // The minus operator drops the first reply equal to sub. huifu still
                            // falls by one even if no reply matched.
                            secondaryComments = secondaryComments - sub
                            (vm.commentList as MutableLiveData).value = it
                        }
                    }
                }
            }
        }
    }

    companion object

}
