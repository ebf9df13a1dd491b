package app.news.comment.actions

import android.view.View
import app.util.ClickUtils
import com.kingja.loadsir.callback.Callback
import com.x1262880469.bpo.ui.detail.news.NewsDetailActivity

internal class LoadReloadListener(private val host: LoadStateHost) : Callback.OnReloadListener {

    override fun onReload(view: View?) {
        // Both the web content and the news detail data are reloaded, so the retry view restores
        // the whole page.
        ClickUtils.loadUrl(NewsDetailActivity.getWebViewOf(host.activity), host.activity.webUrl)
        host.activity.viewModel.loadNewsDetail(host.activity.newsId)
    }
}
