/*
 * Toggles one comment in the adapter's selectedComments and mirrors the result in the row's
 * ivDeleteVideoComment selected state, so the icon and the selection list change together.
 */
package app.mycomment.list

import android.widget.ImageView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.x1262880469.bpo.R
import com.x1262880469.bpo.model.bean.MyComment
import com.x1262880469.bpo.ui.mycomment.MyCommentAdapter

class SelectToggleClickListener(
    private val itemView: android.view.View,
    private val adapter: MyCommentAdapter,
    private val comment: MyComment,
    holder: BaseViewHolder
) : android.view.View.OnClickListener {

    override fun onClick(v: android.view.View?) {
        // contains and remove use MyComment equality, so an equal but distinct object counts as
        // selected.
        if (adapter.selectedComments.contains(comment)) {
            adapter.selectedComments.remove(comment)
            itemView.findViewById<ImageView>(R.id.ivDeleteVideoComment).isSelected = false
        } else {
            adapter.selectedComments.add(comment)
            itemView.findViewById<ImageView>(R.id.ivDeleteVideoComment).isSelected = true
        }
    }
}
