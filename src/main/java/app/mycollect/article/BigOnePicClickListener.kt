/*
 * Handles taps on a big-picture row of the collected-articles list. In delete mode, a tap toggles
 * the row's news in the adapter's selectedNews and mirrors that on the row's delete icon.
 * Otherwise it reports the row position through onItemSelected.
 */
package app.mycollect.article

import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.x1262880469.bpo.R
import com.x1262880469.bpo.model.bean.News
import com.x1262880469.bpo.ui.mycollect.article.ArticleCollectAdapter

class BigOnePicClickListener(
    private val adapter: ArticleCollectAdapter,
    private val news: News,
    private val holder: BaseViewHolder
) : View.OnClickListener {

    override fun onClick(v: View) {
        if (adapter.isDeleteMode) {
            // Checking before adding keeps the item in selectedNews at most once, so a second tap
            // deselects it.
            if (adapter.selectedNews.contains(news)) {
                adapter.selectedNews.remove(news)
                holder.itemView.findViewById<ImageView>(R.id.ivDelete_big_one_pic).isSelected =
                    false
            } else {
                adapter.selectedNews.add(news)
                holder.itemView.findViewById<ImageView>(R.id.ivDelete_big_one_pic).isSelected =
                    true
            }
        } else {
            // The position is read at click time, so it reflects later list changes. Nothing
            // happens when no callback is set.
            adapter.onItemSelected?.invoke(holder.bindingAdapterPosition)
        }
    }
}
