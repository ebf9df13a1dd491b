/*
 * Reload handler that refetches the history articles without the loading animation, as a fresh
 * load rather than an append.
 */
package app.history.article.action

import android.view.View
import com.kingja.loadsir.callback.Callback
import com.x1262880469.bpo.ui.history.article.ArticleHistoryFragment

/**
 * 文章列表重新加载事件
 */
class ArticleHistoryReloadListener(private val owner: ArticleHistoryFragment) : Callback.OnReloadListener {
    override fun onReload(v: View?) {
        owner.viewModel.loadArticles(false, false)
    }
}
