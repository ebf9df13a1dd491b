/*
 * Decides where links tapped in the game web view open, based on whether a page is loading.
 * onPageStarted sets the loaded flag and onPageFinished clears it, and both
 * shouldOverrideUrlLoading overloads read that flag. While a page loads, any URL request stays in
 * this web view. Once loading has finished, a request is logged as a game click and opened in
 * WebViewActivity under the game title. So a redirect before onPageFinished loads in place, and a
 * later tap leaves the game page as it is.
 */
package app.game.web

import android.graphics.Bitmap
import android.webkit.WebResourceRequest
import android.webkit.WebView
import com.just.agentweb.WebViewClient
import com.x1262880469.bpo.R
import com.x1262880469.bpo.ui.main.game.GameFragment
import com.x1262880469.bpo.ui.web.WebViewActivity
import app.track.AnalyticsReporter
import app.report.data.ClickReportData
import app.ui.text.AppLogger
import l0.w.r

class GameWebViewClient(private val fragment: GameFragment) : WebViewClient() {

    /** True while a page of this web view is loading. */
    private var loaded = false

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        // Cleared here, so URL requests from now on are reported and opened in a separate activity
        // instead of loading in place.
        loaded = false
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        loaded = true
    }

    /**
     * 链接拦截
     * loaded 为false才走代码，才跳转新窗口，否则不跳转
     * */
    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
        AppLogger.logger.e("RileyQ", "拦截地址" + url)
        if (loaded) {
            AppLogger.logger.e("RileyQ", "当前不跳转，" + url)
            // Returning false lets the web view load the URL itself.
            return false
        }
        // Report
        val pageId = r.v0(fragment)
        AnalyticsReporter.logEvent(ClickReportData(pageId, "game", "eventGame", targetType = "gamgicon"))
        if (fragment.activity != null) {
            WebViewActivity.start(
                WebViewActivity.WebModel(
                    url.toString(),
                    fragment.getString(R.string.game),
                    23f
                )
            )
            // Returning true means the web view does not load the URL itself, so the game page
            // stays on screen.
            return true
        }
        // A detached fragment or a request without a URL falls back to loading in place.
        return false
    }

    /**
     * 链接拦截
     * */
    override fun shouldOverrideUrlLoading(
        view: WebView?,
        request: WebResourceRequest?
    ): Boolean {
        AppLogger.logger.e("RileyQ", "拦截地址" + request.toString())
        // While loaded is true the web view follows the request itself; otherwise a request with a
        // URL is reported and opened in a new window.
        if (loaded) {
            return false
        }
        if (request != null && request.url != null) {
            // Report
            val pageId = r.v0(fragment)
            AnalyticsReporter.logEvent(
                ClickReportData(
                    pageId,
                    "game",
                    "eventGame",
                    targetType = "gamgicon"
                )
            )
            if (fragment.activity != null) {
                WebViewActivity.start(
                    WebViewActivity.WebModel(
                        request.url.toString(),
                        fragment.getString(R.string.game),
                        23f
                    )
                )
                return true
            }
        }
        return false
    }
}
