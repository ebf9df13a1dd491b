/*
 * Shows article and video history as two tabs in a ViewPager and lets the user switch the visible
 * tab into a delete mode. The toolbar click listener drives that mode. setEditMode swaps the
 * toolbar controls, and applyDeleteMode changes the visible fragment's delete bar and adapter. Any
 * page change clicks the cancel control, so switching tabs always leaves delete mode. onStart and
 * onStop post page tasks through SafeRunner.
 */
package com.x1262880469.bpo.ui.history

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.x1262880469.bpo.R
import com.x1262880469.bpo.base.BaseVmActivity
import com.x1262880469.bpo.base.BaseVmFragment
import com.x1262880469.bpo.common.widget.smarttablayout.SmartTabLayout
import com.x1262880469.bpo.ui.history.article.ArticleHistoryFragment
import com.x1262880469.bpo.ui.history.video.VideoHistoryFragment
import l0.w.r.u0
import l0.w.r.w
import app.history.article.HistoryViewModel
import app.ui.pager.TabPagerAdapter
import app.listeners.PageChangeCallbacks
import app.track.PageRegistry
import app.report.init.PageCacheTask
import app.report.init.PageUploadTask
import app.report.init.SafeRunner

class HistoryActivity : BaseVmActivity<HistoryViewModel>() {

    /**
     * Dispatches on type: 0 finishes the activity, 1 enters delete mode and 2 leaves it, while
     * other values do nothing. The any argument must be a HistoryActivity, or the cast throws.
     */
    class ClickListener(private val type: Int, private val any: Any) : View.OnClickListener {
        override fun onClick(v: View?) {
            when (type) {
                0 -> {
                    (any as HistoryActivity).finish()
                }

                1 -> {
                    // Entering is refused when the visible tab has no items, so the delete icon
                    // stays and no delete bar appears.
                    if ((any as HistoryActivity).isListEmpty()) return
                    val activity = any
                    activity.setEditMode(true)
                    activity.applyDeleteMode(true)
                }

                2 -> {
                    val activity = any as HistoryActivity
                    activity.setEditMode(false)
                    activity.applyDeleteMode(false)
                }
            }
        }

    }

    /**
     * Changes only the activity's toolbar views, so each caller pairs it with applyDeleteMode to
     * keep the fragment in step.
     */
    fun setEditMode(editMode: Boolean) {
        findViewById<ImageView>(R.id.ivDelete).visibility = if (editMode) View.GONE else View.VISIBLE
        findViewById<TextView>(R.id.tvCancelDelete).visibility = if (editMode) View.VISIBLE else View.GONE
    }

    private fun applyDeleteMode(enabled: Boolean) {
        // 只对当前可见的 Fragment 生效
        val currentItem = findViewById<ViewPager>(R.id.vpHistory).currentItem
        // Guards the index into fragments so that an out-of-range page position changes nothing.
        if (currentItem < 0 || currentItem >= fragments.size) return
        val fragment = fragments[currentItem]
        if (fragment is VideoHistoryFragment) {
            fragment.view?.findViewById<LinearLayout>(R.id.llDelete)?.visibility =
                if (enabled) View.VISIBLE else View.GONE
            fragment.mAdapter?.apply {
                // The selection is cleared on both entering and leaving, so each new delete
                // session starts with nothing selected.
                selectedVideos.clear()
                editMode = enabled
                notifyDataSetChanged()
            }
        }
        if (fragment is ArticleHistoryFragment) {
            fragment.view?.findViewById<LinearLayout>(R.id.llDelete)?.visibility =
                if (enabled) View.VISIBLE else View.GONE
            fragment.mAdapter?.apply {
                selectedNews.clear()
                editMode = enabled
                notifyDataSetChanged()
            }
        }
    }

    private fun isListEmpty(): Boolean {
        val currentItem = findViewById<ViewPager>(R.id.vpHistory).currentItem
        // An out-of-range position or an unknown fragment type counts as empty. For example,
        // position 2 with two fragments returns true, which blocks delete mode.
        if (currentItem < 0 || currentItem >= fragments.size) return true
        val fragment = fragments[currentItem]
        return when (fragment) {
            is VideoHistoryFragment -> fragment.mAdapter?.data?.isEmpty() ?: true
            is ArticleHistoryFragment -> fragment.mAdapter?.data?.isEmpty() ?: true
            else -> true
        }
    }

    override fun viewModelClass(): Class<HistoryViewModel> = HistoryViewModel::class.java

    override fun getLayoutResId(): Int = R.layout.activity_history

    /**
     * Assigned in initView; applyDeleteMode and isListEmpty read it, so calling them earlier
     * throws UninitializedPropertyAccessException.
     */
    lateinit var fragments: List<BaseVmFragment<*>>

    override fun initView() {
        findViewById<ImageView>(R.id.ivBack).setOnClickListener(ClickListener(0, this))
        findViewById<ImageView>(R.id.ivDelete).setOnClickListener(ClickListener(1, this))
        findViewById<TextView>(R.id.tvCancelDelete).setOnClickListener(ClickListener(2, this))
        // ViewPager 切换时退出当前 Fragment 的编辑模式
        findViewById<ViewPager>(R.id.vpHistory).addOnPageChangeListener(PageChangeCallbacks(
            onSelected = { position ->
                // 点击"取消"退出 UI 状态
                findViewById<TextView>(R.id.tvCancelDelete).performClick()
            }
        ))
        // Titles and fragments share order, with position 0 for articles and 1 for videos, and the
        // pager position indexes both.
        val titles = arrayListOf(getString(R.string.article), getString(R.string.video))
        fragments = arrayListOf(
            ArticleHistoryFragment(),
            VideoHistoryFragment()
        )
        val adapter = TabPagerAdapter(supportFragmentManager, fragments, titles)
        findViewById<ViewPager>(R.id.vpHistory).adapter = adapter
        findViewById<SmartTabLayout>(R.id.stlHistory).setViewPager(findViewById<ViewPager>(R.id.vpHistory))
    }

    override fun onStart() {
        super.onStart()
        // The page id, name, type and extra data map are read from the result of w(this) and
        // posted as a PageCacheTask on every start.
        val info = w(this)
        val cacheTask = PageCacheTask(
            info.pageInfo.pageId,
            info.pageInfo.pageName,
            info.pageInfo.pageType,
            info.extDataMap
        )
        SafeRunner.postTask(cacheTask)
    }

    override fun onStop() {
        super.onStop()
        val tag = u0(this)
        // If no registered page has a pageId equal to u0(this), nothing is posted. A match posts a
        // PageUploadTask with null extra data, whereas onStart passes a map.
        val pageInfo = PageRegistry.pages.firstOrNull { it.pageId == tag }
        if (pageInfo != null) {
            val cacheTask = PageUploadTask(
                pageInfo.pageId,
                pageInfo.pageName,
                pageInfo.pageType,
                null
            )
            SafeRunner.postCallback(cacheTask)
        }
    }
}
