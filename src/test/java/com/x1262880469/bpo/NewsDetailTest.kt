package com.x1262880469.bpo

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.recyclerview.widget.RecyclerView
import com.x1262880469.bpo.ui.detail.news.NewsDetailActivity
import com.x1262880469.bpo.ui.splash.SplashActivity
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Article detail, its comments and the reply sheet, from the app's start against the stand-in server. */
@RunWith(AppTestRunner::class)
class NewsDetailTest {

    /** Starts the app, waits for the home feed and taps the row titled [title]. */
    private fun openFromFeed(title: String): NewsDetailActivity {
        var activity: Activity = AppRun.launch(SplashActivity::class.java).windowFocusChanged(true).get()
        while (true) {
            AppRun.pump(); AppRun.advance(4000); AppRun.pump()
            activity = AppRun.follow(activity)?.get() ?: break
        }
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.let {
            it.findViewById<View>(R.id.tvUzbekastan).performClick()
            AppRun.pump(3000)
            AppRun.follow(activity)?.get()?.let { a -> activity = a }
        }
        val main = activity
        assertTrue(AppRun.pumpUntil { find(main.window.decorView, title) != null })
        var row = find(main.window.decorView, title)!!
        while ((row.parent as View) !is RecyclerView) row = row.parent as View
        row.performClick()
        AppRun.pump()
        val detail = AppRun.follow(main)!!.get() as NewsDetailActivity
        AppRun.pump(2000)
        return detail
    }

    private fun find(view: View, text: String): View? {
        if (view.visibility != View.VISIBLE) return null
        if (view is android.widget.TextView && view.text.toString() == text) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i), text)?.let { return it }
        return null
    }

    /** The page script's bridge ("android"), called as the article page calls it once loaded. */
    private fun pageLoaded(detail: NewsDetailActivity) {
        val web = detail.window.decorView.let { findWeb(it) }!!
        println("URL " + shadowOf(web).getLastLoadedUrl())
        val bridge = shadowOf(web).getJavascriptInterface("android")
        bridge.javaClass.getMethod("loadFinish", Int::class.java).invoke(bridge, 50)
        bridge.javaClass.getMethod("webViewLoadFinish", Int::class.java).invoke(bridge, 1)
        AppRun.pump()
    }

    private fun findWeb(view: View): WebView? {
        if (view is WebView) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) findWeb(view.getChildAt(i))?.let { return it }
        return null
    }

    @Test
    fun explore() {
        val detail = openFromFeed("Regional leaders meet to discuss new transport corridor")
        println("TEXTS1 " + AppRun.texts(detail.window.decorView))
        pageLoaded(detail)
        println("TEXTS2 " + AppRun.texts(detail.window.decorView))
        println("DATA " + detail.getAdapter().data.map { it.itemType.toString() + ":" + it.javaClass.simpleName })
        val rv = detail.findViewById<RecyclerView>(R.id.recycler_view)
        println("RV h=" + rv.height + " children=" + rv.childCount)
        for (i in 0 until rv.childCount) println("ROW $i " + rv.getChildAt(i).height + " " + AppRun.texts(rv.getChildAt(i)))
        rv.scrollToPosition(detail.getAdapter().itemCount - 1); AppRun.pump()
        for (i in 0 until rv.childCount) println("ROWB $i " + rv.getChildAt(i).height + " " + AppRun.texts(rv.getChildAt(i)))
    }
}
