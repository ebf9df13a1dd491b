/*
 * Connects layout binding attributes to view setup: RecyclerView adapters and layout managers,
 * SwipeRefreshLayout colors and refresh callbacks, image loading through ImageLoader with
 * per-attribute placeholder, error and size options, TextView size, case-insensitive highlighting
 * in news titles, and analytics events when a ViewPager page is selected. Every image handler
 * except loadImageDirect builds a fresh ImageOptions per call and takes its corner radius from the
 * shared defaultCacheMode. The listener attributes arrive as the marker interfaces RefreshListener
 * and PageChangeListener and are cast to IndexedCallbackListener or IndexedListener, so callers
 * must pass those concrete types.
 */
package app.ui.binding

import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.BindingAdapter
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.x1262880469.bpo.App
import com.x1262880469.bpo.R
import com.x1262880469.bpo.base.RecyclerViewNoBugLinearLayoutManager
import com.x1262880469.bpo.model.bean.News
import app.databinding2.HomeFragmentBinding
import app.ui.listeners.IndexedCallbackListener
import app.ui.listeners.IndexedListener
import app.ad.ImageLoader
import app.ad.ImageOptions
import app.language.LanguageHelper
import app.prefs.AppSettings
import app.track.AnalyticsReporter
import app.ui.text.AppLogger
import app.ui.text.SizeConstants
import common.util.AppUtils
import l0.w.r
import java.util.Locale

/**
 * 数据绑定适配器。
 */
object BindingAdapters {

    /**
     * Read each time an ImageOptions is built, so assigning it changes the corner radius of loads
     * started afterwards only.
     */
    var defaultCacheMode : Int = SizeConstants.MEDIUM_DP

    @BindingAdapter("itemModel")
    @JvmStatic
    fun bindItemHolder(holder: BaseDataBindingHolder<ViewDataBinding>, itemModel: MultiItemEntity) {
        // 4、2 为生成的绑定变量编号
        holder.dataBinding?.setVariable(4, itemModel)
        // Recomputed from the current web text zoom setting on every bind, so a changed setting
        // reaches rows as they are rebound.
        holder.dataBinding?.setVariable(2, AppSettings.webTextZoom * 14)
        // Runs the pending binding expressions now instead of on the next frame, so the holder is
        // measured and drawn with this item rather than the one it was last bound to.
        holder.dataBinding?.executePendingBindings()
    }

    @BindingAdapter("colorResIds")
    @JvmStatic
    fun setRefreshColors(swipeRefreshLayout: SwipeRefreshLayout, vararg colorResIds: Int) {
        Log.v("colorResIds", colorResIds.toList().toString())
        swipeRefreshLayout.setColorSchemeColors(*colorResIds)
    }

    @BindingAdapter("adapter")
    @JvmStatic
    fun bindAdapter(view: RecyclerView, adapter: RecyclerView.Adapter<*>?) {
        view.adapter = adapter
        // Called after the adapter is assigned; the view's existing layout manager is left
        // unchanged here.
        AppUtils.setupRecyclerView(view)
    }
    @BindingAdapter("linear_adapter")
    @JvmStatic
    fun bindAdapterWithLinearLayout(view: RecyclerView, adapter: RecyclerView.Adapter<*>?) {
        view.adapter = adapter
        // A new layout manager is created on every binding, replacing whatever the view had.
        view.layoutManager = RecyclerViewNoBugLinearLayoutManager(view.context)
        AppUtils.setupRecyclerView(view)
    }

    @JvmStatic
    @BindingAdapter("imageUrl")
    fun loadImage(view: ImageView, url: String?) {
        // A null url is passed through to ImageLoader unchanged.
        val optionsBuilder = ImageOptions()
        optionsBuilder.cornerRadius = defaultCacheMode
        optionsBuilder.placeholderRes = R.drawable.bg_place_holder_common
        optionsBuilder.errorRes = R.drawable.bg_load_error_img

        ImageLoader.loadImageWithOptions(
            imageView = view,
            imageUrl = url,
            options = optionsBuilder,
            width = 300,
            height = 200
        )
    }
    @JvmStatic
    @BindingAdapter("circleImageUrl")
    fun loadCircleImage(view: ImageView, url: String?) {
        val optionsBuilder = ImageOptions()
        optionsBuilder.cornerRadius = defaultCacheMode
        optionsBuilder.placeholderRes = R.drawable.bg_place_holder_common
        optionsBuilder.errorRes = R.drawable.bg_load_error_img
        // Unlike loadImage, centerCrop is on and no width or height is passed.
        optionsBuilder.centerCrop = true
        ImageLoader.loadImageWithOptions(
            imageView = view,
            imageUrl = url,
            options = optionsBuilder
        )
    }
    @JvmStatic
    @BindingAdapter("selectedStatus")
    fun setSelectedState(view: ImageView, selected: Boolean) {
        view.isSelected = selected
    }
    @JvmStatic
    @BindingAdapter("url")
    fun loadImageDirect(view: ImageView, url: String?) {
        // No ImageOptions are built here, so neither defaultCacheMode nor the placeholder
        // drawables are applied.
        ImageLoader.loadImage(view, url)
    }

