/*
 * The sheet reads its comment id, content type, writer flag and height ratio from its arguments.
 * initViews wires the close button, the writer, load-more and the row callbacks. The header row is
 * kept hidden until the ViewModel publishes the main comment, and initData then loads the first
 * page. LiveData observers bind the header, the reply list and the load states, and they close the
 * sheet when the main comment is gone. Public methods are the targets of the listener and action
 * objects; page start and stop are posted to SafeRunner.
 */
package com.x1262880469.bpo.ui.detail.commentreply

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.jeremyliao.liveeventbus.LiveEventBus
import com.kingja.loadsir.core.LoadService
import com.x1262880469.bpo.App
import com.x1262880469.bpo.R
import com.x1262880469.bpo.base.BaseBottomSheetVmFragment
import com.x1262880469.bpo.common.dialog.CommonDialogFragment
import com.x1262880469.bpo.model.bean.ReplyPage
import com.x1262880469.bpo.model.bean.SecondaryComment
import com.x1262880469.bpo.model.bean.UserInfo
import com.x1262880469.bpo.ui.play.pager.comment.ReportCommentPopup
import app.ad.ImageLoader
import app.ad.MoshiHolder
import app.comment.reply.CommentClickAction
import app.comment.reply.DeleteMainCommentAction
import app.comment.reply.DeleteSecondaryCommentAction
import app.comment.reply.FragmentRunnable
import app.comment.reply.LoadMoreListener
import app.comment.reply.MarkMineCommentAction
import app.comment.reply.ReloadListener
import app.comment.reply.ReplyClickListener
import app.comment.reply.ReplyPageLoadAction
import app.comment.reply.ReplyViewModel
import app.comment.reply.ReportClickListener
import app.comment.reply.ReportCommentPopupAction
import app.comment.reply.ReportDialogClickAction
import app.comment.reply.ReportReplyPopupAction
import app.comment.reply.ViewClickListener
import app.report.init.PageCacheTask
import app.report.init.PageUploadTask
import app.report.init.SafeRunner
import app.track.PageRegistry
import app.ui.comment.WriteCommentDialog
import app.ui.text.SizeConstants
import l0.w.r
import unnamed.CommentReplyCallbackLambda

/**
 * 评论回复 BottomSheet：顶部为主评论，下面是分页的回复列表，底部可写回复。
 * type 为主评论所属内容：1 文章，2 视频，3 图集。
 */
class CommentReplyFragment : BaseBottomSheetVmFragment<ReplyViewModel>() {

    /**
     * Argument keys. Id and type come from newInstance; the writer flag and the height ratio are
     * added by showDialog.
     */
    companion object factory {
        private const val PARAM_COMMENT_ID = "param_comment_id"
        private const val PARAM_COMMENT_TYPE = "param_comment_type"
        private const val PARAM_OPEN_WRITER = "param_open_writer"
        private const val PARAM_HEIGHT_RATIO = "param_height_ratio"

        /**
         * Only the id and the type are set here, so showDialog has to be used for the writer flag
         * and the height.
         */
        fun newInstance(commentId: Int, type: Int): CommentReplyFragment {
            return CommentReplyFragment().apply {
                arguments = Bundle().apply {
                    putInt(PARAM_COMMENT_ID, commentId)
                    putInt(PARAM_COMMENT_TYPE, type)
                }
            }
        }
    }

    /**
     * Falls back to 0 when the fragment has no arguments.
     */
    private val commentId: Int get() = arguments?.getInt(PARAM_COMMENT_ID) ?: 0

    private val commentType: Int get() = arguments?.getInt(PARAM_COMMENT_TYPE) ?: 0

    /**
     * 埋点中的内容类型
     */
    val commentTypeName: String
        get() = when (commentType) {
            1 -> "news"
            2 -> "video"
            3 -> "imageSet"
            else -> ""
        }

    private var adapter: CommentReplyAdapter? = null
    private var header: View? = null
    private var loadService: LoadService<Any>? = null

