/*
 * Maps screen classes to the page IDs, names and types used for analytics. Lookups go through
 * findPageInfo, which scans the fixed pages set, and the Activity and Fragment helpers only pass
 * in the runtime class. A class missing from the set still gets a PageInfo, so callers never
 * receive null.
 */
package app.track

import android.app.Activity
import androidx.fragment.app.Fragment
import com.x1262880469.bpo.ui.detail.commentreply.CommentReplyFragment
import com.x1262880469.bpo.ui.detail.imageset.ImageSetActivity
import com.x1262880469.bpo.ui.detail.imageset.comment.ImageSetCommentFragment
import com.x1262880469.bpo.ui.detail.news.NewsDetailActivity
import com.x1262880469.bpo.ui.history.HistoryActivity
import com.x1262880469.bpo.ui.history.article.ArticleHistoryFragment
import com.x1262880469.bpo.ui.history.video.VideoHistoryFragment
import com.x1262880469.bpo.ui.loginregister.LoginFragment
import com.x1262880469.bpo.ui.loginregister.RegisterFragment
import com.x1262880469.bpo.ui.main.game.GameFragment
import com.x1262880469.bpo.ui.main.home.HomeFragment
import com.x1262880469.bpo.ui.main.home.news.NewsListFragment
import com.x1262880469.bpo.ui.main.mine.MineFragment
import com.x1262880469.bpo.ui.main.video.VideoFragment
import com.x1262880469.bpo.ui.message.MessageActivity
import com.x1262880469.bpo.ui.message.detail.MessageDetailActivity
import com.x1262880469.bpo.ui.mycollect.MyCollectActivity
import com.x1262880469.bpo.ui.mycollect.article.ArticleCollectFragment
import com.x1262880469.bpo.ui.mycollect.video.VideoCollectFragment
import com.x1262880469.bpo.ui.mycomment.MyCommentActivity
import com.x1262880469.bpo.ui.play.pager.PlayVideoPagerFragment
import com.x1262880469.bpo.ui.play.pager.comment.VideoCommentFragment
import com.x1262880469.bpo.ui.play.serial.homerecommend.PlaySmallVideoRecommendFragment
import com.x1262880469.bpo.ui.play.serial.smallvideolist.PlaySmallVideoListFragment
import com.x1262880469.bpo.ui.play.single.PlaySingleSmallVideoFragment
import com.x1262880469.bpo.ui.search.SearchActivity
import com.x1262880469.bpo.ui.settings.SettingsActivity
import com.x1262880469.bpo.ui.splash.SplashActivity
import com.x1262880469.bpo.ui.web.WebViewActivity

object PageRegistry {
    /**
     * No class appears twice, so each lookup has at most one match, but page IDs repeat.
     * HistoryActivity, ArticleHistoryFragment and VideoHistoryFragment all report "history_page",
     * the collect screens share "collect_page", and four player fragments share "video_play_page",
     * so a pageId alone does not identify the screen. Entries with the same ID may still differ in
     * pageName, as VideoHistoryFragment does. Only GameFragment and WebViewActivity use the "web"
     * page type, and the rest use "normal".
     */
    val pages = setOf(
        PageInfo(HomeFragment::class.java, "home_page", "首页", "normal"),
        PageInfo(NewsListFragment::class.java, "news_list_page", "新闻列表页", "normal"),
        PageInfo(VideoFragment::class.java, "video_page", "小视频", "normal"),
        PageInfo(NewsDetailActivity::class.java, "news_detail_page", "新闻详情页", "normal"),
        PageInfo(ImageSetActivity::class.java, "image_set_detail_page", "图集详情页", "normal"),
        PageInfo(
            ImageSetCommentFragment::class.java,
            "image_set_comment_page",
            "图集评论页",
            "normal"
        ),
        PageInfo(SearchActivity::class.java, "search_page", "搜索页", "normal"),
        PageInfo(PlayVideoPagerFragment::class.java, "video_play_page", "小视频播放页", "normal"),
        PageInfo(VideoCommentFragment::class.java, "video_comment_page", "视频评论页", "normal"),
        PageInfo(CommentReplyFragment::class.java, "comment_reply_page", "评论回复页", "normal"),
        PageInfo(MineFragment::class.java, "personal_page", "个人中心", "normal"),
        PageInfo(HistoryActivity::class.java, "history_page", "历史记录", "normal"),
        PageInfo(ArticleHistoryFragment::class.java, "history_page", "历史记录", "normal"),
        PageInfo(VideoHistoryFragment::class.java, "history_page", "视频历史", "normal"),
        PageInfo(MyCollectActivity::class.java, "collect_page", "我的收藏", "normal"),
        PageInfo(ArticleCollectFragment::class.java, "collect_page", "我的收藏", "normal"),
        PageInfo(VideoCollectFragment::class.java, "collect_page", "视频收藏", "normal"),
        PageInfo(MessageActivity::class.java, "message_notification_page", "消息通知", "normal"),
        PageInfo(
            MessageDetailActivity::class.java,
            "message_notification_detail_page",
            "消息通知详情页",
            "normal"
        ),
        PageInfo(SettingsActivity::class.java, "setting_page", "设置页", "normal"),
        PageInfo(MyCommentActivity::class.java, "my_comment_page", "我的评论", "normal"),
        PageInfo(LoginFragment::class.java, "login_page", "登录", "normal"),
        PageInfo(RegisterFragment::class.java, "register_page", "注册", "normal"),
        PageInfo(
            PlaySingleSmallVideoFragment::class.java,
            "video_play_page",
            "小视频播放页",
            "normal"
        ),
        PageInfo(
            PlaySmallVideoRecommendFragment::class.java,
            "video_play_page",
            "小视频播放页",
            "normal"
        ),
        PageInfo(
            PlaySmallVideoListFragment::class.java,
            "video_play_page",
            "小视频播放页",
            "normal"
        ),
        PageInfo(SplashActivity::class.java, "startover_page", "启动页", "normal"),
        PageInfo(GameFragment::class.java, "game_page", "H5游戏页", "web"),
        PageInfo(WebViewActivity::class.java, "advertisement_page", "广告页", "web")
    )

    /**
     * Compares classes with exact equality, so a subclass of a listed screen falls back. For
     * example, ArticleHistoryFragment::class.java returns the entry with "history_page". An
     * unlisted class returns a new PageInfo, built on each call, that holds that class with an
     * empty ID, name and type.
     */
    fun findPageInfo(clazz: Class<*>): PageInfo {
        return pages.firstOrNull { it.clazz == clazz } ?: PageInfo(clazz, "", "", "")
    }

    /**
     * Uses the runtime class, so an Activity subclass that is not listed itself gets the fallback
     * even if its parent is listed.
     */
    fun findActivityPage(activity: Activity): PageInfo {
        return findPageInfo(activity.javaClass)
    }

    /**
     * Same lookup for fragments: only fragment.javaClass affects the match, not the declared
     * parameter type.
     */
    fun findFragmentPage(fragment: androidx.fragment.app.Fragment): PageInfo {
        return findPageInfo(fragment.javaClass)
    }
}
