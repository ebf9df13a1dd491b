/*
 * When a reload is triggered, this listener asks the collected-articles fragment's view model to
 * load data again, passing false for both flags.
 */
package app.mycollect.article

import android.view.View
import com.kingja.loadsir.callback.Callback
import com.x1262880469.bpo.ui.mycollect.article.ArticleCollectFragment

class ArticleCollectReloadListener(
    private val owner: ArticleCollectFragment
) : Callback.OnReloadListener {

    override fun onReload(v: View?) {
        owner.viewModel.loadData(false, false)
    }

}
