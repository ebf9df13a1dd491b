/*
 * Binds the rows of a news detail list: related news, user comments, section headers and three
 * kinds of native ad, each keyed by an item type registered in the init block. convert dispatches
 * on the holder's view type, casts the item to the bean that type implies and hands it to one
 * type-specific binder. Each binder rebuilds its click and attach/detach handler objects on every
 * bind, giving each this adapter and the current item, so a recycled holder never keeps handlers
 * for a previous item. LoadMoreModule is mixed in so the list can page in further rows.
 */
package com.x1262880469.bpo.ui.detail.news

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.ViewDataBinding

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.x1262880469.bpo.R as FacebookR
import com.facebook.ads.AdIconView
import com.facebook.ads.MediaView
import com.facebook.ads.NativeAdLayout
import com.google.android.ads.nativetemplates.DetailTemplateView
import com.x1262880469.bpo.App
import com.x1262880469.bpo.R
import com.x1262880469.bpo.common.widget.expanableText.ExpandableTextView
import com.x1262880469.bpo.model.bean.ArticleVideoComment
import com.x1262880469.bpo.model.bean.FaceBookAds
import com.x1262880469.bpo.model.bean.GilosAd
import com.x1262880469.bpo.model.bean.GoogleAds
import com.x1262880469.bpo.model.bean.News
import com.x1262880469.bpo.model.bean.UserInfo
import com.x1262880469.bpo.ui.ad.AdContainer
import com.x1262880469.bpo.ui.main.home.news.StatisticsView

import app.ad.MoshiHolder
import app.client.core.databinding.bind
import app.news.comment.actions.FaceBookAdLoadedCallback
import app.news.comment.actions.GilosAdClickListener
import app.news.comment.actions.GilosAdHolderClickListener
import app.news.comment.actions.GoogleAdLoadedCallback
import app.news.comment.actions.NewsAdDislikeListener
import app.news.comment.actions.NewsItemClickListener
import app.ui.binding.ClickUtils

import l0.w.r

import unnamed.FaceBookAdClickLambda
import unnamed.GilosAdClickLambda
import unnamed.GoogleAdClickAction
import unnamed.NewsDetailCommentClick

