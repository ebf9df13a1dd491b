/*
 * Shows the user's own comments in a paged list with pull-to-refresh, load-more and a multi-select
 * delete mode, and reports page start and stop on a shared background handler. User actions call
 * viewModel.loadComments with two flags: the swipe refresh passes true first and load-more passes
 * true second. The view model's LiveData values flow back through the observers in
 * observeLoginState into the adapter, the refresh spinner, the LoadSir state views and a progress
 * dialog. Delete mode is a set of view changes that the cancel button undoes, and a finished
 * delete goes through that same cancel path.
 */
package com.x1262880469.bpo.ui.mycomment

import android.content.Intent
import android.os.Handler
import android.os.HandlerThread
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import app.loadsir.EmptyCallback
import app.loadsir.LoadingCallback
import app.loadsir.PageState
import app.ad.ActivityNavigator
import app.track.AnalyticsReporter
import app.track.PageRegistry
import app.report.data.ClickReportData
import app.loadsir.ErrorCallback
import app.mycomment.list.ClearAllCallback
import app.mycomment.list.DeleteSelectedAction
import app.mycomment.list.MyCommentViewModel
import app.report.init.PageUploadTask as PageEndTask
import app.report.init.PageCacheTask as PageStartTask
import app.report.init.SafeRunnable
import app.report.init.SafeRunner as WorkThread
import com.chad.library.adapter.base.listener.OnLoadMoreListener
import com.jeremyliao.liveeventbus.LiveEventBus
import com.kingja.loadsir.core.LoadSir
import com.x1262880469.bpo.R
import com.x1262880469.bpo.base.BaseVmActivity
import com.x1262880469.bpo.common.dialog.CommonDialogFragment
import com.x1262880469.bpo.model.bean.ArticleVideoComment
import com.x1262880469.bpo.model.bean.MyComment
import com.x1262880469.bpo.model.bean.News
import com.x1262880469.bpo.model.bean.Video
import com.x1262880469.bpo.ui.detail.imageset.ImageSetActivity
import com.x1262880469.bpo.ui.detail.news.NewsDetailActivity
import com.x1262880469.bpo.ui.play.PlaySmallVideoActivity
import kotlinx.android.synthetic.main.activity_my_comment.*
import l0.w.r

class MyCommentActivity : BaseVmActivity<MyCommentViewModel>() {

    /**
     * Assigned in initView, so the delete icon's handler checks isInitialized before reading the
     * adapter's data.
     */
    private lateinit var mAdapter: MyCommentAdapter

    /**
     * Lazy, so flMyComment is wrapped only when dataState first emits, and EmptyCallback is the
     * default view until then. The registration's reload listener repeats the initial load with
     * both flags false.
     */
    private val loadService by lazy {
        LoadSir.Builder()
            .addCallback(EmptyCallback())
            .addCallback(ErrorCallback())
            .addCallback(LoadingCallback())
            .setDefaultCallback(EmptyCallback::class.java)
            .build()
            .register(flMyComment) {
                viewModel.loadComments(false, false)
            }
    }

    override fun getLayoutResId(): Int = R.layout.activity_my_comment

    override fun viewModelClass(): Class<MyCommentViewModel> = MyCommentViewModel::class.java

    /**
     * Set true when selection starts and false on cancel, alongside mAdapter.selectMode.
     */
    private var deleteMode = false

    /**
     * Same call as the LoadSir reload and event-bus paths: neither refresh nor load-more.
     */
    override fun initData() {
        viewModel.loadComments(false, false)
    }

    /**
     * Builds a page-start task from the page data and posts it wrapped in SafeRunnable, so the
     * reporting work runs on the worker thread rather than the main thread.
     */
    override fun onStart() {
        super.onStart()
        val pageData = r.w(this, null, 1)
        val page = pageData.pageInfo
        val task = PageStartTask(page.pageId, page.pageName, page.pageType, pageData.extDataMap)
        // The reporting worker thread is created lazily on first use
        if (WorkThread.workThreadHandler == null) {
            // onStop uses the same null check and thread name, so whichever callback runs first
            // creates the thread and the other reuses its handler.
            val thread = HandlerThread("big_data_work_thread").apply { start() }
            WorkThread.workThreadHandler = Handler(thread.looper)
        }
        WorkThread.workThreadHandler!!.post(SafeRunnable(task))
    }

