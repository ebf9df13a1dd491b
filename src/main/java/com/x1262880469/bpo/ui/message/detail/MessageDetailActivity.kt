/*
 * Shows the detail of one message: a header for the main comment and the item it belongs to,
 * followed by a paged list of replies. The Message Parcelable from the intent drives the loading:
 * initData passes it to the view model, and loadMore reads it again for each further page. View
 * model LiveData and LiveEventBus events are observed in observeLoginState and feed bindDetail,
 * the adapter and the load-state wrapper. Likes, deletes, reports and reply input go out through
 * listener and action objects that call back into this activity through its companion. onStart and
 * onStop post page tasks to a worker handler shared through SafeRunner.
 */
package com.x1262880469.bpo.ui.message.detail

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.jeremyliao.liveeventbus.LiveEventBus
import com.kingja.loadsir.core.LoadService
import com.x1262880469.bpo.App
import com.x1262880469.bpo.R
import com.x1262880469.bpo.base.BaseVmActivity
import com.x1262880469.bpo.common.dialog.CommonDialogFragment
import com.x1262880469.bpo.model.bean.ArticleVideoComment
import com.x1262880469.bpo.model.bean.Message
import com.x1262880469.bpo.model.bean.MessageDetail
import com.x1262880469.bpo.model.bean.News
import com.x1262880469.bpo.model.bean.SecondaryComment
import com.x1262880469.bpo.model.bean.Video
import com.x1262880469.bpo.ui.detail.commentreply.CommentReplyAdapter
import com.x1262880469.bpo.ui.detail.imageset.ImageSetActivity
import com.x1262880469.bpo.ui.detail.news.NewsDetailActivity
import com.x1262880469.bpo.ui.play.PlaySmallVideoActivity
import com.x1262880469.bpo.ui.play.pager.comment.ReportCommentPopup
import app.ad.ActivityNavigator
import app.ad.ImageOptions
import app.ad.ImageLoader
import app.comment.secondary.CommentLikeClickListener
import app.comment.secondary.CommentLikeStatClickListener
import app.comment.secondary.CommentLikeTrackClickListener
import app.comment.secondary.DeleteReplyAction
import app.comment.secondary.LikeCommentAction
import app.comment.secondary.MessageDetailViewModel
import app.comment.secondary.ReplyInputHandler
import app.comment.secondary.ReportCommentAction
import app.report.data.ClickReportData
import app.report.init.PageCacheTask
import app.report.init.PageUploadTask
import app.report.init.SafeRunner
import app.track.AnalyticsReporter
import app.track.PageRegistry
import app.ui.comment.WriteCommentDialog
import app.ui.text.SizeConstants
import app.util.CommonHelpers
import l0.w.r

/**
 * initView inflates four header views once and adds them to the adapter in the order article,
 * image set, video, reply. The first three start hidden, and bindDetail reveals the one that
 * matches the news channel; the reply header stays visible.
 */
@SuppressLint("InflateParams")
class MessageDetailActivity : BaseVmActivity<MessageDetailViewModel>() {

    companion object {
        // Entry points for the listeners in app.comment.secondary, which act on this screen.
        @JvmStatic
        fun loadMessageFromIntent(activity: MessageDetailActivity) = activity.loadMore()

        @JvmStatic
        fun openNewsDetail(activity: MessageDetailActivity) = activity.openNews()

        @JvmStatic
        fun openImageSet(activity: MessageDetailActivity) = activity.openImageSet()

        @JvmStatic
        fun openSmallVideo(activity: MessageDetailActivity) = activity.openVideo()

        @JvmStatic
        fun showReportPopup(activity: MessageDetailActivity, comment: SecondaryComment, view: View) =
            activity.showReportPopup(comment, view)
    }

    /**
     * Stays null until initView registers llContent, which is why the observers reach it through
     * safe calls.
     */
    private var loadService: LoadService<Any>? = null
    /**
     * Created in initView; the observers and the header setup reach it through safe calls.
     */
    private var adapter: CommentReplyAdapter? = null

    private var articleHeader: View? = null
    private var imageSetHeader: View? = null
    private var videoHeader: View? = null
    private var replyHeader: View? = null

    override fun getLayoutResId(): Int = R.layout.activity_message_detail