class NewsDetailMultipleAdapter :
    BaseMultiItemQuickAdapter<MultiItemEntity, BaseDataBindingHolder<ViewDataBinding>>(), LoadMoreModule {
    /**
     * Nullable hooks for the owner to assign. Nothing in this class calls them directly; the
     * handler objects built in the binders receive the adapter instance instead.
     */
    var newsClickListener: ((News) -> Unit)? = null
    var commentLikeClickListener: ((ArticleVideoComment) -> Unit)? = null
    var commentReportClickListener: ((ArticleVideoComment, View) -> Unit)? = null
    var commentDeleteClickListener: ((ArticleVideoComment) -> Unit)? = null
    var commentReplyClickListener: ((ArticleVideoComment) -> Unit)? = null
    var itemChildClickListener: Function3<Int, MultiItemEntity, Int, Unit>? = null
    var itemChildLongClickListener: Function3<Int, MultiItemEntity, Int, Unit>? = null
    var newsChildClickListener: Function3<News?, Int, Int, Unit>? = null
    var newsChildLongClickListener: Function3<News?, Int, Int, Unit>? = null

    /**
     * Maps each item type number to its layout, and convert switches on the same numbers. Types
     * 999 and 998 have layouts but no branch in convert, so those header rows are inflated and get
     * no data bound here.
     */
    init {
        addItemType(3, R.layout.item_news_big_one_pic_home)
        addItemType(1, R.layout.item_news_right_pic)
        addItemType(10, R.layout.item_news_comment)
        addItemType(999, R.layout.item_news_recommend_head)
        addItemType(998, R.layout.item_news_comment_head)
        addItemType(1003, R.layout.item_detail_gilos_ad)
        addItemType(1001, R.layout.item_news_ad_google_detail)
        addItemType(1002, R.layout.item_news_ad_facebook_detail)
    }

    /**
     * Example: a News item whose type is 3 takes the 1, 3 branch and is cast to News. The casts
     * assume a type number is only ever reported by its matching bean; any other pairing throws
     * ClassCastException.
     */
    override fun convert(holder: BaseDataBindingHolder<ViewDataBinding>, item: MultiItemEntity) {
        // The holders are data-binding holders; rows whose layout has no binding get a null one.
        val dataBindingHolder = holder
        when (dataBindingHolder.itemViewType) {
            1, 3 -> {
                typeNews(dataBindingHolder, item as News)
            }
            10 -> {
                typeComment(dataBindingHolder, item as ArticleVideoComment)
            }

            1001 -> {
                typeGoogleAD(dataBindingHolder, item as GoogleAds)
            }
            1002 -> {
                typeFacebookAD(dataBindingHolder, item as FaceBookAds)
            }
            1003 -> {
                typeGilosAD(dataBindingHolder, item as GilosAd)
            }
        }
    }

    /**
     * Binds the News through the data-binding helper and then makes the whole row clickable. The
     * click listener is replaced on each bind, so a reused holder opens the item it shows now.
     */
    private fun typeNews(dataBindingHolder: BaseDataBindingHolder<out ViewDataBinding>, item: News) {
        dataBindingHolder.bind(item)
        dataBindingHolder.itemView.setOnClickListener(NewsItemClickListener(this@NewsDetailMultipleAdapter, item))
    }

    private fun typeComment(dataBindingHolder: BaseDataBindingHolder<out ViewDataBinding>, item: ArticleVideoComment) {
        // 绑定数据
        val uString = r.A0("sp_user_info", App.instance, "userInfo", "")
        //uString是个string类型的实体bean数据
        var user: UserInfo? = null
        // The stored user info is a JSON string. Parsing is skipped when the string is empty, and
        // any parse error is swallowed, leaving user null. This read and parse run on every bind
        // of a comment row, not once per adapter.
        val json: String = uString
        if (json.isNotEmpty()) try {
            user = MoshiHolder.moshi.adapter<UserInfo>(
                UserInfo::class.java).fromJson(json)
        } catch (e: java.lang.Exception) {
        }

        // binding variable 6 holds the logged-in user's id, 0 when there is none
        dataBindingHolder.dataBinding?.setVariable(6, user?.id ?: 0)

        dataBindingHolder.bind(item)

        // Eight child views each get their own handler, told apart by an index in the order wired
        // here: like container 0, report 1, delete 2, content 3, see-more-replies 4, reply count
        // 5, and the two preview comments 6 and 7. findViewById gives a platform type, so a layout
        // lacking any of these ids fails with a NullPointerException at setOnClickListener.
        dataBindingHolder.itemView.findViewById<LinearLayout>(R.id.llLikeContainer)
            .setOnClickListener(NewsDetailCommentClick(0, this@NewsDetailMultipleAdapter, item))
        dataBindingHolder.itemView.findViewById<ImageView>(R.id.ivReport)
            .setOnClickListener(NewsDetailCommentClick(1, this@NewsDetailMultipleAdapter, item))
        dataBindingHolder.itemView.findViewById<ImageView>(R.id.ivDelete)
            .setOnClickListener(NewsDetailCommentClick(2, this@NewsDetailMultipleAdapter, item))
        dataBindingHolder.itemView.findViewById<ExpandableTextView>(R.id.tvContent)
            .setOnClickListener(NewsDetailCommentClick(3, this@NewsDetailMultipleAdapter, item))
        dataBindingHolder.itemView.findViewById<TextView>(R.id.tvSeeMoreReply)
            .setOnClickListener(NewsDetailCommentClick(4, this@NewsDetailMultipleAdapter, item))
        dataBindingHolder.itemView.findViewById<TextView>(R.id.tv_reply_num)
            .setOnClickListener(NewsDetailCommentClick(5, this@NewsDetailMultipleAdapter, item))
        dataBindingHolder.itemView.findViewById<TextView>(R.id.tvComment1)
            .setOnClickListener(NewsDetailCommentClick(6, this@NewsDetailMultipleAdapter, item))
        dataBindingHolder.itemView.findViewById<TextView>(R.id.tvComment2)
            .setOnClickListener(NewsDetailCommentClick(7, this@NewsDetailMultipleAdapter, item))
    }

    private fun typeGoogleAD(dataBindingHolder: BaseDataBindingHolder<out ViewDataBinding>, item: GoogleAds) {
        val nativeTemplate = dataBindingHolder.itemView.findViewById<DetailTemplateView>(R.id.my_template)

        val statisticsView = dataBindingHolder.itemView.findViewById<StatisticsView>(R.id.statisticsView)
        // The attach and detach callbacks are the same handler class, told apart by 0 and 1. Both
        // are reassigned on each bind, so a recycled row reports for the ad it currently holds.
        statisticsView.onAttachedWindow = GoogleAdClickAction(0, this@NewsDetailMultipleAdapter, item)
        statisticsView.onDetachedWindow = GoogleAdClickAction(1, this@NewsDetailMultipleAdapter, item)
        
        val container = dataBindingHolder.itemView.findViewById<AdContainer>(R.id.ad_container)
        // The same unifiedNativeAd object is handed to both the AdContainer and the template view.
        // The container also gets a callback built around the item.
        container.googleAd = item.unifiedNativeAd
        container.googleClickListener =
            GoogleAdLoadedCallback(this@NewsDetailMultipleAdapter, item)
        // The template renders the ad and receives a dislike listener tied to this adapter and
        // item.
        nativeTemplate.setNativeAd(item.unifiedNativeAd, NewsAdDislikeListener(this@NewsDetailMultipleAdapter, item))
    }

    private fun typeFacebookAD(dataBindingHolder: BaseDataBindingHolder<out ViewDataBinding>, item: FaceBookAds) {
        // A FaceBookAds item with no loaded ad returns here, before any view is touched. The row
        // then keeps whatever state it had from its last bind.
        val nativeAd = item.ad ?: return
        val statisticsView = dataBindingHolder.itemView.findViewById<StatisticsView>(R.id.statisticsView)
        statisticsView.onAttachedWindow = FaceBookAdClickLambda(0, this@NewsDetailMultipleAdapter, nativeAd, item)
        statisticsView.onDetachedWindow = FaceBookAdClickLambda(1, this@NewsDetailMultipleAdapter, nativeAd, item)

        // Clears any earlier registration of this ad before registerViewForInteraction runs at the
        // end of the method. Without this, the ad could stay attached to views from a previous
        // bind.
        nativeAd.unregisterView()

        val container = dataBindingHolder.itemView.findViewById<AdContainer>(R.id.ad_container)
        container.facebookAd = nativeAd
        container.facebookClickListener = FaceBookAdLoadedCallback(this@NewsDetailMultipleAdapter, item);

        val adView = dataBindingHolder.itemView.findViewById<NativeAdLayout>(R.id.native_ad_container)
        // Add the Ad view into the ad container.
        val inflater = LayoutInflater.from(context)
        // Inflate the Ad view.
        val adView2: View = inflater.inflate(R.layout.ad_facebook_container, adView, false)
        // A fresh ad view is inflated on every bind; the one from an earlier bind of this holder
        // is removed first.
        adView.removeAllViews()
        adView.addView(adView2)

        // Create native UI using the ad metadata.
        val nativeAdIcon: AdIconView = adView2.findViewById(FacebookR.id.icon)
        // The icon and title are looked up through the FacebookR alias, while the other views use
        // R directly.
        val nativeAdSocialContext: TextView = adView2.findViewById(R.id.primary)
        val nativeAdMedia: MediaView = adView2.findViewById(R.id.media_view)
        val sponsoredLabel: TextView = adView2.findViewById(R.id.secondary)
        val nativeAdTitle: TextView = adView2.findViewById(FacebookR.id.title)

        // Set the Text.
        nativeAdSocialContext.text = nativeAd.advertiserName
        sponsoredLabel.text = nativeAd.sponsoredTranslation
        nativeAdTitle.text = nativeAd.sponsoredTranslation

        ClickUtils.setRoundedOutline(nativeAdMedia, r.C(5).toFloat())

        // You can use the following to specify the clickable areas.
        val clickableViews = ArrayList<View>()
        // Only the outer NativeAdLayout is listed as clickable. The inflated adView2 is the view
        // that gets registered, with the media and icon views passed in their own arguments.
        clickableViews.add(adView)

        nativeAd.registerViewForInteraction(adView2, nativeAdMedia, nativeAdIcon, clickableViews)
    }

    private fun typeGilosAD(dataBindingHolder: BaseDataBindingHolder<out ViewDataBinding>, item: GilosAd) {
        dataBindingHolder.bind(item)

        val statisticsView = dataBindingHolder.itemView.findViewById<StatisticsView>(R.id.statisticsView)
        // Same attach/detach pairing as the other ad types, using 0 for attach and 1 for detach.
        statisticsView.onAttachedWindow = GilosAdClickLambda(0, this@NewsDetailMultipleAdapter, item)
        statisticsView.onDetachedWindow = GilosAdClickLambda(1, this@NewsDetailMultipleAdapter, item)

        val adClose = dataBindingHolder.itemView.findViewById<ImageView>(R.id.ic_close)
        // The close icon and the ad body get separate handlers. Only the body handler is also
        // given the holder.
        adClose.setOnClickListener(GilosAdClickListener(this@NewsDetailMultipleAdapter, item))

        val clAdParent = dataBindingHolder.itemView.findViewById<ConstraintLayout>(R.id.cl_ad)
        clAdParent.setOnClickListener(GilosAdHolderClickListener(this@NewsDetailMultipleAdapter, dataBindingHolder, item))
    }

    companion object {
    }
}
