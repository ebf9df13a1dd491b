package app.video.list

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.x1262880469.bpo.model.bean.Video
import com.x1262880469.bpo.ui.main.video.VideoAdapter

class VideoItemClickAction(private val adapter: VideoAdapter, holder: BaseViewHolder, private val video: Video) : () -> Unit {
    override fun invoke() {
        adapter.onAttachCallback?.invoke(adapter.data.indexOf(video))
    }
}
