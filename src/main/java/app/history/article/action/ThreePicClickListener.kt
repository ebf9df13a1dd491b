/*
 * Click handler for a three-picture history item: in edit mode it toggles selection of the item,
 * otherwise it forwards its position.
 */
package app.history.article.action

import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.x1262880469.bpo.R
import com.x1262880469.bpo.model.bean.News
import com.x1262880469.bpo.ui.history.article.ArticleHistoryAdapter

/**
 * 三图显示的点击事件
 */
class ThreePicClickListener(val adapter: ArticleHistoryAdapter, val news: News, val holder: BaseViewHolder) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        if (adapter.editMode) {
            // Membership in adapter.selectedNews and the delete icon's selected flag are flipped
            // together for this news.
            if (adapter.selectedNews.contains(news)) {
                adapter.selectedNews.remove(news)
                holder.itemView.findViewById<ImageView>(R.id.ivDelete_three_pic).isSelected = false
            } else {
                adapter.selectedNews.add(news)
                holder.itemView.findViewById<ImageView>(R.id.ivDelete_three_pic).isSelected = true
            }
        } else {
            // Ignored when the callback is null; reports the holder's current binding position.
            adapter.onItemSelectChanged?.invoke(holder.bindingAdapterPosition)
        }
    }
}
