/*
 * Shows the message list with pull-to-refresh, paging and a load-state container wrapped around
 * the content frame. Every load goes through MessageViewModel.loadMessages, whose two flags tell
 * the first load, a refresh and a load-more apart. Results come back as LiveData observed in
 * observeLoginState, which feeds mAdapter, the refresh spinner, the adapter's load-more state and
 * loadService. Those observers use mAdapter, so initView must have assigned it before they fire.
 * onStart and onStop pass page-tracking tasks to a worker thread.
 */
package com.x1262880469.bpo.ui.message

import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.x1262880469.bpo.R
import com.x1262880469.bpo.base.BaseVmActivity
import com.x1262880469.bpo.model.bean.Message
import com.x1262880469.bpo.ui.message.detail.MessageDetailActivity
import app.ad.ActivityNavigator
import app.track.PageRegistry
import app.message.MessageReloadListener
import app.message.MessageViewModel
import app.report.init.PageCacheTask
import app.report.init.PageUploadTask
import app.report.init.SafeRunner.runOnWorkThread
import l0.w.r

/*
* 消息列表界面
* */

class MessageActivity : BaseVmActivity<MessageViewModel>() {

    /**
     * Assigned in initView; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var mAdapter: MessageAdapter

    /**
     * Created on first access, which happens in the dataState observer; it is registered on
     * flContent, so that view must already be inflated, and reloads are routed through
     * MessageReloadListener with this activity.
     */
    private val loadService by lazy {
        r.V()
            .register(findViewById<FrameLayout>(R.id.flContent), MessageReloadListener(this))
    }


    override fun getLayoutResId() = R.layout.activity_message


    override fun initData() {
        // First load: neither refresh nor load-more.
        viewModel.loadMessages(isRefresh = false, isLoadMore = false)
    }

    override fun onStart() {
        super.onStart()
        // The page id, name, type and extra data map from info are handed to the cache task, which
        // runs off the main thread.
        val info = r.w(this)
        //埋点任务交给工作线程处理
        runOnWorkThread(
            PageCacheTask(info.pageInfo.pageId, info.pageInfo.pageName, info.pageInfo.pageType, info.extDataMap)
        )
    }

    override fun onStop() {

        super.onStop()

        val pageId = r.u0(this)
        // If no registered page matches the id, nothing is uploaded; unlike onStart, the upload
        // task gets null for the extra data.
        val pageInfo = PageRegistry.pages.find { it.pageId == pageId }
        if (pageInfo != null) {
            //埋点任务交给工作线程处理
            runOnWorkThread(
                PageUploadTask(
                    pageInfo.pageId, pageInfo.pageName, pageInfo.pageType, null
                )
            )
        }
    }

    override fun initView() {
        //上一层
        findViewById<ImageView>(R.id.ivBack).setOnClickListener {
            finish()
        }

        //下拉刷新
        findViewById<SwipeRefreshLayout>(R.id.srlMessage).setColorSchemeColors(r.U(R.color.app_theme_color))
        // A pull sends isRefresh = true; the spinner is switched off only by the refreshingState
        // observer below.
        findViewById<SwipeRefreshLayout>(R.id.srlMessage).setOnRefreshListener {
            //加载数据
            viewModel.loadMessages(isRefresh = true, isLoadMore = false)
        }

        //上拉加载
        mAdapter = MessageAdapter()
        // Reaching the list end asks for the next page with isLoadMore = true.
        mAdapter.loadMoreModule.setOnLoadMoreListener {
            viewModel.loadMessages(isRefresh = false, isLoadMore = true)
        }

        //列表界面的点击事件
        mAdapter.setOnItemClickListener { _, _, position ->
            //如果是点赞和评论消息，跳转到消息详情界面
            val message = mAdapter.data[position] as Message
            // Only types 2 and 3, the like and comment layouts in MessageAdapter, open the detail
            // screen, passing the message under param_message; tapping a type 1 system row does
            // nothing.
            if (message.type == 2 || message.type == 3) {

                ActivityNavigator.launchActivity(
                    MessageDetailActivity::class.java,
                    mapOf("param_message" to message)
                )
            }
        }

        //列表
        findViewById<RecyclerView>(R.id.rvMessage).adapter = mAdapter

    }

    override fun viewModelClass() = MessageViewModel::class.java

    override fun observeLoginState() {
        super.observeLoginState()

        //消息列表数据
        viewModel.messageList.observe(this) {
            // setList replaces the whole adapter list with each emitted value.
            mAdapter.setList(it)
        }

        //列表下拉刷新状态
        viewModel.refreshingState.observe(this) {
            findViewById<SwipeRefreshLayout>(R.id.srlMessage).isRefreshing = it
        }

        //上拉加载的状态
        viewModel.loadState.observe(this) {
            r.N1(mAdapter, it)
        }

        //列表界面各种状态
        viewModel.dataState.observe(this) {
            // Runs on the first dataState value, which is what creates loadService.
            r.K1(loadService, it)
        }
    }
}
