/*
 * Hosts the home screen's tabbed news-channel pager and a scrolling hot-keyword bar that opens
 * search. Channel data arrives through ChannelViewModel LiveData in stages. myChannelsData builds
 * tabs at once and triggers fetchCategories. categoriesData then runs loadChannelList
 * asynchronously, and allChannelsData rebuilds the pager through setupCategoryPager. LiveEventBus
 * keys bring cross-page events that reuse initListeners, setHotKeywords and updateHotWord.
 * Hidden/shown changes and resume/pause queue page-report tasks on a worker thread, and the
 * companion flags hasKeywords and finishing are shared by every instance.
 */
package com.x1262880469.bpo.ui.main.home

import android.content.Intent
import android.os.Handler
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager
import com.jeremyliao.liveeventbus.LiveEventBus
import com.x1262880469.bpo.App
import com.x1262880469.bpo.R
import com.x1262880469.bpo.base.BaseMVVMFragment
import com.x1262880469.bpo.common.widget.marquee.MarqueeView
import com.x1262880469.bpo.model.bean.Config
import com.x1262880469.bpo.model.bean.NewsCategories
import com.x1262880469.bpo.model.bean.NewsCategory
import com.x1262880469.bpo.ui.main.MainActivity
import com.x1262880469.bpo.ui.main.home.news.NewsListFragment
import com.x1262880469.bpo.ui.main.home.news.channel.NewsChannelEditFragment
import com.x1262880469.bpo.ui.search.SearchActivity
import app.ad.ActivityNavigator
import app.ad.MoshiHolder
import app.databinding2.HomeTabsBinding
import app.language.LanguageHelper
import app.loadsir.PageState
import app.prefs.AppSettings
import app.track.PageInfo
import app.track.PageRegistry
import app.ui.text.AppLogger
import app.report.init.SafeRunner
import app.ui.text.CacheWriteCoroutine
import ui.home.channel.ChannelViewModel
import ui.home.channel.NewsFragmentPagerAdapter
import ui.home.channel.ReloadListener
import ui.home.channel.loadChannelList
import app.report.init.PageCacheTask
import app.report.init.PageUploadTask
import kotlinx.android.synthetic.main.home_tabs.*
import l0.w.r

/**
 * 应用首页，负责承载新闻频道列表和热词搜索入口。
 */
class HomeFragment : BaseMVVMFragment<ChannelViewModel, HomeTabsBinding>() {
    /**
     * Created on first use with the current thread's looper; it carries only the delayed restart
     * of keyword flipping, and a hide clears every pending callback on it.
     */
    private val handler by lazy { Handler() }
    var channelEditFragment: NewsChannelEditFragment? = null

    /**
     * Built lazily the first time dataState emits, so vp_category_content must already be inflated
     * by then.
     */
    private val loadService by lazy {
        r.V(false, null, null, null, 15)
            .register(vp_category_content, ReloadListener(this))
    }

    override fun getLayoutResId(): Int = R.layout.fragment_home

    override fun getViewModelClass(): Class<ChannelViewModel> = ChannelViewModel::class.java

    /**
     * A country type of -1 hides the edit button and just puts the page into LOADING. Any other
     * value shows the button and loads channels with the localized "last" and "you like" labels.
     * It is also re-run on every login-state event.
     */
    override fun initListeners() {
        val country = LanguageHelper.getCountryType()
        if (country != -1){
            iv_edit.visibility = View.VISIBLE
            viewModel.loadChannels(getString(R.string.last), getString(R.string.you_like))
        }else{
            iv_edit.visibility = View.GONE
            viewModel.dataState.value =  PageState.LOADING
        }

    }