    /**
     * Shows the sheet. [openWriter] opens the reply writer once the sheet is up (the comment has
     * no reply yet); [heightRatio] is the sheet height as a share of the screen, 0 for full
     * height; [nested] is true when shown from another sheet's child fragment manager.
     */
    fun showDialog(fm: FragmentManager, openWriter: Boolean, heightRatio: Float = 0f, nested: Boolean = false) {
        // Kept in the arguments, so a recreated sheet keeps its height.
        arguments = (arguments ?: Bundle()).apply {
            putBoolean(PARAM_OPEN_WRITER, openWriter)
            putFloat(PARAM_HEIGHT_RATIO, heightRatio)
        }
        show(fm, "CommentReplyFragment")
    }

    override fun getLayoutResId() = R.layout.fragment_comment_reply

    override fun getViewModelClass() = ReplyViewModel::class.java

    override fun isCompactTheme() = false

    /**
     * Example: the default ratio 0 makes the sheet full screen, while 0.6 does not.
     */
    override fun isFullScreen() = (arguments?.getFloat(PARAM_HEIGHT_RATIO) ?: 0f) <= 0f

    override fun initViews() {
        val root = requireView()
        root.findViewById<ImageView>(R.id.ivCloseComment).setOnClickListener { dismiss() }
        root.findViewById<TextView>(R.id.tvWriteComment).setOnClickListener { showWriteDialog() }
        loadService = r.V().register(root.findViewById<LinearLayout>(R.id.llContent), ReloadListener(this))

        val rvComment = root.findViewById<RecyclerView>(R.id.rvComment)
        // The main comment heads the list and uses the same row layout as the replies.
        header = LayoutInflater.from(requireContext()).inflate(R.layout.item_comment_reply, rvComment, false)
        adapter = CommentReplyAdapter(R.layout.item_comment_reply).apply {
            loadMoreModule.setOnLoadMoreListener(LoadMoreListener(this@CommentReplyFragment))
            // The same callback class is used for both; it is created with a different number and
            // this fragment.
            onZanClick = CommentReplyCallbackLambda(1, this@CommentReplyFragment)
            onDeleteClick = CommentReplyCallbackLambda(0, this@CommentReplyFragment)
            onReportClick = CommentClickAction(this@CommentReplyFragment)
            addHeaderView(header!!)
            // The header stays hidden until the main comment has loaded.
            header!!.isVisible = false
        }
        rvComment.adapter = adapter
        r.v1(rvComment)

        // A comment without replies opens the writer right away.
        if (arguments?.getBoolean(PARAM_OPEN_WRITER) == true) {
            // Cleared before posting, so a view rebuilt later does not open the writer again.
            arguments?.putBoolean(PARAM_OPEN_WRITER, false)
            // Runs runDelayedTask after 300 ms, once the sheet has had time to appear.
            root.postDelayed(FragmentRunnable(this), 300)
        }
    }

    override fun initData() {
        // false here is the first load; loadComment passes true for later pages.
        viewModel.loadReplies(commentId, false)
    }

    /**
     * 加载下一页回复
     */
    fun loadComment() {
        viewModel.loadReplies(commentId, true)
    }

    /**
     * Runs the task posted in [initViews]: opens the reply writer.
     */
    fun runDelayedTask() {
        // The isAdded check keeps a late callback from reaching requireContext after the fragment
        // is detached, which would throw.
        if (isAdded) showWriteDialog()
    }

    private fun showWriteDialog() {
        WriteCommentDialog.show(requireContext(), listener = ReportDialogClickAction(this))
    }

    override fun observeLoginState() {
        super.observeLoginState()
        // Bound to viewLifecycleOwner, so these observers stop when the view is destroyed and the
        // cleared fields are not used afterwards.
        viewModel.replyPage.observe(viewLifecycleOwner) { page ->
            page?.let { bindMainComment(it) }
        }
        viewModel.replyList.observe(viewLifecycleOwner) {
            // Each emission replaces the whole list.
            adapter?.setList(it)
        }
        viewModel.loadState.observe(viewLifecycleOwner) { state ->
            adapter?.let { r.N1(it, state) }
        }
        viewModel.dataState.observe(viewLifecycleOwner) { state ->
            loadService?.let { r.K1(it, state) }
        }
        viewModel.publishSuccess.observe(viewLifecycleOwner) {
            // A reply that was just published is brought into view by returning to the top.
            view?.findViewById<RecyclerView>(R.id.rvComment)?.scrollToPosition(0)
        }
        // A deleted main comment (deleted now, or already gone on the server) closes the sheet.
        viewModel.refreshed.observe(viewLifecycleOwner) {
            if (it) dismiss()
        }
        viewModel.deleted.observe(viewLifecycleOwner) {
            if (it) dismiss()
        }
        // Like and delete state depend on the user, so a login change reloads the replies.
        LiveEventBus.get("user_login_state_changed", Boolean::class.javaObjectType)
            .observe(viewLifecycleOwner) {
                // Calls initData, which loads the first page again.
                initData()
            }
    }

