/*
 * Handles a tap on a history row. In the adapter's edit mode, the tap adds the row's video to the
 * shared selection or removes it, and the delete icon's selected state follows. Otherwise the tap
 * is passed on as a position click.
 */
package app.history.video.ops

import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.x1262880469.bpo.R
import com.x1262880469.bpo.model.bean.Video
import com.x1262880469.bpo.ui.history.video.VideoHistoryAdapter

class VideoClickListener(
    private val itemView: View,
    private val adapter: VideoHistoryAdapter,
    private val holder: BaseViewHolder,
    private val video: Video
) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (adapter.editMode) {
            if (adapter.selectedVideos.contains(video)) {
                adapter.selectedVideos.remove(video)
                // The icon is found again on each tap, so its state always matches membership in
                // selectedVideos.
                itemView.findViewById<ImageView>(R.id.ivDelete).isSelected = false
            } else {
                adapter.selectedVideos.add(video)
                itemView.findViewById<ImageView>(R.id.ivDelete).isSelected = true
            }
        } else {
            // If no listener is set, nothing happens. The position is read at click time, so it
            // reflects any moves in the adapter.
            adapter.itemClickListener?.invoke(holder.bindingAdapterPosition)
        }
    }
}