    override fun onStop() {
        super.onStop()
        val pageId = r.u0(this)
        // A page-end task is posted only when PageRegistry holds a page with the matching id;
        // otherwise onStop reports nothing.
        val page = PageRegistry.pages.firstOrNull { it.pageId == pageId }
        if (page != null) {
            // Unlike the start task, no extra data map is sent.
            val task = PageEndTask(page.pageId, page.pageName, page.pageType, null)
            if (WorkThread.workThreadHandler == null) {
                val thread = HandlerThread("big_data_work_thread").apply { start() }
                WorkThread.workThreadHandler = Handler(thread.looper)
            }
            WorkThread.workThreadHandler!!.post(SafeRunnable(task))
        }
    }

    override fun initView() {
        ivBack.setOnClickListener {
            finish()
        }
        ivDelete.setOnClickListener {
            // With no adapter or an empty list the icon does nothing, so selection never starts on
            // an empty page.
            if (this::mAdapter.isInitialized && mAdapter.data.isNotEmpty()) {
                deleteMode = true
                llDelete.visibility = View.VISIBLE
                mAdapter.selectMode = true
                mAdapter.notifyDataSetChanged()
                ivDelete.visibility = View.GONE
                tvCancelDelete.visibility = View.VISIBLE
            }
        }
        // Undoes each of the five view changes made when delete mode was entered.
        tvCancelDelete.setOnClickListener {
            deleteMode = false
            llDelete.visibility = View.GONE
            mAdapter.selectMode = false
            mAdapter.notifyDataSetChanged()
            ivDelete.visibility = View.VISIBLE
            tvCancelDelete.visibility = View.GONE
        }
        srlMyComment.setColorSchemeColors(ContextCompat.getColor(this, R.color.colorPrimary))
        // The refreshingState observer turns the spinner off again.
        srlMyComment.setOnRefreshListener { viewModel.loadComments(true, false) }

        mAdapter = MyCommentAdapter()
        mAdapter.loadMoreModule.setOnLoadMoreListener(OnLoadMoreListener {
            viewModel.loadComments(false, true)
        })
        // The bounds check drops stale positions; for example, position 5 on a 5-item list is
        // ignored.
        mAdapter.onItemClickListener = { position ->
            if (position in 0 until mAdapter.data.size) {
                val myComment = mAdapter.data[position]
                // Channel 2 opens the image set with the fixed source "my_comment_page". Any other
                // value opens news detail with the id from r.u0. In both branches the same News
                // object is first logged in also and then passed on by let.
                if (myComment.myChannel == 2) {
                    myComment.toNews().also { news ->
                        AnalyticsReporter.logEvent(
                            ClickReportData(
                                pageId = r.u0(this@MyCommentActivity),
                                eventId = "imageSetBtn",
                                eventType = "eventClickImageSet",
                                targetId = news.newsId,
                                targetName = news.title,
                                targetType = "imageSet"
                            )
                        )
                    }.let { news ->
                        ActivityNavigator.startTopActivity(Intent(this@MyCommentActivity, ImageSetActivity::class.java).apply {
                            putExtra("param_imageset", news)
                            putExtra("param_imageset_form_page_id", "my_comment_page")
                        })
                    }
                } else {
                    myComment.toNews().also { news ->
                        AnalyticsReporter.logEvent(
                            ClickReportData(
                                pageId = r.u0(this@MyCommentActivity),
                                eventId = "newsBtn",
                                eventType = "eventClickNews",
                                targetId = news.newsId,
                                targetName = news.title,
                                targetType = "news"
                            )
                        )
                    }.let { news ->
                        ActivityNavigator.startTopActivity(Intent(this@MyCommentActivity, NewsDetailActivity::class.java).apply {
                            putExtra("param_news", news)
                            putExtra("param_news_form_page_id", r.u0(this@MyCommentActivity))
                        })
                    }
                }
            }
        }
        mAdapter.onVideoClickListener = { position ->
            if (position in 0 until mAdapter.data.size) {
                val myComment = mAdapter.data[position]
                // Null image or video fields become empty strings, because the Video fields
                // receive non-null values here.
                val video = Video(
                    id = myComment.aid,
                    title = myComment.title,
                    image = myComment.image ?: "",
                    click = myComment.click,
                    video = myComment.video ?: "",
                    zan = myComment.zan,
                    collect = myComment.collect,
                    pingNum = myComment.pingNum
                )
                AnalyticsReporter.logEvent(
                    ClickReportData(
                        pageId = r.u0(this@MyCommentActivity),
                        eventId = "videoFavoriteBtn",
                        eventType = "eventClickVideoFavorite",
                        targetId = video.id.toString(),
                        targetName = video.title,
                        targetType = "video"
                    )
                )
                ActivityNavigator.startTopActivity(Intent(this@MyCommentActivity, PlaySmallVideoActivity::class.java).apply {
                    putExtra("param_single_small_video", video)
                    putExtra("param_target", "play_single_small_video")
                })
            }
        }
        rvMyComment.adapter = mAdapter
        tvOneKeyClear.setOnClickListener {
            showDeleteAllDialog()
        }
        // Nothing happens when no comment is selected. The dialog cannot be dismissed by back or
        // outside taps, so the user must pick an answer.
        tvDeleteConfirm.setOnClickListener {
            val selected = mAdapter.selectedComments
            if (selected.isNotEmpty()) {
                CommonDialogFragment().apply {
                    isCancelable = false
                    messageRes = R.string.dialog_delete_selected_tip
                    positiveRes = R.string.dialog_delete_top_bottom
                    negativeRes = R.string.dialog_login_tip_no
                    positiveAction = {
                        DeleteSelectedAction(this@MyCommentActivity, selected).invoke()
                    }
                }.showDialog(supportFragmentManager)
            }
        }
    }

