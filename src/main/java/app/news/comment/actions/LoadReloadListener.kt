/*
 * On a LoadSir reload, this reloads the H5 page into the activity's WebView and fetches the news
 * detail again for the same newsId.
 */
package app.news.comment.actions

import android.view.View
import app.ui.binding.ClickUtils
import com.kingja.loadsir.callback.Callback
import com.x1262880469.bpo.ui.detail.news.NewsDetailActivity

internal class LoadReloadListener(private val host: NewsDetailActivity) : Callback.OnReloadListener {

    override fun onReload(view: View?) {
        ClickUtils.loadH5Page(NewsDetailActivity.getWebViewOf(host), host.webUrl)
        host.viewModel.loadNewsDetail(host.newsId)
    }
}
