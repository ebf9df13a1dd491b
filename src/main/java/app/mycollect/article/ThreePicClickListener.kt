/*
 * Handles taps on a three-picture row of the collected-articles list. In delete mode, a tap
 * toggles the row's news in the adapter's selectedNews and sets the row's delete icon to match.
 * Otherwise it reports the row position through onItemSelected.
 */
package app.mycollect.article

import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.x1262880469.bpo.R
import com.x1262880469.bpo.model.bean.News
import com.x1262880469.bpo.ui.mycollect.article.ArticleCollectAdapter

class ThreePicClickListener(
    private val adapter: ArticleCollectAdapter,
    private val news: News,
    private val holder: BaseViewHolder
) : View.OnClickListener {

    override fun onClick(v: View) {
        if (adapter.isDeleteMode) {
            // Checking before adding keeps the item in selectedNews once, so a repeated tap
            // unselects it.
            if (adapter.selectedNews.contains(news)) {
                adapter.selectedNews.remove(news)
                holder.itemView.findViewById<ImageView>(R.id.ivDelete_three_pic).isSelected =
                    false
            } else {
                adapter.selectedNews.add(news)
                holder.itemView.findViewById<ImageView>(R.id.ivDelete_three_pic).isSelected =
                    true
            }
        } else {
            // The position is read at click time, not bind time. Nothing happens without a
            // callback.
            adapter.onItemSelected?.invoke(holder.bindingAdapterPosition)
        }
    }
}
