/*
 * Binds search results using the home feed's view types and layouts, except that type 5 uses a
 * single-picture video layout instead of a video list. convert switches on the holder's view type
 * and casts the item without a null check. It then hands each ad to one of the overloaded inflate
 * methods, and every listener receives this adapter. Only news rows other than type 6 get window
 * attach and detach actions here. Every news row, flag rows included, gets the whole-row click
 * listener.
 */
package com.x1262880469.bpo.ui.main.home.news

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.ViewDataBinding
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
import com.x1262880469.bpo.ui.ad.AdContainer
import app.base.core.ext.addOutsideColorCircleBorder
import app.ui.binding.BindingAdapters.bindItemHolder as bindItem
import app.ui.binding.ClickUtils
import app.ui.text.AppLogger
import app.news.adclick.AdClickListener
import app.news.adclick.SearchFacebookAdBindListener
import app.news.adclick.SearchGilosAdClickListener
import app.news.adclick.SearchGoogleAdBindListener
import app.news.adclick.SearchGoogleAdLoadListener
import app.news.adclick.SearchNewsClickListener
import unnamed.NewsSearchAdapterAction as SearchNewsAdapterAction

/**
 * onNewsClick and onNewsLongClick are not called in this class. They are public for code that
 * holds the adapter.
 */
class NewsSearchMultipleAdapter : BaseMultiItemQuickAdapter<MultiItemEntity, BaseDataBindingHolder<ViewDataBinding>>(), LoadMoreModule {

    var onNewsClick: ((News) -> Unit)? = null
    var onNewsLongClick: ((News) -> Unit)? = null

    /**
     * Types 1 to 6 are news layouts and 1001 to 1003 are ads. The numbers must match the beans'
     * itemType values, because both layout choice and convert's switch use them.
     */
    init {
        addItemType(3, R.layout.item_news_big_one_pic_home)
        addItemType(1, R.layout.item_news_right_pic_home)
        addItemType(2, R.layout.item_news_three_pic_home)
        addItemType(4, R.layout.item_news_big_one_pics_home)
        // Type 5 here is a single-picture row, so search results never build a nested video list.
        addItemType(5, R.layout.item_news_big_one_pic_video)
        addItemType(6, R.layout.item_news_flag)
        addItemType(1001, R.layout.item_news_ad_google_home)
        addItemType(1002, R.layout.item_news_ad_facebook_home)
        addItemType(1003, R.layout.item_news_ad_gilos_home)

    }

    override fun convert(holder: BaseDataBindingHolder<ViewDataBinding>, item: MultiItemEntity) {
        when (holder.itemViewType) {
            // This calls the inflateGilosAd overload that takes GoogleAds. Kotlin chooses the
            // overload from the cast type, not from the name.
            1001 -> {
                // 谷歌广告
                inflateGilosAd(holder, item as GoogleAds)
            }
            1002 -> {
                // FaceBook广告
                inflateFaceBookAd(holder, item as FaceBookAds)
            }
            // With a GilosAd argument, the same name resolves to the overload for self-built ads.
            1003 -> {
                // 自建广告
                inflateGilosAd(holder, item as GilosAd)
            }
            else -> {
                AppLogger.log(AppLogger.enabled, "RobinV", "inflateNews", 4)
                // Every type outside 1001 to 1003 must be a News, or the cast throws
                // ClassCastException.
                val news = item as News
                // 新闻
                ClickUtils.setClickListener(holder.itemView, SearchNewsClickListener(this, holder, news), true)
                if (item.itemType != 6) {
                    val statisticsView = holder.itemView.findViewById<StatisticsView>(R.id.statisticsView)
                    // 0 marks the attach action and 1 marks the detach action.
                    statisticsView.onAttachedWindow = SearchNewsAdapterAction(0, this, item)
                    statisticsView.onDetachedWindow = SearchNewsAdapterAction(1, this, item)
                    bindItem(holder, item)
                }
            }
        }
    }

    // 谷歌广告
    private fun inflateGilosAd(holder: BaseDataBindingHolder<ViewDataBinding>, item: GoogleAds) {
        AppLogger.log(AppLogger.enabled, "RobinV", "inflateGilosAd", 4)

        val myTemplate = holder.itemView.findViewById<TemplateView>(R.id.my_template)

        // 广告加载信息传递
        holder.itemView.findViewById<AdContainer>(R.id.ad_container).apply {
            // The container and the template share one unifiedNativeAd, each with a
            // search-specific listener.
            googleAd = item.unifiedNativeAd
            googleClickListener = SearchGoogleAdBindListener(this@NewsSearchMultipleAdapter, item)
        }

        myTemplate.setNativeAd(item.unifiedNativeAd, SearchGoogleAdLoadListener(this@NewsSearchMultipleAdapter, item))
    }

    // FaceBook广告
    private fun inflateFaceBookAd(holder: BaseDataBindingHolder<ViewDataBinding>, item: FaceBookAds) {
        val ad = item.ad
        // Releases the views this ad was registered with on an earlier bind, so the registration
        // below with the new adView replaces it.
        ad.unregisterView()

        // 广告加载信息传递
        holder.itemView.findViewById<AdContainer>(R.id.ad_container).apply {
            facebookAd = ad
            facebookClickListener = SearchFacebookAdBindListener(this@NewsSearchMultipleAdapter, item)
        }

        // Add the Ad view into the ad container.
        val nativeAdLayout = holder.itemView.findViewById<NativeAdLayout>(R.id.native_ad_container)
        val inflater = LayoutInflater.from(context)
        // Inflate the Ad view.
        val adView = inflater.inflate(R.layout.ad_facebook_container, nativeAdLayout, false)
        // Adds a new ad view on each bind after clearing the container.
        nativeAdLayout.removeAllViews()
        nativeAdLayout.addView(adView)

        val adIconView = adView.findViewById<AdIconView>(R.id.icon)
        val primaryText = adView.findViewById<TextView>(R.id.primary)
        val mediaView = adView.findViewById<MediaView>(R.id.media_view)
        val secondaryText = adView.findViewById<TextView>(R.id.secondary)
        val nativeAdTitle = adView.findViewById<TextView>(R.id.title)

        // The border width is 5 dp, converted to pixels.
        adIconView.addOutsideColorCircleBorder(ViewUtil.dp2Px(5f))

        primaryText.text = ad.advertiserName
        secondaryText.text = ad.sponsoredTranslation
        // The title and the secondary line both show sponsoredTranslation.
        nativeAdTitle.text = ad.sponsoredTranslation

        // Register the ad layout to listen for clicks.
        this@NewsSearchMultipleAdapter.let {
            val clickableViews: MutableList<View> = ArrayList()
            // The whole nativeAdLayout is the only view in the clickable list.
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
        // The dislike icon gets AdClickListener, and the ll_ad frame gets a search click listener
        // that also holds the holder. This path sets no window actions.
        holder.itemView.findViewById<ImageView>(R.id.ic_dislike).setOnClickListener(AdClickListener(this, item))
        holder.itemView.findViewById<FrameLayout>(R.id.ll_ad).setOnClickListener(SearchGilosAdClickListener(this, holder, item))

    }

}
