/*
 * Binds a mixed home news feed: news rows of types 1 to 6 and three ad kinds, Google as 1001,
 * Facebook as 1002 and Gilos as 1003, each with its own layout. convert picks a path from the
 * holder's view type, casts the item to the matching bean and passes it to one inflate method.
 * News that has videos gets a nested NewsVideoListAdapter. Every listener and window action built
 * here receives this adapter, which lets them reach the public callback fields. Holders are
 * reused, so each bind overwrites the listeners, and for Facebook ads it also rebuilds the ad
 * view.
 */
package com.x1262880469.bpo.ui.main.home.news

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.facebook.ads.AdIconView
import com.facebook.ads.MediaView
import com.facebook.ads.NativeAdLayout
import com.google.android.ads.nativetemplates.TemplateView
import com.google.android.ads.nativetemplates.ViewUtil
import com.x1262880469.bpo.R
import com.x1262880469.bpo.model.bean.FaceBookAds
import com.x1262880469.bpo.model.bean.GilosAd
import com.x1262880469.bpo.model.bean.GoogleAds
import com.x1262880469.bpo.model.bean.News
import com.x1262880469.bpo.model.bean.Video
import com.x1262880469.bpo.ui.ad.AdContainer
import app.prefs.AppSettings
import app.base.core.ext.addOutsideColorCircleBorder
import app.ui.binding.BindingAdapters.bindItemHolder as bindItem
import app.ui.binding.ClickUtils
import app.ui.text.AppLogger
import app.news.adclick.FacebookAdBindListener
import app.news.adclick.GilosAdClickListener
import app.news.adclick.GilosAdDislikeListener
import app.news.adclick.GoogleAdBindListener
import app.news.adclick.GoogleAdLoadListener
import app.news.adclick.NewsItemClickListener
import app.news.adclick.NewsTitleClickListener
import app.news.adclick.NewsVideoSelectListener
import unnamed.FacebookAdClickLambda as FacebookAdWindowAction
import unnamed.GilosAdWindowAction
import unnamed.GoogleAdClickLambda as GoogleAdWindowAction
import unnamed.NewsListItemClickLambda as NewsWindowAction

