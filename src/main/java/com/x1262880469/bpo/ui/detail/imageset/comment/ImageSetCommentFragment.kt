/*
 * Shows the comment list for one image-set news item inside a full-height bottom-sheet dialog.
 * initViews wires the close and write buttons and builds the list adapter, initData asks the view
 * model to load comments by imageSet.newsId, and observeLoginState subscribes to view-model
 * LiveData and app-wide LiveEventBus events, pushing the results into the adapter and the load
 * service. Like, delete and reply events either go through the view model or edit the current list
 * in place and re-post it. onStart and onStop queue page start and end tasks on a worker thread.
 */
package com.x1262880469.bpo.ui.detail.imageset.comment

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.jeremyliao.liveeventbus.LiveEventBus
import com.x1262880469.bpo.R
import com.x1262880469.bpo.base.BaseBottomSheetVmFragment
import com.x1262880469.bpo.model.bean.ArticleVideoComment
import com.x1262880469.bpo.model.bean.News
import com.x1262880469.bpo.model.bean.SecondaryComment
import com.x1262880469.bpo.ui.detail.commentreply.CommentReplyFragment
import com.x1262880469.bpo.ui.play.pager.comment.CommentAdapter
import app.detail.comment.CommentImageSetAction
import app.detail.comment.CommentLoadMoreListener
import app.detail.comment.CommentReloadListener
import app.detail.comment.ImageSetCommentViewModel
import app.detail.comment.ShowCommentMenuAction
import app.ui.comment.WriteCommentDialog
import app.loadmore.LoadState
import app.loadsir.PageState
import app.track.PageRegistry
import app.report.init.SafeRunner as BigDataWorker
import app.report.init.PageUploadTask as PageEndTask
import app.report.init.PageCacheTask as PageStartTask
import l0.w.r
import unnamed.ImageSetCommentClickHandler

/**
 * 图集评论 BottomSheet。
 */
class ImageSetCommentFragment : BaseBottomSheetVmFragment<ImageSetCommentViewModel>() {

    /**
     * Must be assigned before the sheet is shown: initViews returns early without it, and initData
     * reads newsId with no check, so a missing value throws on first load.
     */
    lateinit var imageSet: News
    /**
     * Assigned in initViews only when rvComment is found; the observers and showCommentReply read
     * it directly and throw if it was never set.
     */
    lateinit var mAdapter: CommentAdapter

    /**
     * lazy keeps the first result, so the first access (the dataState observer) must come after
     * the view exists; otherwise a null view is passed and kept.
     */
    private val loadService by lazy {
        r.T().register(
            view?.findViewById<LinearLayout>(R.id.llContent),
            CommentReloadListener(this@ImageSetCommentFragment)
        )
    }

    companion object

    fun showCommentDialog(fm: FragmentManager) {
        show(fm, "ImageSetCommentFragment")
    }

    /** 打开指定位置主评论的回复弹窗 */
    fun showCommentReply(position: Int) {
        // Both bounds are checked so a stale position is ignored, e.g. with 3 items a position of
        // 3 opens nothing.
        if (position >= 0) {
            if (position < mAdapter.data.size) {
                // Assumes every adapter item is an ArticleVideoComment; any other item type fails
                // the cast.
                val comment = mAdapter.data[position] as ArticleVideoComment
                val replyFragment = CommentReplyFragment.newInstance(comment.id, 3)
                // The second argument is true when huifu, which the reply events below raise and
                // lower, is zero.
                replyFragment.showDialog(childFragmentManager, comment.huifu == 0, 0.0f, true)
            }
        }
    }

    override fun getLayoutResId() = R.layout.fragment_article_comment

    override fun getViewModelClass() = ImageSetCommentViewModel::class.java

    override fun initViews() {
        // Without imageSet no listeners or adapter are created, so the sheet stays inert.
        if (!this::imageSet.isInitialized) {
            return
        }
        view?.findViewById<ImageView>(R.id.ivCloseComment)?.setOnClickListener {
            dismiss()
        }
        view?.findViewById<TextView>(R.id.tvWriteComment)?.setOnClickListener {
            // Writing is allowed only when the page is neither loading nor in error and no
            // load-more is in progress.
            if (viewModel.dataState.value != PageState.LOADING
                && viewModel.dataState.value != PageState.ERROR
                && viewModel.loadState.value != LoadState.LOADING
            ) {
                WriteCommentDialog.show(requireContext(), listener = CommentImageSetAction(this@ImageSetCommentFragment))
            }
        }
        val rvComment = view?.findViewById<RecyclerView>(R.id.rvComment)
        rvComment?.let { recycler ->
            // 参数为列表项布局
            mAdapter = CommentAdapter(R.layout.item_user_comment).apply {
                onZanClick = ImageSetCommentClickHandler(0, this@ImageSetCommentFragment)
                // The report icon opens the report popup over itself, the delete icon asks before
                // deleting, and the comment text or its replies open the reply sheet.
                onReportClick = { position ->
                    recycler.findViewHolderForAdapterPosition(position)?.itemView
                        ?.findViewById<View>(R.id.ivReportComment)
                        ?.let { anchor -> ShowCommentMenuAction(this@ImageSetCommentFragment)(position, anchor) }
                }
                // The second callback argument is dropped; the handler receives only the position.
                onChildCommentClick = { position, _ ->
                    ImageSetCommentClickHandler(2, this@ImageSetCommentFragment)(position)
                }
                onDeleteClick = ImageSetCommentClickHandler(1, this@ImageSetCommentFragment)
                loadMoreModule.setOnLoadMoreListener(CommentLoadMoreListener(this@ImageSetCommentFragment))
            }
            recycler.adapter = mAdapter
            r.v1(recycler)
        }
    }

