/*
 * Sends any click on its view to MessageDetailActivity.openImageSet for the given activity,
 * whichever view was clicked.
 */
package app.comment.secondary

import com.x1262880469.bpo.model.bean.MessageDetail
import com.x1262880469.bpo.ui.message.detail.MessageDetailActivity

/**
 * Click listener that opens the image set.
 */
class SecondaryActionClickListener(
    private val activity: MessageDetailActivity,
    detail: MessageDetail
) : android.view.View.OnClickListener {
    override fun onClick(v: android.view.View?) {
        MessageDetailActivity.openImageSet(activity)
    }
}
