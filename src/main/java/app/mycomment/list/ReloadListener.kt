/*
 * On a loadsir reload tap, loads comments again as a plain first load, neither refresh nor load
 * more.
 */
package app.mycomment.list

import android.view.View
import com.kingja.loadsir.callback.Callback
import com.x1262880469.bpo.ui.mycomment.MyCommentActivity

class ReloadListener(
    private val owner: MyCommentActivity
) : Callback.OnReloadListener {
    override fun onReload(v: View?) {
        owner.viewModel.loadComments(false, false)
    }
}