    /**
     * The keyword bar and language switch are only made visible for a known country; otherwise
     * they keep their layout visibility.
     */
    override fun initData() {
        val country = LanguageHelper.getCountryType()
        if (country != -1){
            hotWord.visibility = View.VISIBLE
            ivSwitchLanguage.visibility = View.VISIBLE
            tv_app_name.visibility = View.GONE
        }
        viewModel.languageTypeData.observe(this, object : Observer<Int>{
            override fun onChanged(language:Int) {
                // Setting finishing stops a later languageChanged pass from restoring cached
                // keywords. If the fragment has no context, only the flag is set.
                finishing = true
                context?.let {
                    MainActivity.start(it)
                    LiveEventBus.get("on_finish_main_activity", Boolean::class.javaObjectType)
                        .post(true)
                }
            }
        })

        viewModel.positionData.observe(this, object : Observer<Int>{
            override fun onChanged(position:Int) {
                // 根据当前页标记选中的频道。
                if (vp_category_content.adapter == null) {
                    return
                }
                val tab = vp_category_content.adapter as NewsFragmentPagerAdapter
                // Matching is by id, not index, because the adapter holds only the myChannel == 1
                // subset while viewModel.categories is the full list. An out-of-range position,
                // such as 5 with 3 tabs, maps to id "0".
                val channelId = if (position < tab.categories.size && position >= 0) tab.categories[position].categoryId else "0"
                viewModel.categories.forEach { item->item.choose = TextUtils.equals(item.categoryId, channelId) }
            }
        })
        // Tapping any keyword opens search with the keyword filled in but not yet searched.
        hotWord.setOnItemClickListener(object :MarqueeView.OnItemClickListener{
            override fun onItemClick(position: Int, textView: TextView) { showSearch(false) }
        })
    }
    override fun observeLoginState() {
        super.observeLoginState()
        // 通过事件总线接收频道、热词等跨页面通知。
        LiveEventBus.get("request_channel", Int::class.javaObjectType).observe(viewLifecycleOwner, object : Observer<Int>{
            override fun onChanged(selected:Int) {
                // 请求频道列表。
                val manager = viewModel
                // Clearing loaded before fetching drops further request_channel events until
                // something sets loaded back to true.
                if (manager.loaded) {
                    manager.loaded = false
                    manager.fetchCategories()
                }
            }
        })

        viewModel.myChannelsData.observe(viewLifecycleOwner, object : Observer<List<NewsCategory>>{
            override fun onChanged(categories:List<NewsCategory>) {
                // With isAll false, setupCategoryPager always rebuilds the adapter and selects
                // position 1.
                HomeFragment.updateCategories(this@HomeFragment, categories, false)
                // Showing "my channels" first lets the user see tabs right away. The full category
                // fetch then feeds categoriesData, which builds the full list (loadChannelList).
                viewModel.fetchCategories()
            }
        })

        viewModel.categoriesData.observe(viewLifecycleOwner, object : Observer<NewsCategories>{
            override fun onChanged(categories:NewsCategories) {
                val manager = viewModel
                // A detached fragment falls back to empty labels.
                val last = activity?.getString(R.string.last) ?: ""
                val youLike = activity?.getString(R.string.you_like) ?: ""
                AppLogger.i("JessieK", "$last $youLike")
                manager.asyncRequest({ manager.loadChannelList(last, youLike) })
            }
        })

        viewModel.allChannelsData.observe(viewLifecycleOwner, object : Observer<List<NewsCategory>>{
            override fun onChanged(categories: List<NewsCategory>) {
                // With isAll true, the pager is left alone when the list equals the current one
                // element by element.
                HomeFragment.updateCategories(this@HomeFragment, categories, true)
            }
        })

        viewModel.dataState.observe(viewLifecycleOwner, object : Observer<PageState>{
            override fun onChanged(pageState: PageState) {
                // 首页数据状态与 LoadSir 状态页联动。
                val state = pageState
                AppLogger.e("JessieK", "HomeFragment当前状态" + state.name + this@HomeFragment.toString())
                val loadService = this@HomeFragment.loadService
                // The first emission also creates loadService, so this observer decides when the
                // pager gets registered.
                r.K1(loadService, state)
            }
        })

        // The MainActivity flag is consumed once here, and cached keywords and shareDuration are
        // restored unless a language restart is underway.
        if (MainActivity.languageChanged){
            MainActivity.languageChanged = false
            if (!finishing){
                setHotKeywords(AppSettings.cachedText, AppSettings.shareDuration.toInt())
            }

        }
        LiveEventBus.get("user_login_state_changed", Boolean::class.javaObjectType).observe(viewLifecycleOwner, object : Observer<Boolean>{
            override fun onChanged(loginState:Boolean) {
                // A login change re-runs the channel load, or the reset to LOADING, for the
                // current country.
                initListeners()
            }
        })
        LiveEventBus.get("on_hot_kewords_search", Config::class.java).observe(viewLifecycleOwner, object : Observer<Config>{
            override fun onChanged(config: Config) {
                hasKeywords = true
                // rtTime defaults to 10 seconds when null. Clearing finishing afterwards lets a
                // later languageChanged pass restore cached keywords again.
                setHotKeywords(config.keywords ?: "", (config.rtTime ?: "10").toInt())
                finishing = false
            }
        })
        LiveEventBus.get("on_hot_kewords_home_update", Boolean::class.javaObjectType).observe(viewLifecycleOwner, object : Observer<Boolean>{
            override fun onChanged(success:Boolean) {
                // The keyword is read after updateHotWord, so the search page gets the message now
                // shown, 200 ms later.
                updateHotWord(this@HomeFragment, success)
                val keyword = hotWord.curMessage
                LiveEventBus.get("on_hot_kewords_search_update", String::class.java).postDelay(keyword, 200)
            }
        })
    }