    override fun viewModelClass(): Class<MessageDetailViewModel> = MessageDetailViewModel::class.java

    override fun initData() {
        // loadMore reads this same extra again. When the extra is absent, nothing is requested.
        val message = intent.getParcelableExtra<Message>("param_message")
        if (message == null) return
        mViewModel.loadMessageDetail(message)
    }

    override fun onStart() {
        super.onStart()

        // The page id, name, type and extra map from r.w are copied into the cache task.
        val pageReportData = r.w(this, null, 1)
        val pageInfo = pageReportData.pageInfo
        val page = PageCacheTask(pageInfo.pageId, pageInfo.pageName, pageInfo.pageType, pageReportData.extDataMap)

        // The worker handler is created on first need and then shared through SafeRunner by
        // onStart and onStop. Whichever of them runs first starts the thread.
        if (SafeRunner.workThreadHandler == null) {
            val thread = CommonHelpers.startHandlerThread("big_data_work_thread")
            SafeRunner.workThreadHandler = Handler(thread.looper)
        }

        CommonHelpers.postTask(page, SafeRunner.workThreadHandler!!)
    }

    override fun onStop() {
        super.onStop()

        // The upload is posted only when the registry holds an entry whose page id equals
        // r.u0(this). With no match, onStop posts nothing.
        val pageId = r.u0(this)
        val pi = PageRegistry.pages.find {
            it.pageId == pageId
        }

        if (pi != null) {
            // Extra data is passed as null here, unlike the cache task posted in onStart.
            val page = PageUploadTask(pi.pageId, pi.pageName, pi.pageType, null)

            if (SafeRunner.workThreadHandler == null) {
                val thread = CommonHelpers.startHandlerThread("big_data_work_thread")
                SafeRunner.workThreadHandler = Handler(thread.looper)
            }

            CommonHelpers.postCallback(page, SafeRunner.workThreadHandler!!)
        }
    }

    override fun initView() {
        activity_ivBack_click()
        findViewById<TextView>(R.id.tvWriteComment).setOnClickListener {
            showWriteCommentDialog()
        }
        // Registering llContent hands it to the load-state wrapper. A reload calls initData again
        // through ReloadListener, which reads the intent extra anew.
        loadService = r.V(false, null, null, null, 15).register(
            findViewById<LinearLayout>(R.id.llContent),
            ReloadListener(this)
        )

        // Adapter callbacks route item events to this activity: load-more goes to loadMore, like
        // to zanReply, report to showReportPopup and delete to showDeleteDialog.
        adapter = CommentReplyAdapter(R.layout.item_comment_reply).apply {
            loadMoreModule.setOnLoadMoreListener(LoadMoreListener(this@MessageDetailActivity))
            onZanClick = { comment -> zanReply(comment) }
            onReportClick = { comment, view -> showReportPopup(comment, view) }
            onDeleteClick = { comment -> showDeleteDialog(comment) }
        }
        findViewById<RecyclerView>(R.id.rvMessageDetail).apply {
            adapter = this@MessageDetailActivity.adapter
        }

        val inflater = LayoutInflater.from(this)
        // Each header is inflated once without a parent. bindDetail later fills in whichever one
        // matches the news channel.
        articleHeader = inflater.inflate(R.layout.header_message_detail_article, null)
        imageSetHeader = inflater.inflate(R.layout.header_message_detail_image_set, null)
        videoHeader = inflater.inflate(R.layout.header_message_detail_video, null)
        replyHeader = inflater.inflate(R.layout.header_message_detail_reply, null)
        // The reply header is not hidden. The other three stay hidden until bindDetail shows one
        // of them.
        articleHeader?.isVisible = false
        imageSetHeader?.isVisible = false
        videoHeader?.isVisible = false

        // The headers appear in the adapter in the order of these calls. The views were assigned
        // just above, so they are non-null here.
        adapter?.addHeaderView(articleHeader!!)
        adapter?.addHeaderView(imageSetHeader!!)
        adapter?.addHeaderView(videoHeader!!)
        adapter?.addHeaderView(replyHeader!!)
    }

    private fun activity_ivBack_click() {
        findViewById<ImageView>(R.id.ivBack).setOnClickListener {
            finish()
        }
    }

