/*
 * Handles a tap on a video row. In edit mode it toggles the video in the adapter's selectedVideos
 * and mirrors that in the ivDelete icon's selected state. Otherwise it passes the row's adapter
 * position to onVideoClick, if one is set.
 */
package app.video.collect

import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.x1262880469.bpo.R
import com.x1262880469.bpo.model.bean.Video
import com.x1262880469.bpo.ui.mycollect.video.VideoCollectAdapter

class VideoItemClickListener(private val view: View, private val adapter: VideoCollectAdapter, private val holder : BaseViewHolder, private val video: Video) : View.OnClickListener{
    override fun onClick(v: View) {
        if (adapter.editMode) {
            if (adapter.selectedVideos.contains(video)) {
                adapter.selectedVideos.remove(video)
                view.findViewById<ImageView>(R.id.ivDelete).isSelected = false
            }
            else {
                adapter.selectedVideos.add(video)
                view.findViewById<ImageView>(R.id.ivDelete).isSelected = true
            }
        }else {
            // The position is read at click time, not captured when the row was bound.
            adapter.onVideoClick?.invoke(holder.bindingAdapterPosition)
        }
    }
}
