/*
 * Runs a search screen where the user types a query or taps a history chip or hot word, and every
 * path ends in doSearch. doSearch shows the result pane, asks SearchViewModel to search and save
 * the query, hides the keyboard and logs the click. Results, paging, refresh and history come back
 * through view-model LiveData that observeLoginState binds to the adapter and views. Hot words
 * come either from cached settings text or from a bus event, and the cancel/back button either
 * clears results or finishes the screen. onStart and onStop post page enter and upload tasks to
 * SafeRunner.
 */
package com.x1262880469.bpo.ui.search

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.jeremyliao.liveeventbus.LiveEventBus
import com.x1262880469.bpo.R
import com.x1262880469.bpo.base.BaseVmActivity
import com.x1262880469.bpo.common.widget.FlowLayout
import com.x1262880469.bpo.model.bean.Config
import com.x1262880469.bpo.model.bean.HotSearchWord
import com.x1262880469.bpo.model.bean.Video
import com.x1262880469.bpo.ui.detail.imageset.ImageSetActivity
import com.x1262880469.bpo.ui.detail.news.NewsDetailActivity
import com.x1262880469.bpo.ui.main.home.HomeFragment
import com.x1262880469.bpo.ui.main.home.news.NewsSearchMultipleAdapter
import com.x1262880469.bpo.ui.play.PlaySmallVideoActivity
import app.ad.ActivityNavigator
import app.prefs.AppSettings
import app.track.AnalyticsReporter
import app.track.PageRegistry
import app.report.data.ClickReportData
import com.x1262880469.bpo.ui.main.MainViewModel as ConfigLoader
import app.search.ui.SearchReloadListener
import app.search.ui.SearchViewModel
import app.report.init.SafeRunner
import app.report.init.PageCacheTask
import app.report.init.PageUploadTask
import l0.w.r

class SearchActivity : BaseVmActivity<SearchViewModel>() {

    /**
     * The load service is created lazily on first use, when the data state first emits. Its retry
     * searches the typed text again from the first page.
     */
    private val loadService by lazy {
        r.V(false).register(findViewById<FrameLayout>(R.id.flContent), SearchReloadListener(this))
    }

    /**
     * Assigned in initView; the newsList and loadState observers and the text-size listener all
     * use it, so they rely on initView having run before their first emission.
     */
    private lateinit var mAdapter: NewsSearchMultipleAdapter
    /**
     * Fallback hot word, set from the intent in initData or from the
     * "on_hot_kewords_search_update" event; an IME search with empty input searches this instead.
     */
    private var keyword: String? = null

    // 是否点击过清空
    private var keywordsCleared = false

    override fun getLayoutResId(): Int {
        return R.layout.activity_search
    }

    override fun viewModelClass(): Class<SearchViewModel> {
        return SearchViewModel::class.java
    }

    override fun initView() {
        // Pull-to-refresh reloads from the first page, while the load-more listener below asks for
        // the next page; both go through the same loadData with opposite flags.
        findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).setOnRefreshListener {
            viewModel.loadData(isRefresh = true, isLoadMore = false)
        }
        mAdapter = NewsSearchMultipleAdapter()
        //上拉加载更多
        mAdapter.loadMoreModule.setOnLoadMoreListener {
            viewModel.loadData(isRefresh = false, isLoadMore = true)
        }

        // Items with itemType 4 open the image set screen and all others open news detail; each
        // logs its own click event first and passes the item plus the r.u0 value for this activity
        // as extras.
        mAdapter.onNewsClick = { news ->
            if (news.itemType == 4) {
                // 直接打开图集页面
                AnalyticsReporter.logEvent(
                    ClickReportData(
                        r.u0(this@SearchActivity), "imageSetBtn",
                        "eventClickImageSet", news.newsId, news.title, "imageSet"
                    )
                )

                ActivityNavigator.instance.startTopActivity(
                    Intent(
                        this@SearchActivity,
                        ImageSetActivity::class.java
                    ).apply {
                        putExtra("param_imageset", news)
                        putExtra("param_imageset_form_page_id", r.u0(this@SearchActivity))
                    }
                )
            } else {
                AnalyticsReporter.logEvent(
                    ClickReportData(
                        r.u0(this@SearchActivity), "newsBtn",
                        "eventClickNews", news.newsId, news.title, "news"
                    )
                )
                ActivityNavigator.instance.startTopActivity(
                    Intent(this@SearchActivity, NewsDetailActivity::class.java).apply {
                        putExtra("param_news", news)
                        putExtra("param_news_form_page_id", r.u0(this@SearchActivity))
                    }
                )
            }
        }