    override fun observeLoginState() {
        super.observeLoginState()
        // setList replaces the whole adapter content on each emission, for refresh and load-more
        // alike.
        viewModel.commentList.observe(this) { comments ->
            mAdapter.setList(comments)
        }

        viewModel.refreshingState.observe(this) { refreshing ->
            srlMyComment.isRefreshing = refreshing
        }

        viewModel.loadState.observe(this) { state ->
            r.N1(mAdapter, state)
        }

        // Each of the four page states maps to one LoadSir view, and the first emission triggers
        // the lazy registration of loadService.
        viewModel.dataState.observe(this) { state ->
            when (state) {
                PageState.SUCCESS -> loadService.showSuccess()
                PageState.EMPTY -> loadService.showCallback(EmptyCallback::class.java)
                PageState.ERROR -> loadService.showCallback(ErrorCallback::class.java)
                PageState.LOADING -> loadService.showCallback(LoadingCallback::class.java)
            }
        }

        // True while a delete runs, shown with the deleting progress message.
        viewModel.loading.observe(this) { deleting ->
            if (deleting) {
                showProgressDialog(R.string.progress_deleting)
            } else {
                dismissProgressDialog()
            }
        }
        // After a delete finishes, selection is cleared and the bar hidden. performClick then runs
        // the cancel handler, which notifies the adapter again after the clear, so rows redraw
        // without checks and the delete icon and deleteMode come back.
        viewModel.showContent.observe(this) { done ->
            if (done) {
                mAdapter.selectMode = false
                mAdapter.notifyDataSetChanged()
                mAdapter.selectedComments.clear()
                llDelete.visibility = View.GONE
                tvCancelDelete.performClick()
            }
        }

        // Reload the list whenever a main comment is deleted or published elsewhere
        arrayOf("on_main_comment_deleted", "on_main_comment_published").forEach { key ->
            LiveEventBus.get(key, ArticleVideoComment::class.java)
                .observe(this, Observer {
                    // The event payload is ignored; any such event triggers a plain reload.
                    viewModel.loadComments(false, false)
                })
        }
    }

    /**
     * Turns a comment into the News object that the detail screens receive: aid becomes a string
     * and a null typeId becomes an empty string.
     */
    fun MyComment.toNews(): News =
        News(
            newsId = aid.toString(),
            title = title,
            mychannel = myChannel,
            typeId = typeId ?: ""
        )

    /**
     * Confirmation for clearing every comment; ClearAllCallback runs only on the positive button,
     * and the dialog cannot be cancelled by back or outside taps.
     */
    private fun showDeleteAllDialog() {
        CommonDialogFragment().apply {
            isCancelable = false
            messageRes = R.string.dialog_delete_all_tip
            positiveRes = R.string.dialog_delete_top_bottom
            negativeRes = R.string.dialog_login_tip_no
            positiveAction = {
                ClearAllCallback(this@MyCommentActivity).invoke()
            }
        }.showDialog(supportFragmentManager)
    }
}