class NewsListMultipleAdapter :
    BaseMultiItemQuickAdapter<MultiItemEntity, BaseDataBindingHolder<ViewDataBinding>>(), LoadMoreModule {

    /**
     * Nothing in this class reads tag or calls the callback fields below. They are public so that
     * code holding the adapter, including the listeners created in convert, can use them.
     */
    var tag: String? = ""
    var onNewsClick: ((News) -> Unit)? = null
    var onVideoSelected: ((News, Video, Boolean) -> Unit)? = null
    var onRetry: (() -> Unit)? = null
    var onNewsPositionChanged: ((News, Int, Int) -> Unit)? = null
    var onNewsVisibilityChanged: ((News, Int, Int) -> Unit)? = null
    var onItemAttached: ((position: Int, item: MultiItemEntity, adapterPosition: Int) -> Unit)? =
        null
    var onItemDetached: ((position: Int, item: MultiItemEntity, adapterPosition: Int) -> Unit)? =
        null

    /**
     * Each view type maps to one layout. The numbers must equal the itemType values the beans
     * report, because the library picks the layout from them and convert switches on the same
     * numbers.
     */
    init {
        addItemType(3, R.layout.item_news_big_one_pic_home)
        addItemType(1, R.layout.item_news_right_pic_home)
        addItemType(2, R.layout.item_news_three_pic_home)
        addItemType(4, R.layout.item_news_big_one_pics_home)
        addItemType(5, R.layout.item_news_videos_home)
        addItemType(6, R.layout.item_news_flag)
        addItemType(1001, R.layout.item_news_ad_google_home)
        addItemType(1002, R.layout.item_news_ad_facebook_home)
        addItemType(1003, R.layout.item_news_ad_gilos_home)
    }

    override fun convert(holder: BaseDataBindingHolder<ViewDataBinding>, item: MultiItemEntity) {
        when (holder.itemViewType) {
            // The nullable cast lets a null item be skipped, but an item of another class still
            // throws ClassCastException.
            1001 -> {
                (item as GoogleAds?)?.let {
                    // 谷歌广告
                    inflateGoogleAd(holder, it)
                }
            }
            1002 -> {
                (item as FaceBookAds?)?.let {
                    // FaceBook广告
                    inflateFaceBookAd(holder, it)
                }
            }
            1003 -> {
                (item as GilosAd?)?.let {
                    // 自建广告
                    inflateGilosAd(holder, it)
                }
            }
            else -> {
                // Any type outside 1001 to 1003 must be a News, or this cast throws.
                val news = item as News
                // News with a non-empty videoSet gets the video list and no whole-row click. Other
                // news rows get the row click listener.
                if (news.videoSet.isNotEmpty()) {
                    // 视频
                    inflateVideo(holder, news)
                } else {
                    ClickUtils.setClickListener(holder.itemView, NewsItemClickListener(this, news), true)
                }
                // 新闻
                AppLogger.log(AppLogger.enabled, "RobinV", "inflateNews", 4)

                // Type 6, the flag layout, gets only the click or video setup above. It gets no
                // window actions and no bindItem call.
                if (item.itemType != 6) {
                    val statisticsView = holder.itemView.findViewById<StatisticsView>(R.id.statisticsView)
                    // The same action class serves both events, with 0 on attach and 1 on detach,
                    // and each holds this adapter and the item.
                    statisticsView.onAttachedWindow = NewsWindowAction(0, this, item)
                    statisticsView.onDetachedWindow = NewsWindowAction(1, this, item)

                    bindItem(holder, item)
                }
            }
        }
    }

    /**
     * A new NewsVideoListAdapter is built on every bind, so a reused holder keeps no list state
     * except what is stored on the News and Video beans.
     */
    private fun inflateVideo(holder: BaseDataBindingHolder<ViewDataBinding>, news: News) {
        val adapter = NewsVideoListAdapter()

        adapter.onVideoClick = NewsVideoSelectListener(this, news)
        // videoSet.last() cannot throw here, because convert only calls this method when videoSet
        // is not empty. The flag is written onto the shared Video bean and is true unless
        // defaultTabMode is 2.
        with(news.videoSet.last()) {
            this.last = AppSettings.defaultTabMode != 2
        }
        adapter.setList(news.videoSet)
        // If dataBinding is null, neither variable is set. Variable 2 gets webTextZoom times 14,
        // so a zoom of 2 gives 28.
        holder.dataBinding?.setVariable(1, adapter)

        holder.dataBinding?.setVariable(2, AppSettings.webTextZoom * 14)

        // Scrolls to the position stored on the bean, so a reused holder does not keep the
        // previous row's scroll position.
        holder.itemView.findViewById<RecyclerView>(R.id.recycler_videos).scrollToPosition(news.currentItem)
        holder.itemView.findViewById<TextView>(R.id.tv_title).setOnClickListener(NewsTitleClickListener(this))
    }

    // 谷歌广告
    private fun inflateGoogleAd(holder: BaseDataBindingHolder<ViewDataBinding>, item: GoogleAds) {
        AppLogger.log(AppLogger.enabled, "RobinV", "inflateGoogleAd", 4)

        val myTemplate = holder.itemView.findViewById<TemplateView>(R.id.my_template)
        val statisticsView = holder.itemView.findViewById<StatisticsView>(R.id.statisticsView)

        // 稿件可见性监听
        statisticsView.onAttachedWindow = GoogleAdWindowAction(0, this, item)
        statisticsView.onDetachedWindow = GoogleAdWindowAction(1, this, item)

        // 广告加载信息传递
        holder.itemView.findViewById<AdContainer>(R.id.ad_container).apply {
            googleAd = item.unifiedNativeAd
            googleClickListener = GoogleAdBindListener(this@NewsListMultipleAdapter, item)
        }

        // The template gets the same unifiedNativeAd that was given to the container, along with a
        // load listener that holds this adapter and the item.
        myTemplate.setNativeAd(item.unifiedNativeAd, GoogleAdLoadListener(this@NewsListMultipleAdapter, item))

    }

    // FaceBook广告
    private fun inflateFaceBookAd(holder: BaseDataBindingHolder<ViewDataBinding>, item: FaceBookAds) {
        val ad = item.ad

        val statisticsView = holder.itemView.findViewById<StatisticsView>(R.id.statisticsView)
        // 稿件可见性监听
        statisticsView.onAttachedWindow = FacebookAdWindowAction(0, this, ad, item)
        statisticsView.onDetachedWindow = FacebookAdWindowAction(1, this, ad, item)

        // Releases the views this ad was registered with on an earlier bind, so the registration
        // below with the new adView replaces it.
        ad.unregisterView()

        // 广告加载信息传递
        holder.itemView.findViewById<AdContainer>(R.id.ad_container).apply {
            facebookAd = ad
            facebookClickListener = FacebookAdBindListener(this@NewsListMultipleAdapter, item)
        }

        // Add the Ad view into the ad container.
        val nativeAdLayout =
            holder.itemView.findViewById<NativeAdLayout>(R.id.native_ad_container)
        val inflater = LayoutInflater.from(context)
        // Inflate the Ad view.
        val adView =
            inflater.inflate(R.layout.ad_facebook_container, nativeAdLayout, false)
        // A fresh ad view is inflated and added on every bind, after the existing children of
        // nativeAdLayout are removed.
        nativeAdLayout.removeAllViews()
        nativeAdLayout.addView(adView)

        val adIconView = adView.findViewById<AdIconView>(R.id.icon)
        val primaryText = adView.findViewById<TextView>(R.id.primary)
        val mediaView = adView.findViewById<MediaView>(R.id.media_view)
        val secondaryText = adView.findViewById<TextView>(R.id.secondary)
        val nativeAdTitle = adView.findViewById<TextView>(R.id.title)

        // Draws a circular border around the icon whose width is 5 dp, converted to pixels.
        adIconView.addOutsideColorCircleBorder(ViewUtil.dp2Px(5f))

        primaryText.text = ad.advertiserName
        secondaryText.text = ad.sponsoredTranslation
        // The title shows the same sponsoredTranslation text as the secondary line.
        nativeAdTitle.text = ad.sponsoredTranslation

        // Register the ad layout to listen for clicks.
        this@NewsListMultipleAdapter.let {
            // nativeAdLayout, the whole container, is the only view in the clickable list. The
            // media and icon views are passed separately.
            val clickableViews: MutableList<View> = ArrayList()
            clickableViews.add(nativeAdLayout)
            ad.registerViewForInteraction(
                adView,
                mediaView,
                adIconView,
                clickableViews
            )
        }
    }

    // 自建广告
    private fun inflateGilosAd(holder: BaseDataBindingHolder<ViewDataBinding>, item: GilosAd) {
        AppLogger.log(AppLogger.enabled, "RobinV", "inflateGilosAd", 2)

        bindItem(holder, item)
        holder.itemView.findViewById<ImageView>(R.id.ic_dislike).setOnClickListener(GilosAdDislikeListener(this, item))

        val statisticsView = holder.itemView.findViewById<StatisticsView>(R.id.statisticsView)
        // 稿件可见性监听
        statisticsView.onAttachedWindow = GilosAdWindowAction(0, this, item)
        statisticsView.onDetachedWindow = GilosAdWindowAction(1, this, item)

        // The frame's click listener also holds the holder, while the dislike listener holds only
        // the adapter and the item.
        holder.itemView.findViewById<FrameLayout>(R.id.ll_ad).setOnClickListener(GilosAdClickListener(this, holder, item))
    }
}
