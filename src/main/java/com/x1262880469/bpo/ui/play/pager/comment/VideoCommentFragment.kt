package com.x1262880469.bpo.ui.play.pager.comment

import android.app.Dialog
import android.os.Bundle
import android.os.Handler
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

import app.ui.comment.CommentSubmitClickAction
import app.ui.comment.CommentViewModel
import app.ui.comment.RefreshCommentsTask
import app.ui.comment.ReloadListener
import app.ui.comment.WriteCommentDialog

import app.track.PageRegistry
import app.util.CommonHelpers

import report.sdk.core.PageEndEvent
import report.sdk.core.PageStartEvent
import report.sdk.core.ReportWorker

import shared.ext.AppUtils

import unnamed.VideoCommentLikeLambda

class VideoCommentFragment : BaseBottomSheetVmFragment<CommentViewModel>() {

    private lateinit var mVideo: Video

    private lateinit var mAdapter: CommentAdapter

    // 为 true 时在视图创建后投递 RefreshCommentsTask
    private var shouldRefresh = false

    private val loadService by lazy {
        // Lazy so the view exists when first accessed; reading it before the view is created
        // registers with a null target.
        AppUtils.createLoadSirBuilder().register(view?.findViewById<FrameLayout>(R.id.flContent), ReloadListener(this))
    }

    override fun getLayoutResId() = R.layout.video_fragment_comment

    override fun isFullScreen() = false

    override fun initData() {
        // 加载评论数据
        mViewModel.loadComments(mVideo.id, false)
    }

    override fun initViews() {
        // Without the "param_video" argument the setup stops here, leaving mVideo and mAdapter
        // uninitialized, so a later initData or observer call would throw.
        mVideo = arguments?.getParcelable<Video>("param_video") ?: return
        requireView().findViewById<ImageView>(R.id.ivCloseComment).setOnClickListener { dismissAllowingStateLoss() }
        requireView().findViewById<TextView>(R.id.tvWriteComment).setOnClickListener { showWriteCommentDialog() }
        mAdapter = CommentAdapter(R.layout.video_layout_comment_item).apply {
            onZanClick = VideoCommentLikeLambda(0, this@VideoCommentFragment)
            onReportClick = VideoCommentLikeLambda(1, this@VideoCommentFragment)
            onChildCommentClick = {
                showReplyDialog(it)
            }
            onDeleteClick = VideoCommentLikeLambda(2, this@VideoCommentFragment)

            loadMoreModule.setOnLoadMoreListener {
                mViewModel.loadComments(mVideo.id, true)
            }
        }
        requireView().findViewById<RecyclerView>(R.id.rvComment).run {
            adapter = this@VideoCommentFragment.mAdapter
            AppUtils.setupVerticalList(this)
        }

        // 根据标志决定是否刷新
        if (shouldRefresh) {
            // Posting defers the refresh until the view's message queue runs, after the adapter
            // and list are attached.
            view?.post(RefreshCommentsTask(this@VideoCommentFragment))
        }
    }

    override fun observeLoginState() {
        super.observeLoginState()
        mViewModel.run {
            commentList.observe(viewLifecycleOwner) {
                mAdapter.setList(it)
            }

            updateComment.observe(viewLifecycleOwner) {
                mAdapter.setData(it.index, it.comment)
            }

            loadState.observe(viewLifecycleOwner) {
                AppUtils.bindLoadState(mAdapter, it)
            }

            dataState.observe(viewLifecycleOwner) {
                AppUtils.showPageState(loadService, it)
            }

            publishSuccess.observe(viewLifecycleOwner) {
                // 发布成功后滚动到顶部
                view?.findViewById<RecyclerView>(R.id.rvComment)?.scrollToPosition(0)
            }

            // These observers are bound to viewLifecycleOwner so they stop when the view is
            // destroyed; SwitchObserver's kind chooses the action for each event.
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
            WriteCommentDialog.show(this, onSubmit = CommentSubmitClickAction(this@VideoCommentFragment))
        }
    }