        // Long press logs a video click and opens the small-video player with a Video built from
        // the news item.
        mAdapter.onNewsLongClick = { video ->
            AnalyticsReporter.logEvent(
                ClickReportData(
                    r.u0(this@SearchActivity), "videoFavoriteBtn",
                    "eventClickVideoFavorite", video.newsId, video.title, "video"
                )
            )
            ActivityNavigator.instance.startTopActivity(
                Intent(
                    this@SearchActivity,
                    PlaySmallVideoActivity::class.java
                ).apply {
                    // zan and collect fall back to 0 and video to "" when null; newsId and click
                    // are converted with toInt.
                    putExtra(
                        "param_single_small_video", Video(
                            id = video.newsId.toInt(),
                            title = video.title,
                            click = video.click.toInt(),
                            image = video.image,
                            zan = video.zan?.toInt() ?: 0,
                            collect = video.collect?.toInt() ?: 0,
                            video = video.video ?: ""
                        )
                    )
                    putExtra("param_target", "play_single_small_video")
                    putExtra("param_from_category_id", r.u0(this@SearchActivity))
                }
            )
        }
        findViewById<RecyclerView>(R.id.recyclerView).adapter = mAdapter

        // Two behaviours share this button: while results are showing it clears the input, the
        // list and the pane and stays on screen; otherwise it closes the activity.
        findViewById<TextView>(R.id.tvCancel).setOnClickListener {
            if (findViewById<FrameLayout>(R.id.flResultContent).visibility == View.VISIBLE) {
                // Remembered so a later close after clearing skips the false post below.
                keywordsCleared = true
                findViewById<EditText>(R.id.etInput).setText("")
                mAdapter.setList(null)
                findViewById<FrameLayout>(R.id.flResultContent).visibility = View.GONE
                // Posts true on the home hot-keyword channel after results are cleared; closing
                // without ever clearing posts false instead.
                LiveEventBus.get("on_hot_kewords_home_update", Boolean::class.java).post(true)
            } else {
                if(!keywordsCleared){
                    LiveEventBus.get("on_hot_kewords_home_update", Boolean::class.java).post(false)
                }
                finish()
            }
        }
        // Typed text wins and is logged as manual input; with empty input the hint keyword is
        // searched as a hot word; with neither, r.U1 is called with search_hint. Returning true
        // consumes only the search action.
        findViewById<EditText>(R.id.etInput).setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                if (!findViewById<EditText>(R.id.etInput).text.isNullOrEmpty()) {
                    doSearch(
                        SEARCH_TYPE_MANUAL_INPUT,
                        findViewById<EditText>(R.id.etInput).text.toString()
                    )
                } else {
                    if (keyword != null) {
                        doSearch(
                            SEARCH_TYPE_HOT_WORDS,
                            keyword!!
                        )
                    } else {
                        r.U1(R.string.search_hint)
                    }
                }
                true
            } else {
                false
            }
        }

        // Clearing the text fires the watcher below, which hides both the result pane and this
        // delete icon.
        findViewById<ImageView>(R.id.ivInputDelete).setOnClickListener {
            findViewById<EditText>(R.id.etInput).setText("")
        }
        findViewById<EditText>(R.id.etInput).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // Only visibility changes here; emptying the text hides the result pane but does not
            // clear the adapter's list.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s.isNullOrEmpty()) {
                    findViewById<FrameLayout>(R.id.flResultContent).visibility = View.GONE
                    findViewById<ImageView>(R.id.ivInputDelete).visibility = View.GONE
                } else {
                    findViewById<ImageView>(R.id.ivInputDelete).visibility = View.VISIBLE
                }
            }

            override fun afterTextChanged(s: Editable?) {
            }

        })

        // The history LiveData is also set to an empty list so its observer hides the history
        // section at once.
        findViewById<ImageView>(R.id.ivClearHistory).setOnClickListener {
            viewModel.cleanHistory()
            viewModel.historyList.value = ArrayList()
        }

        // Only the layout manager is set here; setHotWords installs a fresh adapter each time
        // words arrive.
        val mLayoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rvHotSearch).layoutManager = mLayoutManager

        // The config's keywords string is comma-separated; a null value becomes "", and splitting
        // "" gives a list with one empty word.
        LiveEventBus.get("on_hot_kewords_search", Config::class.java).observe(this) {
            setHotWords((it.keywords ?: "").split(","))
        }
    }

    /**
     * All view-model and bus observers are registered here, bound to this activity's lifecycle.
     */
    override fun observeLoginState() {
        super.observeLoginState()

        val vm = viewModel
        vm.newsList.observe(this) { newsList ->
            mAdapter.setList(newsList)
        }

        // Drives the swipe spinner so it stops when the view model reports refreshing is done.
        vm.refreshingState.observe(this) {
            findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = it
        }

        vm.loadState.observe(this) {
            r.N1(mAdapter, it)
        }
        vm.dataState.observe(this) {
            r.K1(loadService, it)
        }

        // Rebuilds the history chips on every emission; an empty or null list hides both the chips
        // and the clear icon.
        vm.historyList.observe(this) {
            val maxLine = 3

            val flowLayout = findViewById<FlowLayout>(R.id.flSearchHistory)
            val key = it

            // 显示或隐藏搜索历史
            fun showHistory(show: Boolean) {
                val visibility = if (show) View.VISIBLE else View.GONE
                findViewById<ImageView>(R.id.ivClearHistory).visibility = visibility
                flowLayout.visibility = visibility
            }

            if (!key.isNullOrEmpty()) {
                showHistory(true)
                // Caps the chips at three rows of the flow layout.
                flowLayout.setMaxLine(maxLine)
                val params = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                params.gravity = Gravity.CENTER
                // Margins go only on the right and bottom, via r.E, so chips do not gain outer
                // space on the top or left.
                params.setMargins(0, 0, r.E(10), r.E(10))
                // Old chips are removed first, otherwise each emission would append duplicates.
                flowLayout?.removeAllViews()
                val padding = r.D(7.5F)
                val color = ContextCompat.getColor(this, R.color.white)

                key.forEach { s ->
                    val textView = TextView(this).apply {
                        setPadding(padding, r.D(5F), padding, r.D(5F))
                        text = s
                        gravity = Gravity.CENTER
                        setTextColor(color)
                        setSingleLine()
                        setBackgroundResource(R.drawable.bg_flow_gray)
                        layoutParams = params
                        // Tapping a chip fills the input and searches it, logged as manual input
                        // rather than hot word.
                        setOnClickListener {
                            fillInput(SEARCH_TYPE_MANUAL_INPUT, s)
                        }
                    }
                    flowLayout.addView(textView, params)
                }
            } else {
                showHistory(false)
            }
        }

        // 监听全局文字大小的变化
        LiveEventBus.get("text_size_change", Float::class.java)
            .observe(this) { textSize ->
                // 更新文字大小

                mAdapter.notifyDataSetChanged()
            }
        // A new hot word replaces both the stored fallback keyword and the input hint.
        LiveEventBus.get("on_hot_kewords_search_update", String::class.java).observe(this) {
            keyword = it
            findViewById<EditText>(R.id.etInput).hint = it
        }

    }

    /**
     * Back behaves exactly like the cancel button, so with results showing it clears them instead
     * of leaving.
     */
    override fun onBackPressed() {
        findViewById<TextView>(R.id.tvCancel).performClick()
    }



    /**
     * Order matters: the pane is shown before searching so results have somewhere to appear, and
     * history is saved with the same keyword. isHomePage only chooses which page id the click is
     * logged under.
     */
    private fun doSearch(searchType: String = SEARCH_TYPE_MANUAL_INPUT, keyword: String, isHomePage: Boolean = false) {
        findViewById<FrameLayout>(R.id.flResultContent).visibility = View.VISIBLE
        viewModel.doSearchNews(keyword)
        viewModel.saveSearchHistory(keyword)
        try {
            // Any exception while hiding the keyboard is swallowed so the search and the log still
            // happen.
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(findViewById<EditText>(R.id.etInput).windowToken, 0)
        } catch (ignore: Exception) {

        }
        //搜索点击
        val pageId = if (isHomePage) {
            PageRegistry
                .findPageInfo(HomeFragment::class.java).pageId
        } else {
            r.u0(this)
        }
        // searchType is sent in the extra map, "1" for hot words and "2" for manual input.
        AnalyticsReporter.logEvent(
            ClickReportData(
                pageId, "searchBtn",
                "eventClickSearch",
                "search",
                keyword,
                "confirm",
                mutableMapOf(
                    "searchType" to searchType
                )
            )
        )
    }

    /**
     * The first two words are flagged true and the rest false; for ["a", "b", "c"] that gives
     * true, true, false.
     */
    private fun setHotWords(words: List<String>) {
        val arrayList = ArrayList<HotSearchWord>()
        for (i in words.indices) {
            if (i == 0 || i == 1) {
                arrayList.add(HotSearchWord(words[i], true))
            } else {
                arrayList.add(HotSearchWord(words[i], false))
            }
        }
        // A new adapter and click handler replace the previous ones on every call.
        val searchAdapter = SearchHotAdapter()
        findViewById<RecyclerView>(R.id.rvHotSearch).adapter = searchAdapter
        // Nested scrolling is turned off so this list does not take scroll gestures from its
        // parent.
        findViewById<RecyclerView>(R.id.rvHotSearch).isNestedScrollingEnabled = false
        searchAdapter.setList(arrayList)

        searchAdapter.onItemClick = {
            fillInput(SEARCH_TYPE_HOT_WORDS, it)
        }
    }

    /**
     * setText fires the watcher, which shows the delete icon; the cursor is moved to the end
     * before searching.
     */
    fun fillInput(searchType: String, keyword: String) {
        findViewById<EditText>(R.id.etInput).setText(keyword)
        findViewById<EditText>(R.id.etInput).setSelection(keyword.length)
        doSearch(searchType, keyword)
    }

    /**
     * History loads first; then the intent decides between an immediate search and only preparing
     * the input.
     */
    override fun initData() {
        viewModel.loadSearchHistory()
        val keywordsIntent = intent.getStringExtra("param_keyword")
        val isHomePage = intent.getBooleanExtra("param_start_search", false)

        if (!keywordsIntent.isNullOrEmpty()) {
            // With param_start_search set, the keyword is typed in, searched at once as a hot
            // word, and logged under the home page id.
            if (isHomePage) {
                findViewById<EditText>(R.id.etInput).setText(keywordsIntent)
                findViewById<EditText>(R.id.etInput).setSelection(keywordsIntent.length)
                findViewById<EditText>(R.id.etInput).hint = keywordsIntent

                doSearch(SEARCH_TYPE_HOT_WORDS, keywordsIntent, isHomePage)
            } else {
                val pageId = if (isHomePage) {
                    r.u0(this)
                } else {
                    PageRegistry
                        .findPageInfo(HomeFragment::class.java).pageId
                }
                // Otherwise the keyword becomes only the hint and the fallback, and the input
                // takes focus for typing.
                keyword = keywordsIntent
                findViewById<EditText>(R.id.etInput).hint = keywordsIntent
                findViewById<EditText>(R.id.etInput).requestFocus()
                //热词点击
                AnalyticsReporter.logEvent(
                    ClickReportData(
                        pageId, "searchBtn",
                        "eventClickSearch",
                        targetType = "frame"
                    )
                )
            }
        }

        // When HomeFragment.hasKeywords is false, ConfigLoader's loadData is called; otherwise the
        // hot list is built from AppSettings.cachedText.
        if (!HomeFragment.hasKeywords) {
            ViewModelProvider(this).get(ConfigLoader::class.java).loadData()
        } else {
            // 获取本地缓存 热点词
            val hotWords = AppSettings.cachedText
            // An empty cache returns early, leaving the hot-word list without an adapter.
            if (TextUtils.isEmpty(hotWords)) {
                return
            }
            val split = hotWords.split(",")
            // 设置热点词
            setHotWords(split)
        }
    }

    /**
     * The page record is read through r.w and only its id, name, type and extra map are passed to
     * PageCacheTask.
     */
    override fun onStart() {
        super.onStart()
        // 上报Page日志
        val pageInfo = r.w(this)
        // The page-in record is posted to the report worker thread so the main thread is not
        // blocked in onStart.
        SafeRunner.postTask(
            PageCacheTask(
                pageInfo.pageInfo.pageId,
                pageInfo.pageInfo.pageName,
                pageInfo.pageInfo.pageType,
                pageInfo.extDataMap
            )
        )
    }

    /**
     * Upload uses postCallback with null extra data, unlike the page-in record posted through
     * postTask.
     */
    override fun onStop() {
        super.onStop()
        //上传
        val pageId = r.u0(this)
        // The upload task is posted only if this page id is found among the registered pages;
        // otherwise nothing is posted.
        PageRegistry.pages.find { pageInfo ->
            pageInfo.pageId == pageId
        }?.let {
            SafeRunner.postCallback(
                PageUploadTask(
                    it.pageId,
                    it.pageName,
                    it.pageType,
                    null
                )
            )
        }
    }

    companion object {
        // searchType values reported with search clicks
        const val SEARCH_TYPE_HOT_WORDS = "1"
        const val SEARCH_TYPE_MANUAL_INPUT = "2"
    }
}
