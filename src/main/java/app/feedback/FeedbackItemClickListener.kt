/*
 * Click handler for one feedback list row: it passes its Feedback to the adapter's
 * onFeedbackClickListener and does nothing when that callback is null.
 */
package app.feedback

import android.view.View
import com.x1262880469.bpo.model.bean.Feedback
import com.x1262880469.bpo.ui.feedback.FeedbackListActivity

/**
 * item 点击监听器
 */
private class FeedbackItemClickListener(
  private val listener: FeedbackListActivity.FeedbackListAdapter,
  private val feedback: Feedback
) : View.OnClickListener {

  override fun onClick(v: View?) {
    listener.onFeedbackClickListener?.invoke(feedback)
  }
}
