/*
 * When the load-state page requests a retry, reloads the home channel tabs, passing the last and
 * you_like strings as default tab names.
 */
package ui.home.channel

import android.view.View
import com.kingja.loadsir.callback.Callback
import com.x1262880469.bpo.R
import com.x1262880469.bpo.ui.main.home.HomeFragment

/**
 * 重新加载监听器
 */
class ReloadListener(private val owner: HomeFragment) : Callback.OnReloadListener {

    override fun onReload(v: View) {
        this.owner.viewModel.loadChannels(
            this.owner.getString(R.string.last),
            this.owner.getString(R.string.you_like)
        )
    }

}
