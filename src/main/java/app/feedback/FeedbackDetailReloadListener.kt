/*
 * LoadSir reload listener for the feedback detail screen: tapping reload runs the activity's
 * initListeners again.
 */
package app.feedback

import android.view.View
import com.kingja.loadsir.callback.Callback
import com.x1262880469.bpo.ui.feedback.FeedbackDetailActivity

/**
 * 重新加载监听器.
 */
private class FeedbackDetailReloadListener(private val activity: FeedbackDetailActivity) :
  Callback.OnReloadListener {

  override fun onReload(v: View?) {
    activity.initListeners()
  }
}