    /**
     * Every observer is registered with this activity as its lifecycle owner.
     */
    override fun observeLoginState() {
        super.observeLoginState()

        mViewModel.messageDetail.observe(this) { detail ->
            bindDetail(detail)
        }

        // An empty reply list shows tvNoReply and hides tvAllReply; one or more replies do the
        // opposite. setList then replaces the adapter contents with the new list.
        mViewModel.replyList.observe(this) { replies ->
            replyHeader?.apply {
                findViewById<TextView>(R.id.tvAllReply).isVisible = replies.isNotEmpty()
                findViewById<TextView>(R.id.tvNoReply).isVisible = replies.isEmpty()
            }

            adapter?.setList(replies)
        }

        mViewModel.dataState.observe(this) { state ->
            loadService?.let { r.K1(it, state) }
        }

        mViewModel.loadState.observe(this) { loadState ->
            adapter?.let { r.N1(it, loadState) }
        }

        // The emitted value is not read, so every emission scrolls the list back to the top.
        mViewModel.isLoading.observe(this) { loading ->
            findViewById<RecyclerView>(R.id.rvMessageDetail)?.scrollToPosition(0)
        }

        // Each like event has two observers. This pair updates the main comment only when the id
        // matches it. The later pair passes the same id to updateReplyZan for the replies.
        LiveEventBus.get("on_main_comment_zan", Int::class.javaObjectType).observe(this) { id ->
            onMainCommentZanChanged(id, true)
        }
        LiveEventBus.get("on_main_comment_cancel_zan", Int::class.javaObjectType).observe(this) { id ->
            onMainCommentZanChanged(id, false)
        }

        // A deletion of the main comment made elsewhere closes this screen; see
        // onMainCommentDeleted.
        LiveEventBus.get("on_main_comment_deleted", ArticleVideoComment::class.java).observe(this) { comment ->
            onMainCommentDeleted(comment.id)
        }

        // Replies published or deleted from other screens are forwarded to the view model.
        LiveEventBus.get("on_secondary_comment_published", SecondaryComment::class.java).observe(this) { comment ->
            mViewModel.addReply(comment)
        }

        LiveEventBus.get("delete_secondary_comment", SecondaryComment::class.java).observe(this) { comment ->
            mViewModel.removeReply(comment)
        }

        LiveEventBus.get("on_main_comment_zan", Int::class.javaObjectType).observe(this) { id ->
            mViewModel.updateReplyZan(id, true)
        }

        LiveEventBus.get("on_main_comment_cancel_zan", Int::class.javaObjectType).observe(this) { id ->
            mViewModel.updateReplyZan(id, false)
        }
    }

    private fun showWriteCommentDialog() {
        WriteCommentDialog.show(this, listener = ReplyInputHandler(this))
    }

    private fun showReportPopup(comment: SecondaryComment, view: View) {
        // location[1] is the view's top edge on screen. For example, if r.y0 returns 2000, a view
        // at y 600 gives showBelow true and BOTTOM|START gravity, while a view at y 1400 gives
        // TOP|START.
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        // Comments in the upper half of the screen get the popup below them
        val showBelow = location[1] < r.y0(App.instance) / 2
        val gravity = if (showBelow) Gravity.BOTTOM or Gravity.START else Gravity.TOP or Gravity.START
        val popup = ReportCommentPopup(this)
        popup.setShowBelow(showBelow)
        // The report action receives the same placement values that are used to show this popup.
        popup.onReportListener = ReportCommentAction(popup, this, showBelow, comment, gravity, view)
        popup.setPopupGravity(gravity)
        popup.setOffsetX(SizeConstants.XLARGE_DP)
        popup.setOffsetY(SizeConstants.SMALL_DP)
        popup.showPopupWindow(view)
    }

    fun zanReply(comment: SecondaryComment) {
        // The like request runs only after requireLogin lets it through.
        requireLogin(LikeCommentAction(this, comment))
    }

    /**
     * Only the positive button has an action, DeleteReplyAction, which is bound to this activity
     * and the given reply.
     */
    fun showDeleteDialog(comment: SecondaryComment) {
        CommonDialogFragment().apply {
            messageRes = R.string.delete_comment_confirm
            negativeRes = R.string.cancel
            positiveRes = R.string.confirm
            titleRes = R.string.prompt
            positiveAction = DeleteReplyAction(this@MessageDetailActivity, comment)
        }.showDialog(supportFragmentManager)
    }

