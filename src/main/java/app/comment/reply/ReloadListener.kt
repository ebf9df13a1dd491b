/*
 * On a LoadSir reload request, calls the fragment's initData and ignores the clicked view.
 */
package app.comment.reply

import android.view.View
import com.kingja.loadsir.callback.Callback
import com.x1262880469.bpo.ui.detail.commentreply.CommentReplyFragment

class ReloadListener(val fragment: CommentReplyFragment) : Callback.OnReloadListener {

    override fun onReload(v: View?) {
        fragment.initData()
    }
}
