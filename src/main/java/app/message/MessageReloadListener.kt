/*
 * On a reload request from the load-state view, fetches messages again as neither a refresh nor a
 * load-more.
 */
package app.message

import android.view.View
import com.kingja.loadsir.callback.Callback
import com.x1262880469.bpo.ui.message.MessageActivity

class MessageReloadListener(private val screen: MessageActivity) : Callback.OnReloadListener {
    override fun onReload(v: View?) {
        screen.viewModel.loadMessages(false, false)
    }
}