    @JvmStatic
    @BindingAdapter("loadNewsImage")
    fun loadNewsImage(view: ImageView, content: News) {
        // The single image field wins over the article image list, which is consulted only when
        // image is null or empty.
        if (!TextUtils.isEmpty(content.image)) {
            // Set back to VISIBLE because a view hidden for an earlier news item may be bound
            // again.
            view.visibility = View.VISIBLE
            val imageUrl = content.image
            val optionsBuilder = ImageOptions()
            optionsBuilder.cornerRadius = defaultCacheMode
            // This branch sets a placeholder but no error drawable, unlike the list branch below.
            optionsBuilder.placeholderRes = R.drawable.bg_place_holder
            ImageLoader.loadImageWithOptions(
                imageView = view,
                imageUrl = imageUrl,
                options = optionsBuilder,
                width = 400,
                height = 200
            )
        } else {
            // Hidden entirely when there is no image and the list is null or empty.
            if (content.imagesArticleList.isNullOrEmpty()) {
                view.visibility = View.GONE
            } else {
                view.visibility = View.VISIBLE
                val imageUrl = content.imagesArticleList.first()
                val optionsBuilder = ImageOptions()
                optionsBuilder.cornerRadius = defaultCacheMode
                optionsBuilder.placeholderRes = R.drawable.bg_place_holder
                optionsBuilder.errorRes = R.drawable.bg_load_error_img
                ImageLoader.loadImageWithOptions(
                    imageView = view,
                    imageUrl = imageUrl,
                    options = optionsBuilder,
                    width = 400,
                    height = 200
                )
            }
        }
    }

    @JvmStatic
    @BindingAdapter("loadNewsPic")
    fun loadNewsThumbnail(view: ImageView, content: News) {
        // Same source order as loadNewsImage, but the view is never hidden: with neither source
        // present an empty url is still handed to ImageLoader.
        val imageUrl = when {
            !TextUtils.isEmpty(content.image) -> content.image
            content.imagesArticleList.isNotEmpty() -> content.imagesArticleList.first()
            else -> ""
        }
        val optionsBuilder = ImageOptions()
        optionsBuilder.cornerRadius = defaultCacheMode
        optionsBuilder.placeholderRes = R.drawable.bg_place_holder_common
        optionsBuilder.errorRes = R.drawable.bg_load_error_img
        ImageLoader.loadImageWithOptions(
            imageView = view,
            imageUrl = imageUrl,
            options = optionsBuilder,
            width = 300,
            height = 200
        )
    }
    /**
     * The listener must really be an IndexedCallbackListener or the cast throws when a refresh
     * fires; each refresh calls onSelected with the position stored in that object, so the same
     * position is reported every time.
     */
    @BindingAdapter("onRefresh")
    @JvmStatic
    fun setRefreshListener(view: SwipeRefreshLayout, listener: RefreshListener) {
        //  设置SwipeRefreshLayout刷新的监听器
        view.setOnRefreshListener { (listener as IndexedCallbackListener).let { it.listener.onSelected(it.position) } }
    }

    @JvmStatic
    @BindingAdapter("fontSize")
    fun setFontSize(view: TextView, fontSize: Float) {
        // TextView.textSize takes scaled pixels, so 16f means 16sp.
        view.textSize = fontSize
    }
    @JvmStatic
    @BindingAdapter("highlightText")
    fun setHighlightedTitle(view: TextView, content: News) {
        if (!TextUtils.isEmpty(content.highLightText)) {
            var originalText = content.title
            val highlightText = content.highLightText

            if (!highlightText.isNullOrEmpty()) {
                val indices = mutableListOf<Int>()
                // Both strings are upper-cased with the default locale so the search ignores case;
                // the indices found are then applied to the original title.
                var index = originalText.uppercase(Locale.getDefault())
                    .indexOf(highlightText.uppercase(Locale.getDefault()))

                // Find all occurrences of the highlight text in the original text, ignoring case
                while (index != -1) {
                    indices.add(index)
                    // The search restarts just past the previous match, so overlapping matches are
                    // skipped: "aa" in "aaa" is found only at 0.
                    index = originalText.uppercase(Locale.getDefault())
                        .indexOf(
                            highlightText.uppercase(Locale.getDefault()),
                            index + highlightText.length,
                            false
                        )
                }
                // The set keeps each distinct spelling once. Example: title "Kotlin and kotlin"
                // with highlight "KOTLIN" gives indices 0 and 11 and the set {"Kotlin", "kotlin"}.
                val replaceList = mutableSetOf<String>()
                for (sta in indices) {
                    val text =
                        originalText.substring(sta, sta + highlightText.length)
                    replaceList.add(text)
                }
                // Replace each occurrence of the highlightText with its highlighted version
                for (replace in replaceList) {
                    // Replacement is case-sensitive and covers every occurrence of that spelling;
                    // the resulting markup is passed to r.Q0 and its result becomes the view text.
                    originalText =
                        originalText.replace(
                            replace,
                            "<font color='#D43D3D'>$replace</font>",
                            false
                        )
                }
            }
            // Set the text with the highlighted occurrences
            view.text = r.Q0(originalText)
        } else {
            view.text = content.title
        }
    }
    @JvmStatic
    @BindingAdapter("authorUrl")
    fun loadAvatar(view: ImageView, imageUrl: String?) {
        // Requested at 220 by 305; placeholder, error and fallback all use the default avatar
        // drawable, so whichever of the three applies, the same image appears.
        val imageWidth = 220
        val imageHeight = 305
        val optionsBuilder = ImageOptions()
        optionsBuilder.dontAnimate = false
        optionsBuilder.hasBorder = false
        optionsBuilder.cornerRadius = defaultCacheMode
        optionsBuilder.placeholderRes = R.drawable.bg_default_avatar
        optionsBuilder.errorRes = R.drawable.bg_default_avatar
        optionsBuilder.fallbackRes = R.drawable.bg_default_avatar

        ImageLoader.loadImageWithOptions(
            imageView = view,
            imageUrl = imageUrl,
            options = optionsBuilder,
            width = imageWidth,
            height = imageHeight
        )
    }

