package app.history.article.action

import android.view.View
import com.kingja.loadsir.callback.Callback

/**
 * 文章列表重新加载事件
 */
class ArticleHistoryReloadListener(private val owner: CommentPageHost) : Callback.OnReloadListener {
    override fun onReload(v: View?) {
        // Not a load-more request, so a successful result replaces the list.
        owner.fragment.viewModel.loadArticles(false, false)
    }
}
