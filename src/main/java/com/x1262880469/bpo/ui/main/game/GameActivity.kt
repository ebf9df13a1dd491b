/*
 * Shows one web page in a WebView whose address comes from the GOTO_URL intent extra, and reports
 * load progress through a LoadService. initView reads the address and calls initWebView.
 * initWebView installs a WebViewClient and an AdvancedWebView listener, then loads the page. The
 * same setup runs again from the LoadService retry lambda and from the companion's restartWebView.
 * Main-frame failures and page errors pass PageState.ERROR to r.K1, and a finished page passes
 * PageState.SUCCESS. onPause and onResume pair the WebView's own pause and resume with page-report
 * tasks run through SafeRunner.
 */
package com.x1262880469.bpo.ui.main.game

import android.graphics.Bitmap
import android.net.http.SslError
import android.view.View
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient

import com.kingja.loadsir.core.LoadService
import com.x1262880469.bpo.R
import com.x1262880469.bpo.base.BaseVmActivity

import im.delight.android.webview.AdvancedWebView

import kotlinx.android.synthetic.main.activity_game.*

import l0.w.r

import app.game.web.GameViewModel
import app.loadsir.PageState
import app.report.init.PageCacheTask
import app.report.init.PageUploadTask
import app.report.init.SafeRunner
import app.track.PageRegistry
import app.ui.text.AppLogger

class GameActivity : BaseVmActivity<GameViewModel>() {
    companion object {
        /** Reruns the web view setup of [host] (the retry of the load-failure page). */
        fun restartWebView(host: GameActivity) = host.initWebView()
    }

    override fun getLayoutResId(): Int =
        R.layout.activity_game

    /**
     * Built lazily on its first use, the r.K1 call in initWebView, so webGameView from the
     * inflated layout already exists; the retry lambda reruns the whole setup and reloads url.
     */
    private val loadService: LoadService<*> by lazy {
        r.V().register(webGameView) {
            // 重试时重新加载页面
            initWebView()
        }
    }


    /**
     * initView overwrites this default before any load, with the GOTO_URL extra or an empty string
     * when the extra is absent.
     */
    var url = "https://m.portal.example/" //默认地址


    override fun viewModelClass() = GameViewModel::class.java

    override fun initView() {
        url = intent.getStringExtra("GOTO_URL").orEmpty()
        initWebView()
    }

    /**
     * 重新启动WebView
     */
    private fun initWebView() {
        setTitle(this.getString(R.string.game))
        r.K1(loadService, PageState.LOADING)
        // Each call replaces the client and listener set by an earlier call rather than adding to
        // them, so a retry leaves one set of callbacks.
        webGameView.setLayerType(View.LAYER_TYPE_HARDWARE, null)  // 指定Android用硬件很重的图形图像处理能力进行页面加速显示
        webGameView.setGeolocationEnabled(true)
        webGameView.settings.blockNetworkImage = false
        webGameView.settings.defaultTextEncodingName = "utf-8"
        webGameView.webViewClient = object : WebViewClient() {
            override fun onReceivedSslError(
                view: WebView?,
                handler: SslErrorHandler?,
                error: SslError?,
            ) {
                AppLogger.e("DanaM", "onReceivedSslError" + error.toString())
                // Cancelling refuses the certificate, so the request does not complete; only the
                // error is logged and no state is passed here.
                handler?.cancel()
            }

            // 打印加载失败的回调
            override fun onReceivedError(
                view: WebView,
                request: WebResourceRequest,
                error: WebResourceError,
            ) {
                AppLogger.e("DanaM", "onReceivedError" + error.toString())
                // Any failed resource request reaches this callback, not only the main page, so
                // only a main-frame failure switches the whole page to the error state.
                if (request.isForMainFrame) r.K1(loadService, PageState.ERROR)
            }

            override fun onReceivedHttpError(
                view: WebView,
                request: WebResourceRequest,
                errorResponse: WebResourceResponse,
            ) {
                AppLogger.e("DanaM", "onReceivedHttpError" + errorResponse.toString())
                // HTTP error statuses show the error page only for the main document; subresource
                // errors are logged.
                if (request.isForMainFrame) r.K1(loadService, PageState.ERROR)
            }
        }

        webGameView.setListener(this, object : AdvancedWebView.Listener {
            override fun e(url: String?) {
                AppLogger.e("DanaM", "调用了onPageFinished")
                // Passes PageState.SUCCESS on every call, whatever state an earlier error callback
                // passed for the same load.
                r.K1(loadService, PageState.SUCCESS)
            }

            override fun onPageStarted(url: String?, favicon: Bitmap?) {
                AppLogger.e("DanaM", "调用了onPageStarted")
            }

            override fun d(url: String?) {
            }

            override fun onDownloadRequested(
                url: String?,
                suggestedFilename: String?,
                mimeType: String?,
                contentLength: Long,
                contentDisposition: String?,
                userAgent: String?,
            ) {
            }

            override fun onPageError(errorCode: Int, description: String?, failingUrl: String?) {
                AppLogger.e("DanaM", "调用了onPageError")
                r.K1(loadService, PageState.ERROR)
            }
        })
        // Loading comes last so the callbacks for this load reach the client and listener
        // installed above.
        webGameView.loadUrl(url)
    }

    /**
     * 重写地址栏物理返回键
     */
    override fun onBackPressed() {
        // Steps back through the WebView's history first; the activity closes only when there is
        // no page left to go back to.
        if (webGameView.canGoBack()) {
            webGameView.goBack()
        } else {
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The WebView is destroyed after the activity's own teardown.
        webGameView.destroy()
    }

    override fun onPause() {
        super.onPause()
        webGameView.onPause()
        // 退出页面上报页面信息
        val nowPageId = r.u0(this)
        // If no registered page has the id returned by r.u0, nothing is uploaded; the upload task
        // gets null where the resume-side cache task gets extDataMap.
        val pageInfo = PageRegistry.pages.firstOrNull { it.pageId == nowPageId }
        pageInfo?.let {
            SafeRunner.run(
                PageUploadTask(
                    it.pageId, it.pageName, it.pageType, null
                )
            )
        }
    }

    override fun onResume() {
        super.onResume()
        AppLogger.e("DanaM", "调用了onResume")

        // The WebView is resumed here and paused in onPause.
        webGameView.onResume()
        r.w(this).let {
            SafeRunner.run(
                PageCacheTask(
                    it.pageInfo.pageId,
                    it.pageInfo.pageName,
                    it.pageInfo.pageType,
                    it.extDataMap
                )
            )
        }
    }
}
