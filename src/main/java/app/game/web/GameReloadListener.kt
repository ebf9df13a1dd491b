/*
 * Answers a reload request from a LoadSir status view by passing the host activity to
 * GameActivity.restartWebView.
 */
package app.game.web

import android.view.View
import com.kingja.loadsir.callback.Callback
import com.x1262880469.bpo.ui.main.game.GameActivity

class GameReloadListener(private val host: GameActivity) : Callback.OnReloadListener {

    override fun onReload(v: View?) {
        GameActivity.restartWebView(host)
    }
}
