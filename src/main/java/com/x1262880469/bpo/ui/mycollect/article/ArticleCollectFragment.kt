/*
 * Shows the user's collected articles and connects them to ArticleCollectViewModel. The view model
 * is first asked for data on first resume, then again on pull-to-refresh, load-more, retry and
 * collect-status events. Observers turn its LiveData into adapter contents, refresh and progress
 * indicators. Deleting selected items or clearing everything goes through a non-cancelable
 * confirmation dialog whose positive action object does the work. Once the view model reports
 * done, the fragment leaves delete mode here and in the host MyCollectActivity.
 */
package com.x1262880469.bpo.ui.mycollect.article

import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.jeremyliao.liveeventbus.LiveEventBus
import com.x1262880469.bpo.R
import com.x1262880469.bpo.base.BaseActivity
import com.x1262880469.bpo.base.BaseVmFragment
import com.x1262880469.bpo.common.dialog.CommonDialogFragment
import com.x1262880469.bpo.model.bean.News
import com.x1262880469.bpo.ui.detail.imageset.ImageSetActivity
import com.x1262880469.bpo.ui.detail.news.NewsDetailActivity
import com.x1262880469.bpo.ui.mycollect.MyCollectActivity
import app.ad.ActivityNavigator
import app.mycollect.article.ArticleCollectViewModel
import app.mycollect.article.ClearAllArticlesAction
import app.mycollect.article.DeleteSelectedArticlesAction
import app.track.AnalyticsReporter
import app.report.data.ClickReportData
import l0.w.r

/**
 * 文章收藏列表。
 * 数据加载见 [ArticleCollectViewModel]，
 * Fragment 负责 RecyclerView / SwipeRefresh 的 UI 绑定、确认对话框、页面跳转，
 * 以及与外层 [MyCollectActivity] 的交互（退出删除模式、底部工具栏隐藏等）。
 */
class ArticleCollectFragment : BaseVmFragment<ArticleCollectViewModel>() {
    lateinit var adapter: ArticleCollectAdapter
    /**
     * Lazy because it needs requireView(), so the first access must come after the view exists.
     * Its retry callback reloads with both flags false.
     */
    private val loadService by lazy {
        r.V().register(requireView().findViewById<LinearLayout>(R.id.flArticleCollect)) {
            viewModel.loadData(false, false)
        }
    }

    override fun getLayoutResId(): Int = R.layout.mycollect_fragment_collect_article
    override fun viewModelClass(): Class<ArticleCollectViewModel> = ArticleCollectViewModel::class.java

    override fun initView() {
        requireView().findViewById<SwipeRefreshLayout>(R.id.srlArticleCollect).setColorSchemeColors(r.U(R.color.textPrimary))
        // Pull-to-refresh passes (true, false), load-more passes (false, true), and every other
        // reload in this fragment passes (false, false).
        requireView().findViewById<SwipeRefreshLayout>(R.id.srlArticleCollect).setOnRefreshListener { viewModel.loadData(true, false) }

        // The adapter is lateinit. Any observer or callback that touches it before this assignment
        // throws UninitializedPropertyAccessException.
        adapter = ArticleCollectAdapter()
        adapter.loadMoreModule.setOnLoadMoreListener {
            viewModel.loadData(false, true)
        }
        // Items with mychannel 2 open the image-set page and the rest open the news detail page.
        adapter.onItemSelected = { pos ->
            val news = adapter.data[pos] as News
            if (news.mychannel == 2) {
                // The click is logged before navigation. Both branches send the same page value,
                // both in the report and as the from-page extra.
                AnalyticsReporter.logEvent(ClickReportData(r.v0(this), "imageSetBtn", "eventClickImageSet",
                    news.newsId, news.title, "imageSet"))
                ActivityNavigator.startTopActivity(Intent(context, ImageSetActivity::class.java).apply { putExtra("param_imageset", news); putExtra("param_imageset_form_page_id", r.v0(this@ArticleCollectFragment)) })
            } else {
                AnalyticsReporter.logEvent(ClickReportData(r.v0(this), "newsBtn", "eventClickNews",
                    news.newsId, news.title, "news"))
                ActivityNavigator.startTopActivity(Intent(activity, NewsDetailActivity::class.java).apply {
                    putExtra("param_news", news)
                    putExtra("param_news_form_page_id", r.v0(this@ArticleCollectFragment))
                })
            }
        }

        requireView().findViewById<RecyclerView>(R.id.rvArticleCollect).adapter = adapter

        requireView().findViewById<TextView>(R.id.tvOneKeyClear).setOnClickListener {
            showClearDialog()
        }

        requireView().findViewById<TextView>(R.id.tvDeleteConfirm).setOnClickListener {
            // With nothing selected, the button does nothing and no dialog appears.
            val selected = adapter.selectedNews
            if (selected.isNotEmpty()) {
                val dialog = CommonDialogFragment()
                // A non-cancelable dialog forces an explicit confirm or cancel, so a dismissal
                // never leaves the deletion half-decided.
                dialog.isCancelable = false
                dialog.messageRes = R.string.mycollect_confirm_delete
                dialog.positiveRes = R.string.mycollect_confirm
                dialog.negativeRes = R.string.mycollect_cancel
                // The action gets this fragment and the current selection set. The deletion only
                // starts if the user confirms.
                dialog.positiveAction = DeleteSelectedArticlesAction(this, selected)
                dialog.showDialog(childFragmentManager)
            }
        }
    }