    // 添加触发数值显示数据
    @JvmStatic
    @BindingAdapter("displayTextClick")
    fun setClickCount(view: TextView, news: News) {
        // A click value that is not a plain integer in Int range, such as "1.2k", parses to null
        // and becomes 0 before reaching r.O1.
        val v = news.click.toIntOrNull()
        val hit = v ?: 0
        r.O1(view, hit)
    }

    /**
     * 频道切换时记录当前位置，并上报 segment_clicked 事件
     */
    @JvmStatic
    fun bindPageSelected(viewPager: ViewPager,
                         pageListener: PageChangeListener) {
        // Each call adds another listener and none is removed, so binding the same ViewPager twice
        // reports each selection twice.
        viewPager.run {
            addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
                override fun onPageSelected(position: Int) {
                                        (pageListener as IndexedListener).let {
                                            // The wrapped listener must be a HomeFragmentBinding;
                                            // when its view model is null, the position is not
                                            // recorded and no event is logged.
                                            val viewModel = (it.listener as HomeFragmentBinding).mViewModel
                                            viewModel?.run {
                                                // postValue delivers on the main thread later; if
                                                // several positions are posted before delivery,
                                                // observers see only the last.
                                                positionData.postValue(position)
                                                // A null channel list or a null entry at this
                                                // position gives an empty id and title; the event is
                                                // still logged.
                                                val cId = allChannelsData.value?.get(position)?.categoryId ?: ""
                                                val cTi = allChannelsData.value?.get(position)?.categoryName ?: ""
                                                Bundle().apply {
                                                    putString("id" , cId)
                                                    putString("title" , cTi)
                                                    // A languageType of 0 is treated as not yet loaded:
                                                    // the value r.A0 returns for the arguments shown is
                                                    // stored back, so later selections skip the lookup.
                                                    if (LanguageHelper.languageType == 0){
                                                        LanguageHelper.languageType = (r.A0("app_language", App.instance, "save_language", 1) as Number).toInt()
                                                        AppLogger.logger.e("AppDebug", "getLanguageType=${LanguageHelper.languageType}")
                                                    }
                                                    putString("language",  LanguageHelper.languageType.toString())
                                                }.also { bundle ->
                                                    // Firebase
                                                    AnalyticsReporter.firebaseAnalytics.logEvent("segment_clicked" , bundle)
                                                }
                                                // A separate Bundle with the same id, title and
                                                // language goes to the Facebook logger; its language
                                                // check normally finds the value already set above,
                                                // unless r.A0 returned 0.
                                                Bundle().apply {
                                                    val cId = allChannelsData.value?.get(position)?.categoryId ?: ""
                                                    val cTi = allChannelsData.value?.get(position)?.categoryName ?: ""
                                                    putString("id" , cId)
                                                    putString("title" , cTi)
                                                    if (LanguageHelper.languageType == 0){
                                                        LanguageHelper.languageType = (r.A0("app_language", App.instance, "save_language", 1) as Number).toInt()
                                                        AppLogger.logger.e("AppDebug", "getLanguageType=${LanguageHelper.languageType}")
                                                    }
                                                    putString("language",  LanguageHelper.languageType.toString())
                                                }.also { bundle ->
                                                    // facebook
                                                    AnalyticsReporter.facebookLogger.logEvent("segment_clicked" , bundle)
                                                }
                                            }
                    }
                }
            })
        }
    }
}
