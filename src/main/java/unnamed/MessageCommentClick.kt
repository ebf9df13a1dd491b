package unnamed

import com.x1262880469.bpo.model.bean.SecondaryComment
import com.x1262880469.bpo.ui.message.detail.MessageDetailActivity
import kotlin.jvm.internal.Lambda

/**
 * Id 0 likes the tapped secondary comment and id 1 asks before deleting it; other ids throw.
 */
class MessageCommentClick(@JvmField val id: Int, @JvmField val messageDetailActivity: Any) :
    Lambda<Unit>(1), Function1<SecondaryComment, Unit> {

    override fun invoke(secondaryComment: SecondaryComment) {
        when (id) {
            0 -> (messageDetailActivity as MessageDetailActivity).zanReply(secondaryComment)
            1 -> (messageDetailActivity as MessageDetailActivity).showDeleteDialog(secondaryComment)
            else -> throw NullPointerException()
        }
    }
}