    /**
     * The initial load happens on first resume rather than in initView.
     */
    override fun onFirstResume() {
        viewModel.loadData(false, false)
    }

    override fun observeLoginState() {
        super.observeLoginState()
        // setList replaces the whole list each time the view model publishes one.
        viewModel.articles.observe(viewLifecycleOwner) { list -> adapter.setList(list) }
        viewModel.refreshingState.observe(viewLifecycleOwner) { loading -> requireView().findViewById<SwipeRefreshLayout>(R.id.srlArticleCollect).isRefreshing = loading }
        viewModel.loadState.observe(viewLifecycleOwner) { state -> r.N1(adapter, state) }
        viewModel.dataState.observe(viewLifecycleOwner) { state -> r.K1(loadService, state) }
        viewModel.loading.observe(viewLifecycleOwner) { loading ->
            val host = activity as? BaseActivity
            // The progress dialog is only shown when the host is a BaseActivity; otherwise loading
            // changes are ignored.
            if (loading) host?.showProgressDialog(R.string.mycollect_deleting) else host?.dismissProgressDialog()
        }
        // Only a true value acts. False emissions leave delete mode untouched.
        viewModel.done.observe(viewLifecycleOwner) { done ->
            if (done) {
                adapter.isDeleteMode = false
                // notifyDataSetChanged redraws every row, so selection markers disappear once
                // delete mode is off.
                adapter.notifyDataSetChanged()
                adapter.selectedNews.clear()
                // Hiding the bottom delete bar and telling the host false keeps the fragment and
                // MyCollectActivity in the same mode.
                requireView().findViewById<LinearLayout>(R.id.llDelete).visibility = View.GONE
                (activity as? MyCollectActivity)?.updateActionButtons(false)
            }
        }

        // Both collect-change tags trigger the same full reload, and the Int payload is ignored.
        // This keeps the list in sync after an article or image set is collected or uncollected
        // elsewhere.
        listOf("news_collect_status_changed", "image_set_collect_status_changed").forEach { tag ->
            LiveEventBus.get(tag, Int::class.javaObjectType).observe(viewLifecycleOwner) {
                viewModel.loadData(false, false)
            }
        }

        // 监听字体大小变化事件
        LiveEventBus.get("text_size_change", Float::class.javaObjectType)
            .observe(viewLifecycleOwner) { scale ->
                adapter.fontScale = scale
                // A new font scale affects every visible row, so the whole list is rebound.
                adapter.notifyDataSetChanged()
            }
    }

    /**
     * Same dialog setup as the delete confirmation, but with no selection check, since clearing
     * does not depend on selected items.
     */
    private fun showClearDialog() {
        val dialog = CommonDialogFragment()
        dialog.isCancelable = false
        dialog.messageRes = R.string.mycollect_confirm_clear
        dialog.positiveRes = R.string.mycollect_confirm
        dialog.negativeRes = R.string.mycollect_cancel
        dialog.positiveAction = ClearAllArticlesAction(this)
        dialog.showDialog(childFragmentManager)
    }
}
