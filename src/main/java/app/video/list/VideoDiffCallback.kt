package app.video.list

import androidx.recyclerview.widget.DiffUtil
import com.x1262880469.bpo.model.bean.Video

class VideoDiffCallback : DiffUtil.ItemCallback<Video>() {
    override fun areItemsTheSame(oldItem: Video, newItem: Video): Boolean = oldItem.id == newItem.id

    override fun areContentsTheSame(oldItem: Video, newItem: Video): Boolean = oldItem == newItem
}