    private fun showReplyDialog(position: Int) {
        val commentList = mViewModel.commentList.value ?: return
        // Guards against a stale position when the list has changed since the item was bound.
        if (position >= 0 && position < commentList.size) {
            val comment = commentList[position]
            // The reply sheet takes 0.75 of the height, matching this sheet's own height; the
            // huifu == 0 check passes whether the comment has no replies yet.
            CommentReplyFragment.newInstance(comment.id, 2)
                .showDialog(childFragmentManager, comment.huifu == 0, 0.75f, true)
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The cast assumes the base class builds a BottomSheetDialog; any other dialog type throws
        // here.
        val dialog = dialog as BottomSheetDialog
        val bottomSheet = dialog.findViewById<View>(R.id.design_bottom_sheet)
        bottomSheet?.let {
            val layoutParams = it.layoutParams
            // Fixes the sheet at 75% of screen height, e.g. 2000 px screen gives a 1500 px sheet.
            layoutParams.height = (AppUtils.getScreenHeight(App.instance) * 0.75f).toInt()
            it.layoutParams = layoutParams
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // ADJUST_NOTHING keeps the sheet from resizing when the keyboard opens for the
        // write-comment dialog.
        dialog.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        AppUtils.setLightStatusBar(dialog, true)
        return dialog
    }

    override fun onStart() {
        super.onStart()
        val reportData = AppUtils.getPageReportData(this)
        val pageInfo = reportData.pageInfo
        val startEvent = PageStartEvent(pageInfo.pageId, pageInfo.pageName, pageInfo.pageTitle, reportData.params)
        // The report handler is created lazily on first use and shared through ReportWorker, so
        // later starts and stops reuse the same thread.
        val handler = ReportWorker.workThreadHandler
            ?: Handler(CommonHelpers.newHandlerThread("big_data_work_thread").looper).also {
                ReportWorker.workThreadHandler = it
            }
        CommonHelpers.postPageStart(startEvent, handler)
    }

    override fun onStop() {
        super.onStop()
        val pageId = AppUtils.getPageId(this)
        // A page end is reported only when the page id is found in PageRegistry; otherwise nothing
        // is posted.
        PageRegistry.pages.firstOrNull { it.pageId == pageId }?.let { pageInfo ->
            val endEvent = PageEndEvent(pageInfo.pageId, pageInfo.pageName, pageInfo.pageTitle, null)
            val handler = ReportWorker.workThreadHandler
                ?: Handler(CommonHelpers.newHandlerThread("big_data_work_thread").looper).also {
                    ReportWorker.workThreadHandler = it
                }
            CommonHelpers.postPageEnd(endEvent, handler)
        }
    }

    fun show(manager: FragmentManager, shouldRefresh: Boolean) {
        // The flag must be set before showing, because initViews reads it once when the view is
        // created.
        this.shouldRefresh = shouldRefresh
        super.show(manager, "VideoCommentFragment")
    }

    private class SwitchObserver<T>(private val kind: Int, private val fragment: VideoCommentFragment) : Observer<T> {
        override fun onChanged(it: T) {
            when (kind) {
                0 -> {
                    // A login state change reloads the first page, since likes and ownership shown
                    // per comment can depend on the user.
                    fragment.initData()
                }

                1 -> {
                    fragment.mViewModel.updateZan(it as Int, true)
                }

                2 -> {
                    fragment.mViewModel.updateZan(it as Int, false)
                }

                3 -> {
                    fragment.mViewModel.removeComment((it as ArticleVideoComment).id)
                }

                4 -> {
                    val sub = it as SecondaryComment
                    val vm = fragment.mViewModel
                    vm.commentList.value?.let {
                        // A reply is attached only when its pingId matches a loaded top-level
                        // comment; replies to comments not yet paged in are dropped.
                        it.firstOrNull { comment -> sub.pingId == comment.id }?.run {
                            huifu += 1
                            secondaryComments.add(0, sub)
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
                            // Removal relies on SecondaryComment equality, but huifu is
                            // decremented whether or not the remove matched an element.
                            secondaryComments.remove(sub)
                            (vm.commentList as MutableLiveData).value = it
                        }
                    }
                }
            }
        }
    }

    companion object

}
