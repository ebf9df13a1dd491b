/*
 * Embeds the game page from AppSettings.gameUrl through AgentWeb inside flWebRoot, using a
 * GameWebViewClient and a fixed error layout. It forwards fragment pause, resume and destroy to
 * AgentWeb's web lifecycle. Page reports run through SafeRunner in two places: an upload task when
 * the fragment is hidden or paused, and a cache task when it is shown or resumed. onPause and
 * onResume report only while the fragment is visible, so a fragment switched by hide/show reports
 * through onHiddenChanged instead.
 */
package com.x1262880469.bpo.ui.main.game

import android.widget.LinearLayout
import android.webkit.WebView

import com.just.agentweb.AgentWeb
import com.x1262880469.bpo.R
import com.x1262880469.bpo.base.BaseVmFragment

import kotlinx.android.synthetic.main.fragment_game.*

import l0.w.r

import app.game.web.GameViewModel
import app.game.web.GameWebViewClient
import app.prefs.AppSettings
import app.report.init.PageCacheTask
import app.report.init.PageUploadTask
import app.report.init.SafeRunner
import app.track.PageRegistry

class GameFragment : BaseVmFragment<GameViewModel>() {
    companion object {
    }

    /**
     * Stays null until initView runs, so the lifecycle methods call through it with safe calls.
     */
    private var agentWeb: AgentWeb? = null

    private var loaded = false

    /**
     * Read once when the fragment is created; later changes to AppSettings.gameUrl do not reach an
     * already created fragment.
     */
    var gameUrl = AppSettings.gameUrl

    override fun getLayoutResId(): Int =
        R.layout.fragment_game


    override fun viewModelClass() = GameViewModel::class.java

    override fun initView() {
        val fontResources =
            requireContext().createConfigurationContext(resources.configuration)
        // The WebView is created from a context carrying the current resource configuration rather
        // than from the fragment's context directly.
        val webView = WebView(fontResources)
        val gameWebViewClient = GameWebViewClient(this)

        webView.isVerticalScrollBarEnabled = false
        agentWeb = AgentWeb.with(this)//传入Activity or Fragment
            .setAgentWebParent(
                flWebRoot,
                LinearLayout.LayoutParams(-1, -1)
            ) //传入AgentWeb 的父控件,如果父控件为 RelativeLayout ， 那么第二参数需要传入 RelativeLayout.LayoutParams
            .useDefaultIndicator(r.U(R.color.pink_a450), 2) //设置进度条颜色与高度，-1为默认值，高度为2，单位为dp。
            .setWebView(webView)
            .setWebViewClient(gameWebViewClient)
            .setMainFrameErrorView(R.layout.agentweb_error_page, 0)
            .createAgentWeb()
            .ready()
            .go(gameUrl)
    }

    override fun onDestroy() {
        // AgentWeb is released before the fragment's own destroy.
        agentWeb?.webLifeCycle?.onDestroy()
        super.onDestroy()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {  // 在前台切后台，上报页面数据
            // 退出页面上报页面信息
            val nowPageId = r.v0(this)
            val pageInfo = PageRegistry.pages.firstOrNull { it.pageId == nowPageId }
            pageInfo?.let {
                SafeRunner.run(
                    PageUploadTask(
                        it.pageId, it.pageName, it.pageType, null
                    )
                )
            }
        } else {  // 从后台回到前台，上报页面信息
            r.x(this).let {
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

    override fun onPause() {
        agentWeb?.webLifeCycle?.onPause()
        super.onPause()
        // A hidden fragment is not visible, so this skips the upload that onHiddenChanged already
        // made when it was hidden.
        if (isVisible) {
            // 退出页面上报页面信息
            val nowPageId = r.v0(this)
            val pageInfo = PageRegistry.pages.firstOrNull { it.pageId == nowPageId }
            pageInfo?.let {
                SafeRunner.run(
                    PageUploadTask(
                        it.pageId, it.pageName, it.pageType, null
                    )
                )
            }
        }
    }

    override fun onResume() {
        agentWeb?.webLifeCycle?.onResume()
        // Mirrors onPause: a hidden fragment reports its page again only when onHiddenChanged sees
        // it shown.
        if (isVisible) {
            r.x(this).let {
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
        super.onResume()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
