/*
 * On a reload from the load-state view, posts 0 on the request_channel event bus, then asks the
 * fragment's view model to load its cache.
 */
package app.news.adclick

import android.view.View
import com.jeremyliao.liveeventbus.LiveEventBus
import com.kingja.loadsir.callback.Callback
import com.x1262880469.bpo.ui.main.home.news.NewsListFragment

class RetryListener(private val owner: NewsListFragment) : Callback.OnReloadListener {
    override fun onReload(v: View?) {
        LiveEventBus.get("request_channel", Int::class.javaObjectType).post(0)

        owner.viewModel.loadCache()
    }
}
