/*
 * Handles the send button of the image set's comment dialog. It first logs a click event with the
 * comment text and the source page and category ids, then passes a CommentDialogConfirmAction to
 * requireLogin. That action dismisses the dialog and publishes. It reaches the fragment back
 * through this object's public imageSetFragment.
 */
package app.detail.comment

import android.app.Dialog
import app.track.AnalyticsReporter
import app.report.data.ClickReportData
import com.x1262880469.bpo.ui.detail.imageset.comment.ImageSetCommentFragment
import l0.w.r

class CommentImageSetAction(
    val imageSetFragment: ImageSetCommentFragment
) : (String, Dialog) -> Unit {
    override fun invoke(comments: String, dialog: Dialog) {
        // Logged before the login check, so the event is recorded even if publishing never
        // happens; a missing activity or intent extra becomes an empty string.
        AnalyticsReporter.logEvent(
            ClickReportData(
                pageId = r.v0(imageSetFragment),
                eventId = "commentImageSetBtn",
                eventType = "eventClickCommentImageSet",
                targetId = imageSetFragment.imageSet.newsId,
                targetName = imageSetFragment.imageSet.title,
                targetType = "imageSet",
                extDataMap = mutableMapOf(
                    "comments" to comments,
                    "fromPageId" to (imageSetFragment.activity?.intent?.getStringExtra("param_imageset_form_page_id")
                        ?: ""),
                    "fromCategoryId" to (imageSetFragment.activity?.intent?.getStringExtra("param_from_category_id")
                        ?: "")
                )
            )
        )

        // This is passed so the confirm action can read the fragment's view model and image set.
        imageSetFragment.requireLogin(CommentDialogConfirmAction(
            parentAction = this,
            dialog = dialog,
            comments = comments
        ))
    }
}