    /**
     * Does nothing until a detail with news is loaded. Otherwise it logs the click with the news
     * id and title, then opens the article and passes the source page id from r.u0.
     */
    private fun openNews() {
        val news = toNews() ?: return
        AnalyticsReporter.logEvent(
            ClickReportData(r.u0(this), "newsBtn", "eventClickNews", news.newsId, news.title, "news")
        )
        ActivityNavigator.startTopActivity(Intent(this, NewsDetailActivity::class.java).apply {
            putExtra("param_news", news)
            putExtra("param_news_form_page_id", r.u0(this@MessageDetailActivity))
        })
    }

    /**
     * Follows the same path as openNews, but logs the image-set button and opens ImageSetActivity
     * with its own extra keys.
     */
    private fun openImageSet() {
        val news = toNews() ?: return
        AnalyticsReporter.logEvent(
            ClickReportData(r.u0(this), "imageSetFavoriteBtn", "eventClickImageSetFavorite", news.newsId, news.title, "imageSet")
        )
        ActivityNavigator.startTopActivity(Intent(this, ImageSetActivity::class.java).apply {
            putExtra("param_imageset", news)
            putExtra("param_imageset_form_page_id", r.u0(this@MessageDetailActivity))
        })
    }

    /**
     * Builds the Video directly from the detail's news rather than through toNews, reusing its
     * numeric id, title, image and video. The click report receives the id as a string. No source
     * page id is passed, unlike the article and image set paths.
     */
    private fun openVideo() {
        val video = mViewModel.messageDetail.value?.news?.let {
            Video(it.id, it.title, it.image, video = it.video)
        } ?: return
        AnalyticsReporter.logEvent(
            ClickReportData(r.u0(this), "videoFavoriteBtn", "eventClickVideoFavorite", video.id.toString(), video.title, "video")
        )
        ActivityNavigator.startTopActivity(Intent(this, PlaySmallVideoActivity::class.java).apply {
            putExtra("param_single_small_video", video)
            putExtra("param_target", "play_single_small_video")
        })
    }

    /**
     * Reads the original message from the intent for each page request. Without the extra, the
     * load-more request is dropped.
     */
    private fun loadMore() {
        val message = intent.getParcelableExtra<Message>("param_message") ?: return
        mViewModel.loadMoreReplies(message)
    }

    /**
     * When the detail has no main comment, comparing the id with null is false, so a deletion
     * event does not close the screen in that state.
     */
    private fun onMainCommentDeleted(id: Int) {
        val detail = mViewModel.messageDetail.value ?: return
        if (id == detail.mainComment?.id) {
            finish()
        }
    }

    /**
     * The main comment's like state changes only for an event carrying its id. Events for other
     * ids are ignored here.
     */
    private fun onMainCommentZanChanged(id: Int, zan: Boolean) {
        val detail = mViewModel.messageDetail.value ?: return
        if (id == detail.mainComment?.id) {
            mViewModel.updateMainZan(zan)
        }
    }

    /**
     * Maps the detail's news into a News for the article and image set screens. The numeric id
     * becomes the string newsId, and myChannel is carried over as mychannel. Returns null until a
     * detail with news is loaded.
     */
    private fun toNews(): News? {
        val news = mViewModel.messageDetail.value?.news ?: return null
        return News(
            newsId = news.id.toString(),
            title = news.title,
            image = news.image,
            mychannel = news.myChannel,
            typeId = news.typeId
        )
    }

