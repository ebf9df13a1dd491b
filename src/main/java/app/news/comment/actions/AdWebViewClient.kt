/*
 * Routes the ad WebView's links out to WebViewActivity and logs load errors.
 */
package app.news.comment.actions

import android.os.Build
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import app.ui.text.AppLogger
import com.x1262880469.bpo.R
import com.x1262880469.bpo.ui.detail.news.NewsDetailActivity
import com.x1262880469.bpo.ui.web.WebViewActivity

internal class AdWebViewClient(
    private val activity: NewsDetailActivity
) : WebViewClient() {
    override fun onReceivedError(
        webView: WebView?,
        request: WebResourceRequest?,
        error: WebResourceError?
    ) {
        super.onReceivedError(webView, request, error)
        // errorCode and description on WebResourceError need API 23, so older devices skip the
        // log.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            AppLogger.e("MorganL", StringBuilder("errcode:").append(error?.errorCode).append("description:").append(error?.description).append("content:").append(error.toString()).toString())
    }

    /**
     * It returns true even when request is null, so this WebView never follows a link itself.
     * Every intercepted URL opens in WebViewActivity, with the app name as its title.
     */
    override fun shouldOverrideUrlLoading(webView: WebView?, request: WebResourceRequest?): Boolean {
        request?.run {
            AppLogger.e("MorganL", StringBuilder("拦截url跳转:").append(url).toString())
            WebViewActivity.start(WebViewActivity.WebModel(url.toString(), activity.getString(R.string.app_name), 23f))
        }
        return true
    }
}
