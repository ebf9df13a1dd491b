/*
 * Connects the LoadSir reload callback to the fragment's initData. The tapped view that LoadSir
 * passes in is not used.
 */
package app.ui.comment

import android.view.View
import com.kingja.loadsir.callback.Callback
import com.x1262880469.bpo.ui.play.pager.comment.VideoCommentFragment

/**
 * 视频评论加载失败页的重试：重新加载第一页。
 */
class ReloadListener(private val fragment: VideoCommentFragment) : Callback.OnReloadListener {
    override fun onReload(v: View?) {
        fragment.initData()
    }
}
