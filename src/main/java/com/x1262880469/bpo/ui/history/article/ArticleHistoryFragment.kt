/*
 * Shows the user's article reading history in a swipe-refresh list, loading pages through
 * ArticleHistoryViewModel and rendering its LiveData states into the adapter, the refresh
 * indicator, a page-state container and the host's progress dialog. Tapping an item logs a click
 * event and opens either the image set screen or the news detail screen. Deleting goes through
 * confirmation dialogs whose positive actions are the clear-all or clear-selected action objects.
 * When the view model reports finished, edit mode and the selection are reset both here and in
 * HistoryActivity.
 */
package com.x1262880469.bpo.ui.history.article

import android.content.Intent
import android.view.View
import androidx.lifecycle.Observer
import com.jeremyliao.liveeventbus.LiveEventBus
import com.x1262880469.bpo.R
import com.x1262880469.bpo.base.BaseActivity
import com.x1262880469.bpo.base.BaseVmFragment
import com.x1262880469.bpo.common.dialog.CommonDialogFragment
import com.x1262880469.bpo.model.bean.News
import com.x1262880469.bpo.ui.detail.imageset.ImageSetActivity
import com.x1262880469.bpo.ui.detail.news.NewsDetailActivity
import com.x1262880469.bpo.ui.history.HistoryActivity
import app.ad.ActivityNavigator
import app.track.AnalyticsReporter
import app.report.data.ClickReportData
import app.history.article.action.ArticleHistoryViewModel
import app.history.article.action.ArticleHistoryClearAction as ClearAllAction
import app.history.article.action.ArticleHistoryDeleteAction as ClearSelectedAction
import app.history.article.action.ArticleHistoryReloadListener as LoadRetryListener
import kotlinx.android.synthetic.main.activity_history_article.*
import l0.w.r

/**
 * 文章历史界面
 *
 */
class ArticleHistoryFragment : BaseVmFragment<ArticleHistoryViewModel>() {

    lateinit var mAdapter: ArticleHistoryAdapter

    /**
     * Built lazily, so registration over flArticleHistory happens on first access, which is the
     * dataState observer below; the retry listener keeps a reference to this fragment.
     */
    private val loadService by lazy {
        r.b0().register(flArticleHistory, LoadRetryListener(this))
    }

    override fun getLayoutResId() = R.layout.activity_history_article

    override fun viewModelClass(): Class<ArticleHistoryViewModel> {
        return ArticleHistoryViewModel::class.java
    }

