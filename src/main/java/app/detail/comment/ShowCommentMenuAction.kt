/*
 * Opens the report popup for the comment at a list position. It places the popup below or above
 * the row depending on where the row sits on screen. It also wires a ReportSubmitAction as the
 * popup's report listener.
 */
package app.detail.comment

import android.view.Gravity
import android.view.View
import com.x1262880469.bpo.App
import com.x1262880469.bpo.model.bean.ArticleVideoComment
import com.x1262880469.bpo.ui.detail.imageset.comment.ImageSetCommentFragment
import com.x1262880469.bpo.ui.play.pager.comment.ReportCommentPopup
import app.ui.text.SizeConstants
import l0.w.r

class ShowCommentMenuAction(
    private val imageSetFragment: ImageSetCommentFragment
) : (Int, View) -> Unit {
    override fun invoke(position: Int, view: View) {
        // Positions outside the adapter data, such as -1 or a stale index after a deletion, do
        // nothing.
        if (position >= 0 && position < imageSetFragment.mAdapter.data.size) {
            val comment = imageSetFragment.mAdapter.data[position] as ArticleVideoComment
            val loc = IntArray(2)
            view.getLocationOnScreen(loc)
            // Anchor in the upper half of the screen: open the popup below it
            val isInUpperHalf = loc[1] < r.y0(App.instance) / 2
            val popupDirection = if (isInUpperHalf) {
                Gravity.START or Gravity.BOTTOM
            } else {
                Gravity.TOP or Gravity.START
            }
            // No popup is shown when the fragment has no activity or the activity is finishing.
            imageSetFragment.activity?.takeIf { !imageSetFragment.requireActivity().isFinishing }
                ?.let { activity ->
                    activity.let {
                        ReportCommentPopup(it).apply {
                            setShowBelow(isInUpperHalf)
                            // The popup itself is passed so the listener can dismiss it once a
                            // reason is chosen.
                            onReportListener = ReportSubmitAction(this, imageSetFragment, isInUpperHalf, comment, popupDirection)
                            setPopupGravity(popupDirection)
                            // These offsets shift the popup from the anchor view by fixed
                            // SizeConstants amounts.
                            setOffsetX(SizeConstants.XLARGE_DP)
                            setOffsetY(SizeConstants.SMALL_DP)
                            showPopupWindow(view)
                        }
                    }
                }
        }
    }
}