    private fun bindMainComment(page: ReplyPage) {
        val headerView = header ?: return
        headerView.isVisible = true
        val userInfo = storedUser()
        // With no stored user, isMine is false, so the report button shows instead of delete.
        val isMine = userInfo != null && page.uid == userInfo.id
        // A missing avatar is passed as an empty string.
        ImageLoader.loadImage(headerView.findViewById(R.id.ivAvatar), page.pingUserInfo?.img ?: "")
        headerView.findViewById<TextView>(R.id.tvNickname).text = page.pingUserInfo?.nickname
        headerView.findViewById<TextView>(R.id.tvComment).text = page.content
        headerView.findViewById<TextView>(R.id.tvTime).text = page.time
        // mine == 1 is drawn as the selected like state.
        headerView.findViewById<ImageView>(R.id.ivZan).isSelected = page.mine == 1
        r.O1(headerView.findViewById(R.id.tvZanCount), page.zan)
        // The author may delete the main comment; anyone else may report it.
        headerView.findViewById<ImageView>(R.id.ivReportComment).isVisible = !isMine
        headerView.findViewById<ImageView>(R.id.ivDeleteComment).isVisible = isMine
        // All three handlers get the same page, ownership flag and user, captured at bind time;
        // the next page emission binds them again.
        headerView.findViewById<LinearLayout>(R.id.llZan)
            .setOnClickListener(ReplyClickListener(this, isMine, page, userInfo))
        headerView.findViewById<ImageView>(R.id.ivDeleteComment)
            .setOnClickListener(ReportClickListener(this, isMine, page, userInfo))
        headerView.findViewById<ImageView>(R.id.ivReportComment)
            .setOnClickListener(ViewClickListener(this, isMine, page, userInfo))
    }

    /**
     * 点赞或取消点赞主评论
     */
    fun likeComment() {
        val page = viewModel.replyPage.value ?: return
        // Passes true when mine is 0, which is the unselected like state set in bindMainComment.
        requireLogin(ReplyPageLoadAction(this, page.mine == 0))
    }

    /**
     * 点赞或取消点赞一条回复
     */
    fun onCommentReply(reply: SecondaryComment) {
        // As for the main comment, true is passed when this reply's mine is 0.
        requireLogin(MarkMineCommentAction(this, reply, reply.mine == 0))
    }

    /**
     * 删除主评论前确认
     */
    fun showConfirmDialog() {
        val dialog = CommonDialogFragment()
        dialog.messageRes = R.string.confirm_delete_this_one_comment
        dialog.negativeRes = R.string.cancel
        dialog.positiveRes = R.string.confirm
        dialog.positiveAction = DeleteMainCommentAction(dialog, this)
        // The child fragment manager ties the dialog to this sheet.
        dialog.showDialog(childFragmentManager)
    }

    /**
     * 删除回复前确认
     */
    fun showConfirmDialogForComment(reply: SecondaryComment) {
        val dialog = CommonDialogFragment()
        dialog.messageRes = R.string.confirm_delete_this_one_comment
        dialog.negativeRes = R.string.cancel
        dialog.positiveRes = R.string.confirm
        dialog.positiveAction = DeleteSecondaryCommentAction(dialog, this, reply)
        dialog.showDialog(childFragmentManager)
    }

