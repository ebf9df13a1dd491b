/*
 * LoadSir reload listener tied to the feedback list activity, invoked when the user taps a reload
 * page.
 */
package app.feedback

import android.view.View
import com.kingja.loadsir.callback.Callback
import com.x1262880469.bpo.ui.feedback.FeedbackListActivity

/**
 * 重新加载监听器.
 */
private class FeedbackListReloadListener(private val activity: FeedbackListActivity) :
  Callback.OnReloadListener {

  override fun onReload(v: View?) {
  }
}