    /**
     * 打开搜索页，并带上当前热词。
     *
     * @param s 进入搜索页后是否立即搜索当前热词。
     */
    fun showSearch(s:Boolean = true) {
        val keyword = hotWord.curMessage
        // With no current keyword, search opens without extras.
        if (keyword.isEmpty()) {
            ActivityNavigator.launchActivity(SearchActivity::class.java)
        } else {
            // 把当前热词和开始搜索标志一起传递给搜索页。

            val navigator = ActivityNavigator
            val intent = Intent(context, SearchActivity::class.java)
                .apply {
                    putExtra("param_start_search", s)
                    putExtra("param_keyword", keyword)
                }
            navigator.startTopActivity(intent)
        }

        // Flipping stops in both branches; it resumes when the fragment is shown again or when
        // updateHotWord runs.
        hotWord.stopFlipping()
    }

    override fun onHiddenChanged(place :Boolean) {
        super.onHiddenChanged(place)
        // The argument is true when hidden and is passed through as a hidden flag.
        dispatchVisibility(place)
        if (place) {
            // Dropping pending callbacks cancels any delayed restart, so flipping cannot resume
            // while hidden.
            handler.removeCallbacksAndMessages(null)
            hotWord.stopFlipping()

            val pageId = r.v0(this@HomeFragment)
            // The upload task is queued only when PageRegistry has an entry with that page id.
            val pageInfo = PageRegistry.pages.firstOrNull { it.pageId == pageId }
            if (pageInfo != null) {
                val pageRecord = PageUploadTask(pageInfo.pageId,pageInfo.pageName, pageInfo.pageType, null)
                SafeRunner.runOnWorkThread(pageRecord)
            }
            return
        }
        // When shown, flipping resumes after shareDuration seconds; for example, 5 gives 5000 ms.
        // The view is read as nullable because the delay may end after the view is gone.
        handler.postDelayed(object : Runnable {
            override fun run() {
                val hotWordView: MarqueeView? = hotWord
                if (hotWordView != null) {
                    hotWordView.showNext()
                    hotWordView.startFlipping()
                }
            }
        }, AppSettings.shareDuration.toInt() * 1000L)
        // Showing queues a PageCacheTask with extra data, while hiding or pausing queues a
        // PageUploadTask with none.
        val reportData = r.x(this, null, 1)
        val pageInfo1 = reportData.pageInfo
        val taskUpload = PageCacheTask(pageInfo1.pageId, pageInfo1.pageName, pageInfo1.pageType, reportData.extDataMap)
        SafeRunner.runOnWorkThread(taskUpload)
    }