    /**
     * With no main comment, the write-comment button and the footer divider are hidden. The when
     * picks one header by news channel: 1 for article, 2 for image set, 4 for video. Any other
     * value, or a null news, shows none of them. Headers are only made visible here, never hidden
     * again.
     */
    private fun bindDetail(detail: MessageDetail) {
        findViewById<TextView>(R.id.tvWriteComment).isVisible = detail.mainComment != null
        findViewById<View>(R.id.vDividerFooter).isVisible = detail.mainComment != null

        when (detail.news?.myChannel) {
            1 -> {
                articleHeader?.run {
                    isVisible = true
                    // A null main comment swaps the comment block for the deleted notice. The
                    // fields below still bind, receiving null or 0 through the safe calls.
                    findViewById<ConstraintLayout>(R.id.clArticle).isVisible = detail.mainComment != null
                    findViewById<TextView>(R.id.tvArticleMainCommentDeleted).isVisible = detail.mainComment == null

                    findViewById<ImageView>(R.id.ivArticleAvatar).loadImage(
                        detail.mainComment?.member?.img,
                        ImageOptions().apply {
                            placeholderRes = R.drawable.icon_head_default
                            errorRes = R.drawable.icon_head_default
                            fallbackRes = R.drawable.icon_head_default
                            circleCrop = true
                        },
                        context = context,
                        width = 80,
                        height = 80
                    )
                    findViewById<TextView>(R.id.tvArticleNickname).text = detail.mainComment?.member?.nickname
                    findViewById<TextView>(R.id.tvArticleTime).text = detail.mainComment?.time
                    // A mine value of 1 marks the like icon as selected; any other value, or a
                    // missing comment, leaves it unselected. The count falls back to 0.
                    findViewById<ImageView>(R.id.ivArticleZan).isSelected = detail.mainComment?.mine == 1
                    r.O1(findViewById<TextView>(R.id.tvArticleZanCount), detail.mainComment?.zan ?: 0)
                    findViewById<TextView>(R.id.tvArticleComment).text = detail.mainComment?.content
                    // The thumbnail is hidden when the news image is null or empty, though
                    // loadImage below is still called with that value.
                    findViewById<ImageView>(R.id.tvArticleImg).isVisible = !detail.news?.image.isNullOrEmpty()
                    findViewById<LinearLayout>(R.id.llArticleMessageDetail).isVisible = detail.news != null
                    findViewById<TextView>(R.id.tvArticleNewsDeleted).isVisible = detail.news == null
                    findViewById<ImageView>(R.id.tvArticleImg).loadImage(
                        detail.news?.image,
                        ImageOptions().apply {
                            cornerRadius = SizeConstants.SMALL_DP
                            placeholderRes = R.drawable.bg_card_rectangle
                            errorRes = R.drawable.bg_card_rectangle
                            fallbackRes = R.drawable.bg_card_rectangle
                            centerCrop = true
                        },
                        context = context,
                        width = 140,
                        height = 140
                    )
                    findViewById<TextView>(R.id.tvArticleTitle).text = detail.news?.title

                    // Each channel uses its own listener class for the like tap, built with the
                    // detail as it is at this moment. A later emission sets a fresh listener.
                    findViewById<LinearLayout>(R.id.llArticleZan).setOnClickListener(CommentLikeClickListener(this@MessageDetailActivity, detail))
                    findViewById<LinearLayout>(R.id.llArticleMessageDetail).setOnClickListener { openNews() }
                }
            }

            // The video header has no title field and no toggle for thumbnail visibility. Its
            // thumbnail is requested at 140 by 200, and the tap target is flVideoMessageDetail.
            4 -> {
                videoHeader?.run {
                    isVisible = true
                    findViewById<ConstraintLayout>(R.id.clVideo).isVisible = detail.mainComment != null
                    findViewById<TextView>(R.id.tvVideoMainCommentDeleted).isVisible = detail.mainComment == null

                    findViewById<ImageView>(R.id.ivVideoAvatar).loadImage(
                        detail.mainComment?.member?.img,
                        ImageOptions().apply {
                            placeholderRes = R.drawable.icon_head_default
                            errorRes = R.drawable.icon_head_default
                            fallbackRes = R.drawable.icon_head_default
                            circleCrop = true
                        },
                        context = context,
                        width = 80,
                        height = 80
                    )
                    findViewById<TextView>(R.id.tvVideoNickname).text = detail.mainComment?.member?.nickname
                    findViewById<TextView>(R.id.tvVideoTime).text = detail.mainComment?.time
                    findViewById<ImageView>(R.id.ivVideoZan).isSelected = detail.mainComment?.mine == 1
                    r.O1(findViewById<TextView>(R.id.tvVideoZanCount), detail.mainComment?.zan ?: 0)
                    findViewById<TextView>(R.id.tvVideoComment).text = detail.mainComment?.content
                    findViewById<FrameLayout>(R.id.flVideoContent).isVisible = detail.news != null
                    findViewById<TextView>(R.id.tvVideoNewsDeleted).isVisible = detail.news == null
                    findViewById<ImageView>(R.id.tvVideoImg).loadImage(
                        detail.news?.image,
                        ImageOptions().apply {
                            cornerRadius = SizeConstants.SMALL_DP
                            placeholderRes = R.drawable.bg_card_rectangle
                            errorRes = R.drawable.bg_card_rectangle
                            fallbackRes = R.drawable.bg_card_rectangle
                            centerCrop = true
                        },
                        context = context,
                        width = 140,
                        height = 200
                    )

                    findViewById<LinearLayout>(R.id.llVideoZan).setOnClickListener(CommentLikeTrackClickListener(this@MessageDetailActivity, detail))
                    findViewById<FrameLayout>(R.id.flVideoMessageDetail).setOnClickListener { openVideo() }
                }
            }

            // Mirrors the article branch with image-set views. A tap on the content block opens
            // openImageSet instead of openNews.
            2 -> {
                imageSetHeader?.run {
                    isVisible = true
                    findViewById<ConstraintLayout>(R.id.clImageSet).isVisible = detail.mainComment != null
                    findViewById<TextView>(R.id.tvImageSetMainCommentDeleted).isVisible = detail.mainComment == null

                    findViewById<ImageView>(R.id.ivImageSetAvatar).loadImage(
                        detail.mainComment?.member?.img,
                        ImageOptions().apply {
                            placeholderRes = R.drawable.icon_head_default
                            errorRes = R.drawable.icon_head_default
                            fallbackRes = R.drawable.icon_head_default
                            circleCrop = true
                        },
                        context = context,
                        width = 80,
                        height = 80
                    )
                    findViewById<TextView>(R.id.tvImageSetNickname).text = detail.mainComment?.member?.nickname
                    findViewById<TextView>(R.id.tvImageSetTime).text = detail.mainComment?.time
                    findViewById<ImageView>(R.id.ivImageSetZan).isSelected = detail.mainComment?.mine == 1
                    r.O1(findViewById<TextView>(R.id.tvImageSetZanCount), detail.mainComment?.zan ?: 0)
                    findViewById<TextView>(R.id.tvImageSetComment).text = detail.mainComment?.content
                    findViewById<ImageView>(R.id.tvImageSetImg).isVisible = !detail.news?.image.isNullOrEmpty()
                    findViewById<LinearLayout>(R.id.llImageSetMessageDetail).isVisible = detail.news != null
                    findViewById<TextView>(R.id.tvImageSetNewsDeleted).isVisible = detail.news == null
                    findViewById<ImageView>(R.id.tvImageSetImg).loadImage(
                        detail.news?.image,
                        ImageOptions().apply {
                            cornerRadius = SizeConstants.SMALL_DP
                            placeholderRes = R.drawable.bg_card_rectangle
                            errorRes = R.drawable.bg_card_rectangle
                            fallbackRes = R.drawable.bg_card_rectangle
                            centerCrop = true
                        },
                        context = context,
                        width = 140,
                        height = 140
                    )
                    findViewById<TextView>(R.id.tvImageSetTitle).text = detail.news?.title

                    findViewById<LinearLayout>(R.id.llImageSetZan).setOnClickListener(CommentLikeStatClickListener(this@MessageDetailActivity, detail))
                    findViewById<LinearLayout>(R.id.llImageSetMessageDetail).setOnClickListener { openImageSet() }
                }
            }
        }
    }

    /**
     * Load-more events from the adapter reach loadMore through the activity passed in.
     */
    private inner class LoadMoreListener(private val activity: MessageDetailActivity) : com.chad.library.adapter.base.listener.OnLoadMoreListener {
        override fun onLoadMore() {
            activity.loadMore()
        }
    }

    /**
     * A reload from the load-state page repeats the first load through initData.
     */
    private class ReloadListener(private val activity: MessageDetailActivity) : com.kingja.loadsir.callback.Callback.OnReloadListener {
        override fun onReload(v: View?) {
            activity.initData()
        }
    }
}

/**
 * Forwards to ImageLoader with the given options, context, width and height unchanged.
 */
private fun ImageView.loadImage(url: String?, options: ImageOptions, context: Context, width: Int, height: Int) =
    ImageLoader.loadImageWithOptions(this, url, options, context = context, width = width, height = height)