    override fun initView() {
        srlArticleHistory.run {
            setColorSchemeColors(r.U(R.color.theme_color))
            // Pull-to-refresh reloads from the first page with loading shown.
            setOnRefreshListener { viewModel.loadArticles(showLoading = true, isLoadMore = false) }
        }
        mAdapter = ArticleHistoryAdapter()
        // Load-more asks for the next page without the loading indicator, so only the adapter's
        // footer reflects progress.
        mAdapter.loadMoreModule.setOnLoadMoreListener {
            viewModel.loadArticles(showLoading = false, isLoadMore = true)
        }

        // The bounds check skips positions that no longer exist in the adapter data, for example a
        // callback arriving after setList has shrunk the list.
        mAdapter.onItemSelectChanged = { position: Int ->
            if (position >= 0 && position < mAdapter.data.size) {

                // This cast is unchecked, so any non-News item in the data would throw here.
                val news = mAdapter.data[position] as News
                // Channel 2 is routed to the image set screen; every other value, such as 0 or 1,
                // falls through to the news detail screen.
                if (news.mychannel == 2) {
                    AnalyticsReporter.logEvent(
                        ClickReportData(
                            pageId = r.v0(this),
                            eventId = "imageSetBtn",
                            eventType = "eventClickImageSet",
                            targetId = news.newsId,
                            targetName = news.title,
                            targetType = "imageSet"
                        )
                    )
                    //跳转图集
                    val intent = Intent(context, ImageSetActivity::class.java)
                    intent.putExtra("param_imageset", news)
                    intent.putExtra("param_imageset_form_page_id", r.v0(this))
                    ActivityNavigator.instance.startTopActivity(intent)

                } else {
                    AnalyticsReporter.logEvent(
                        ClickReportData(
                            pageId = r.v0(this),
                            eventId = "newsBtn",
                            eventType = "eventClickNews",
                            targetId = news.newsId,
                            targetName = news.title,
                            targetType = "news"
                        )
                    )
                    //跳转新闻
                    val intent = Intent(activity, NewsDetailActivity::class.java)
                    intent.putExtra("param_news", news)
                    intent.putExtra("param_news_form_page_id", r.v0(this))
                    ActivityNavigator.instance.startTopActivity(intent)
                }
            }
        }

        rvArticleHistory.adapter = mAdapter

        tvOneKeyClear.setOnClickListener {
            showClearDialog()
        }

        // The dialog appears only when at least one item is selected; with an empty or null
        // selection the tap does nothing.
        tvDeleteConfirm.setOnClickListener {
            val list = mAdapter.selectedNews
            if (!list.isNullOrEmpty()) {
                val dialog = CommonDialogFragment().apply {
                    // Not cancelable, so the user must pick the positive or negative button.
                    setCancelable(false)
                    messageRes = R.string.dialog_message_clear_history_selected
                    positiveRes = R.string.dialog_postive
                    negativeRes = R.string.dialog_negative
                    // The selected list is handed to the delete action when the dialog is built,
                    // not when the user confirms.
                    positiveAction = ClearSelectedAction(this@ArticleHistoryFragment, list)
                }
                dialog.showDialog(childFragmentManager)
            }
        }


    }

    override fun observeLoginState() {
        // Base observers are registered first; the ones below drive this screen's list, indicators
        // and edit state.
        super.observeLoginState()

        viewModel.articleList.observe(viewLifecycleOwner, Observer { list ->
            mAdapter.setList(list)
        })

        viewModel.refreshingState.observe(viewLifecycleOwner, Observer {
            srlArticleHistory.isRefreshing = it
        })

        viewModel.loadState.observe(viewLifecycleOwner, Observer { loadState ->
            r.N1(mAdapter, loadState)
        })

        viewModel.dataState.observe(viewLifecycleOwner, Observer { pageState ->
            r.L1(loadService, pageState)
        })

        viewModel.loading.observe(viewLifecycleOwner, Observer {
            (activity as? BaseActivity)?.apply {
                if (it) showProgressDialog(R.string.requesting)
                else dismissProgressDialog()
            }
        })

        viewModel.finished.observe(viewLifecycleOwner, Observer {
            // On true, edit mode is turned off and the list redrawn before the selection is
            // cleared, the delete bar hidden and the host activity leaves edit mode too; false
            // leaves everything unchanged.
            if (it) {
                mAdapter.editMode = false
                mAdapter.notifyDataSetChanged()
                mAdapter.selectedNews.clear()
                llDelete.visibility = View.GONE
                (activity as? HistoryActivity)?.setEditMode(false)
            }
        })

        // The font scale arrives through an app-wide event keyed by name, and every row is rebound
        // so the new scale applies to visible items.
        LiveEventBus.get("text_size_change", Float::class.java)
            .observe(viewLifecycleOwner, Observer { scale ->
                mAdapter.fontScale = scale
                mAdapter.notifyDataSetChanged()
            })
    }

    override fun onFirstResume() {
        // First load happens once per fragment, without the loading indicator and starting from
        // the first page.
        viewModel.loadArticles(showLoading = false, isLoadMore = false)
    }

    private fun showClearDialog() {
        val dialog = CommonDialogFragment().apply {
            setCancelable(false)
            messageRes = R.string.dialog_message_clear_history
            positiveRes = R.string.dialog_postive
            negativeRes = R.string.dialog_negative
            // Unlike the selected-items dialog, this one is shown even when the list is empty.
            positiveAction = ClearAllAction(this@ArticleHistoryFragment)
        }
        dialog.showDialog(childFragmentManager)
    }

}