    override fun onPause() {
        super.onPause()
        // A hidden fragment is skipped here, since hiding already queued its upload task.
        if (isVisible) {
            val pageId: String = PageRegistry.findFragmentPage(this@HomeFragment).pageId ?: ""
            val pageInfo: PageInfo? = PageRegistry.pages.firstOrNull { it.pageId == pageId }
            if (pageInfo != null) {
                val pageRecord = PageUploadTask(pageInfo.pageId,pageInfo.pageName, pageInfo.pageType, null)
                SafeRunner.runOnWorkThread(pageRecord)
                return
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Same guard as onPause, so a hidden home page queues no cache task on resume.
        if (!isVisible) {
            return
        }
        val reportData = r.x(this, null, 1)
        val pageInfo1 = reportData.pageInfo
        val taskUpload = PageCacheTask(pageInfo1.pageId, pageInfo1.pageName, pageInfo1.pageType, reportData.extDataMap)
        SafeRunner.runOnWorkThread(taskUpload)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * 根据接口返回的最终需要展示的数据来重新更新页面
     */
    fun setupCategoryPager(categories: List<NewsCategory>, position: Int, isAll: Boolean) {
        var mContentVp = viewModel;
        val hasAdapter = vp_category_content.adapter != null
        // 根据频道数据重新构建列表。
        var adapter: NewsFragmentPagerAdapter? = null

        // The adapter is reused only for an isAll call whose list has the same size and equal
        // elements. Eight equal categories with an existing adapter mean no rebuild and no cache
        // write.
        val idsUnchanged = isAll &&
            mContentVp.categories.size == categories.size && mContentVp.categories.indices.all {
                mContentVp.categories[it] == categories[it]
            }
        if (!idsUnchanged || !hasAdapter) {
            // The cast requires the caller's list to be an ArrayList at runtime.
            mContentVp.categories = categories as ArrayList<NewsCategory>
            val app = App.instance
            val json = MoshiHolder.moshi.adapter(List::class.java).toJson(mContentVp.categories.toMutableList())
            // The cache key combines "allChannel", the language type and the value returned by Y0.
            val key = "allChannel" + LanguageHelper.getLanguageType() + r.Y0()
            r.j1({ CacheWriteCoroutine.write(app, json, key) })
            // Tabs show only myChannel == 1 categories, so the position passed in indexes that
            // subset.
            adapter =
                NewsFragmentPagerAdapter(
                    childFragmentManager,
                    mContentVp.categories.filter { it.myChannel == 1 }.toMutableList(),
                )
        }

        if (adapter != null) {
            // Setting ViewPager's private mFirstLayout makes the next setCurrentItem record the
            // item for the next layout instead of scrolling to it. If reflection fails, the error
            // is only logged and the swap goes ahead.
            try {
                val declaredField =
                    ViewPager::class.java.getDeclaredField("mFirstLayout")
                declaredField.isAccessible = true
                declaredField.set(vp_category_content, true)
            } catch (e: Exception) {
                AppLogger.e("JessieK",e.stackTrace.toString())
            }

            vp_category_content.adapter = adapter
            news_list_category_tabs.setViewPager(vp_category_content)
            vp_category_content.setCurrentItem(position, false)
            // Only positions 0 and 1 get the zero-distance scroll of the tab strip.
            if (position < 2) {
                news_list_category_tabs.smoothScrollBy(0, 0)
            }
            // After a rebuild, the current child is told it is not hidden.
            dispatchVisibility(false)
        }
    }

    /**
     * The parameter acts as a hidden flag: it is stored as isPageHidden, and its negation goes to
     * reportPageVisible.
     */
    fun dispatchVisibility(visible: Boolean) {

        AppLogger.d("test","onVisibleChanged " + visible)
        if (viewModel.categories.isEmpty() || vp_category_content.adapter == null) {
            return
        }
        // This is the tag format FragmentPagerAdapter gives its children, so the lookup finds the
        // fragment of the current item.
        val vTag = "android:switcher:" + vp_category_content.id + ":" + (vp_category_content.adapter as NewsFragmentPagerAdapter).getItemId(
            vp_category_content.currentItem,
        )
        val fragment = childFragmentManager.findFragmentByTag(vTag)
        if (fragment is NewsListFragment) {
            fragment.isPageHidden = visible
            AppLogger.d("test","onParentVisibleChanged " + visible)
            fragment.reportPageVisible(true xor visible)
        }
    }

    /**
     * 设置热词跑马灯内容和刷新间隔。
     *
     * @param hotKeywords 热词内容，用逗号分隔
     * @param reloadTime 每条热词显示间隔，单位秒
     */
    fun setHotKeywords(hotKeywords: String, reloadTime: Int) {
        // 空字符串直接忽略。
        if (hotKeywords.isEmpty()) return

        hotWord.apply {
            // Seconds become milliseconds; for example, 10 gives 10000.
            setFlipInterval(reloadTime * 1000)
            val keywords = hotKeywords.split(",")

            // "a" becomes single marquee text, while "a,b" or "a," (giving "a" and an empty item)
            // go to setContent as a list.
            if (keywords.size == 1) {
                setMarqueeText(keywords[0])
            } else {
                setContent(keywords)
            }
        }
    }

    companion object {
        /**
         * These flags live in the companion, so they persist across fragment instances.
         */
        var hasKeywords : Boolean = false
        var finishing : Boolean = false

        private fun updateCategories(category: HomeFragment, list: List<NewsCategory>, b: Boolean) {
            category.setupCategoryPager(list, 1, b)
        }

        private fun updateHotWord(category: HomeFragment, category2: Boolean) {
            // On success the index advances by hand unless skipNextIncrement is set, which is
            // consumed once. It wraps at the end: with 3 messages, index 2 becomes 3 and then 0.
            // On failure the bar simply shows its next view.
            if (category2) {
                val hotWord = category.hotWord
                if (hotWord.skipNextIncrement) {
                    hotWord.skipNextIncrement = false
                } else {
                    hotWord.currentIndex = hotWord.currentIndex + 1
                }

                if (hotWord.currentIndex >= hotWord.messages.size) {
                    hotWord.currentIndex = 0
                }
                // The tag records which message index the current view now holds.
                hotWord.currentView.tag = hotWord.currentIndex
                (hotWord.currentView as TextView)
                    .text = hotWord.getMessages()[hotWord.currentIndex].toString()
                updateHotWordAnimation(category)

            } else {
                category.hotWord.showNext()
                updateHotWordAnimation(category)
            }
        }
        // 局部帮助函数：提取热词切换动画逻辑。
        private fun updateHotWordAnimation(category: HomeFragment) {
            category.hotWord.startFlipping()
        }
    }
}