    /**
     * 举报主评论：弹窗锚定在主评论的举报按钮上
     */
    fun showReportPopupAtTop(anchor: View) {
        // Position and gravity are worked out before the activity check, from the anchor as it is
        // now.
        val isInUpperHalf = isInUpperHalf(anchor)
        val gravity = popupGravity(isInUpperHalf)
        // No popup is shown while the activity is finishing or when the fragment has no activity.
        val activity = activity?.takeIf { !it.isFinishing } ?: return
        ReportCommentPopup(activity).apply {
            setShowBelow(isInUpperHalf)
            onReportListener = ReportReplyPopupAction(this, this@CommentReplyFragment, isInUpperHalf, gravity)
            showAt(this, anchor, gravity)
        }
    }

    /**
     * 举报一条回复：弹窗锚定在该行的举报按钮上
     */
    fun showReportPopupAtBottom(reply: SecondaryComment, anchor: View) {
        val isInUpperHalf = isInUpperHalf(anchor)
        val gravity = popupGravity(isInUpperHalf)
        val activity = activity?.takeIf { !it.isFinishing } ?: return
        ReportCommentPopup(activity).apply {
            setShowBelow(isInUpperHalf)
            // Same as the main-comment case, except that the reply is also handed to the action.
            onReportListener = ReportCommentPopupAction(this, this@CommentReplyFragment, isInUpperHalf, reply, gravity)
            showAt(this, anchor, gravity)
        }
    }

    // An anchor in the upper half of the screen gets the popup below it.
    private fun isInUpperHalf(anchor: View): Boolean {
        val loc = IntArray(2)
        anchor.getLocationOnScreen(loc)
        // The anchor's top on screen is compared with half the value returned by r.y0.
        return loc[1] < r.y0(App.instance) / 2
    }

    private fun popupGravity(isInUpperHalf: Boolean) =
        if (isInUpperHalf) Gravity.START or Gravity.BOTTOM else Gravity.TOP or Gravity.START

    private fun showAt(popup: ReportCommentPopup, anchor: View, gravity: Int) {
        popup.setPopupGravity(gravity)
        // Both report popups use the same offsets from the anchor.
        popup.setOffsetX(SizeConstants.XLARGE_DP)
        popup.setOffsetY(SizeConstants.SMALL_DP)
        popup.showPopupWindow(anchor)
    }

    private fun storedUser(): UserInfo? {
        // An empty default means that having no stored user skips parsing.
        val userInfoStr = r.A0("sp_user_info", App.instance, "userInfo", "")
        return if (userInfoStr.isNotEmpty()) {
            try {
                MoshiHolder.moshi.adapter(UserInfo::class.java).fromJson(userInfoStr)
            } catch (e: Exception) {
                null
            }
        } else null
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // The sheet keeps its size while the keyboard is up for the reply writer.
        dialog.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        return dialog
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val ratio = arguments?.getFloat(PARAM_HEIGHT_RATIO) ?: 0f
        // A ratio of 0 or less leaves the full-screen height from isFullScreen.
        if (ratio > 0f) {
            // design_bottom_sheet is the Material dialog's sheet container, so its layout params
            // set the sheet height.
            val bottomSheet = (dialog as? BottomSheetDialog)?.delegate?.findViewById<View>(R.id.design_bottom_sheet)
            bottomSheet?.let {
                val layoutParams = it.layoutParams
                // Example: ratio 0.6 and 2000 from r.y0 give 1200 px.
                layoutParams.height = (r.y0(App.instance) * ratio).toInt()
                it.layoutParams = layoutParams
            }
        }
    }

    /** 在工作线程上报页面开始 */
    override fun onStart() {
        super.onStart()
        val pageVisit = r.x(this)
        val pageInfo = pageVisit.pageInfo
        SafeRunner.post(PageCacheTask(pageInfo.pageId, pageInfo.pageName, pageInfo.pageType, pageVisit.extDataMap))
    }

    /** 在工作线程上报页面结束 */
    override fun onStop() {
        super.onStop()
        val pageId = r.v0(this)
        // A stop is reported only when a page in PageRegistry has the id from r.v0; otherwise
        // nothing is posted.
        PageRegistry.pages.find { it.pageId == pageId }?.let {
            SafeRunner.post(PageUploadTask(it.pageId, it.pageName, it.pageType, null))
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The fragment outlives its view, so references into the old view are dropped here.
        header = null
        adapter = null
        loadService = null
    }
}