    override fun initData() {
        // Also re-run by the login-state event below, which reloads the whole list.
        viewModel.loadComments(imageSet.newsId, false)
    }

    /**
     * Observers use viewLifecycleOwner, so they stop when the sheet's view is destroyed.
     */
    override fun observeLoginState() {
        super.observeLoginState()
        viewModel.commentList.observe(viewLifecycleOwner) {
            // Replaces the whole adapter list on each emission.
            mAdapter.setList(it)
        }
        viewModel.updateCommentEvent.observe(viewLifecycleOwner) {
            // Updates one row by index; events with a null comment are ignored.
            it.comment?.let { comment -> mAdapter.setData(it.index, comment) }
        }
        viewModel.loadState.observe(viewLifecycleOwner) {
            r.N1(mAdapter, it)
        }
        viewModel.dataState.observe(viewLifecycleOwner) {
            r.J1(loadService, it)
        }
        viewModel.loadingStatus.observe(viewLifecycleOwner) {
            // Any emission scrolls to the top, whatever its value.
            view?.findViewById<RecyclerView>(R.id.rvComment)?.scrollToPosition(0)
        }
        LiveEventBus.get("user_login_state_changed", Boolean::class.javaObjectType)
            .observe(viewLifecycleOwner) {
                initData()
            }
        LiveEventBus.get("on_main_comment_zan", Int::class.javaObjectType)
            .observe(viewLifecycleOwner) {
                // Passes the event's Int value straight to the view model, with true for a like
                // and false below for an unlike.
                viewModel.updateLike(it, true)
            }
        LiveEventBus.get("on_main_comment_cancel_zan", Int::class.javaObjectType)
            .observe(viewLifecycleOwner) {
                viewModel.updateLike(it, false)
            }
        LiveEventBus.get("on_main_comment_deleted", ArticleVideoComment::class.java)
            .observe(viewLifecycleOwner) {
                viewModel.removeComment(it.id)
            }
        LiveEventBus.get("on_secondary_comment_published", SecondaryComment::class.java)
            .observe(viewLifecycleOwner) {
                // If no list is loaded or no main comment matches pingId, the event is ignored.
                val list = viewModel.commentList.value ?: return@observe
                val addTargetComment = list.find { comment -> comment.id == it.pingId } ?: return@observe
                // The matched comment is changed in place, e.g. huifu 2 becomes 3 and the new
                // reply is put first; re-posting the same list then makes the observer call
                // setList to redraw.
                addTargetComment.huifu++
                addTargetComment.secondaryComments = listOf(it) + addTargetComment.secondaryComments
                (viewModel.commentList as MutableLiveData).value = list
            }
        LiveEventBus.get("delete_secondary_comment", SecondaryComment::class.java)
            .observe(viewLifecycleOwner) {
                val list = viewModel.commentList.value ?: return@observe
                val deleteTargetComment = list.find { comment -> comment.id == it.pingId } ?: return@observe
                // huifu drops by one, e.g. 3 to 2, and the minus operator removes the first reply
                // equal to the event object, so removal depends on SecondaryComment equality.
                deleteTargetComment.huifu--
                deleteTargetComment.secondaryComments = deleteTargetComment.secondaryComments - it
                (viewModel.commentList as MutableLiveData).value = list
            }
    }

    /** 在工作线程上报页面开始 */
    override fun onStart() {
        super.onStart()
        val pageVisit = r.x(this)
        val pageInfo = pageVisit.pageInfo
        // Page data is read on the main thread and only the built task runs on the worker.
        BigDataWorker.runOnWorkThread(
            PageStartTask(pageInfo.pageId, pageInfo.pageName, pageInfo.pageType, pageVisit.extDataMap)
        )
    }

    /** 找到本页面的记录并在工作线程上报页面结束 */
    override fun onStop() {
        super.onStop()
        val pageId = r.v0(this)
        // If no registered page matches the id, no end event is sent.
        val topPage = PageRegistry.pages.find { it.pageId == pageId }
        topPage?.let {
            BigDataWorker.runOnWorkThread(PageEndTask(it.pageId, it.pageName, it.pageType, null))
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val bottomSheetDialog = super.onCreateDialog(savedInstanceState)
        // ADJUST_NOTHING keeps the sheet from resizing when the keyboard opens.
        bottomSheetDialog.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        r.Q1(bottomSheetDialog, false)
        return bottomSheetDialog
    }

    override fun isCompactTheme() = false

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The cast assumes onCreateDialog produced a BottomSheetDialog; forcing MATCH_PARENT on
        // the design_bottom_sheet container makes the sheet fill the screen height.
        val bottomSheet = (dialog as BottomSheetDialog).delegate.findViewById<View>(R.id.design_bottom_sheet)
        if (bottomSheet != null) {
            val lp = bottomSheet.layoutParams as ViewGroup.LayoutParams
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT
            bottomSheet.layoutParams = lp
        }
    }
}
