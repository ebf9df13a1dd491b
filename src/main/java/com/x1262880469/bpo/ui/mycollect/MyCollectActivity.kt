/*
 * Hosts the my-collection screen: a ViewPager with an article tab and a video tab that share one
 * delete-mode toggle, plus page-view reporting. onStart posts a PageCacheTask and onStop posts a
 * PageUploadTask, both to one worker Handler that is created when first needed and kept in
 * SafeRunner. The delete icon, the cancel text and the page-change listener all go through
 * updateActionButtons and updateDeleteMode. Those act on the fragment at the pager's current
 * index, so initView must fill fragments first.
 */
package com.x1262880469.bpo.ui.mycollect

import android.os.Handler
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.viewpager.widget.ViewPager

import app.mycollect.ArticleCollectStateDefault
import app.track.PageInfo
import app.track.PageRegistry
import app.listeners.PageChangeCallbacks
import app.ui.pager.TabPagerAdapter
import app.util.CommonHelpers

import app.report.init.PageCacheTask
import app.report.init.PageUploadTask
import app.report.init.SafeRunner

import com.x1262880469.bpo.R
import com.x1262880469.bpo.base.BaseVmActivity
import com.x1262880469.bpo.base.BaseVmFragment
import com.x1262880469.bpo.common.widget.smarttablayout.SmartTabLayout
import com.x1262880469.bpo.ui.mycollect.article.ArticleCollectFragment
import com.x1262880469.bpo.ui.mycollect.video.VideoCollectFragment

import l0.w.r

/**
 * 我的收藏 Activity
 */
class MyCollectActivity : BaseVmActivity<ArticleCollectStateDefault>() {
    /**
     * Indexed by ViewPager position: 0 is the article tab and 1 the video tab, matching the titles
     * order in initView.
     */
    lateinit var fragments: List<BaseVmFragment<*>>

    override fun getLayoutResId() = R.layout.activity_mycollect

    override fun onStart() {
        super.onStart()
        // Its pageInfo id, name and type and its extDataMap become the arguments of the
        // PageCacheTask posted below.
        val reportData = r.w(this, null, 1)
        // 上报工作线程按需创建
        if (SafeRunner.workThreadHandler == null) {
            val thread = CommonHelpers.startHandlerThread("big_data_work_thread")
            // The handler is stored in SafeRunner, so onStart and onStop reuse the same thread
            // once it exists.
            SafeRunner.workThreadHandler = Handler(thread.looper)
        }
        CommonHelpers.postTask(
            PageCacheTask(
                reportData.pageInfo.pageId,
                reportData.pageInfo.pageName,
                reportData.pageInfo.pageType,
                reportData.extDataMap
            ),
            SafeRunner.workThreadHandler!!
        )
    }

    override fun onStop() {
        super.onStop()
        val currentPageId = r.u0(this)
        // Only a page found in PageRegistry.pages under the current id is uploaded. With no match,
        // no PageUploadTask is posted. Ext data is always sent as null here.
        val pageInfo: PageInfo? = PageRegistry
            .pages
            .find { it.pageId == currentPageId }
        pageInfo?.let {
            // 上报工作线程按需创建
            if (SafeRunner.workThreadHandler == null) {
                val thread = CommonHelpers.startHandlerThread("big_data_work_thread")
                SafeRunner.workThreadHandler = Handler(thread.looper)
            }
            CommonHelpers.postCallback(
                PageUploadTask(it.pageId, it.pageName, it.pageType, null),
                SafeRunner.workThreadHandler!!
            )
        }
    }

    override fun initView() {
        // 返回
        findViewById<ImageView>(R.id.ivBack).setOnClickListener {
            finish()
        }

        // 进入删除模式
        findViewById<ImageView>(R.id.ivDelete).setOnClickListener {
            val selected = fragments[findViewById<ViewPager>(R.id.vpCollect).currentItem]
            // A null adapter or empty data counts as no data. For example, an empty article list
            // leaves the icon shown and delete mode off.
            val hasData = when (selected) {
                is VideoCollectFragment -> selected.mAdapter?.data?.isNotEmpty() ?: false
                is ArticleCollectFragment -> selected.adapter?.data?.isNotEmpty() ?: false
                else -> false
            }
            if (hasData) {
                updateActionButtons(true)
                updateDeleteMode(this, true)
            }
        }


        // 取消删除
        findViewById<TextView>(R.id.tvCancelDelete).setOnClickListener {
            updateActionButtons(false)
            updateDeleteMode(this, false)
        }

        // 设置 ViewPager，切换页面时退出删除模式
        findViewById<ViewPager>(R.id.vpCollect).addOnPageChangeListener(
            PageChangeCallbacks(
                onSelected = {
                    findViewById<TextView>(R.id.tvCancelDelete).performClick()
                }
            )
        )
        // TabPagerAdapter pairs titles with fragments by index, so both lists must keep the same
        // order.
        val titles = arrayListOf(getString(R.string.users), getString(R.string.video))
        // Assigned after the listener is registered but before any page change can fire it; the
        // delete handlers index into this list.
        fragments = arrayListOf(ArticleCollectFragment(), VideoCollectFragment())
        val adapter = TabPagerAdapter(supportFragmentManager, fragments, titles)
        findViewById<ViewPager>(R.id.vpCollect).adapter = adapter
        findViewById<SmartTabLayout>(R.id.stlCollect)
            .setViewPager(findViewById<ViewPager>(R.id.vpCollect))
    }

    override fun viewModelClass() = ArticleCollectStateDefault::class.java

    /** 更新顶部操作按钮显示 */
    fun updateActionButtons(inDeleteMode: Boolean) {
        // Exactly one of the delete icon and the cancel text is visible at a time.
        findViewById<ImageView>(R.id.ivDelete).visibility =
            if (inDeleteMode) View.GONE else View.VISIBLE
        findViewById<TextView>(R.id.tvCancelDelete).visibility =
            if (inDeleteMode) View.VISIBLE else View.GONE
    }

    companion object {
        /**
         * 更新Fragment删除模式
         */
        @JvmStatic
        fun updateDeleteMode(activity: MyCollectActivity, deleteMode: Boolean) {
            val vp = activity.findViewById<ViewPager>(R.id.vpCollect)
            // Only the fragment shown now is changed; the other tab keeps its current mode.
            val selected = activity.fragments[vp.currentItem]

            if (selected is VideoCollectFragment) {
                // The fragment's view is null before it is created or after it is destroyed; in
                // that case the delete bar is left as it is.
                selected.view?.findViewById<LinearLayout>(R.id.llDelete)?.visibility =
                    if (deleteMode) View.VISIBLE else View.GONE
                // Selections are cleared both on entering and on leaving, so each delete session
                // starts with nothing selected.
                selected.mAdapter?.let { videoAdapter ->
                    videoAdapter.selectedVideos.clear()
                    videoAdapter.editMode = deleteMode
                    videoAdapter.notifyDataSetChanged()
                }
            }

            if (selected is ArticleCollectFragment) {
                selected.view?.findViewById<LinearLayout>(R.id.llDelete)?.visibility =
                    if (deleteMode) View.VISIBLE else View.GONE
                selected.adapter?.let { newsAdapter ->
                    newsAdapter.isDeleteMode = deleteMode
                    newsAdapter.notifyDataSetChanged()
                    newsAdapter.selectedNews.clear()
                }
            }
        }
    }
}
