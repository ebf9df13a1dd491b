/*
 * Binds hot search words to list rows. Each item is cast to HotSearchWord and its name is shown,
 * and isHot decides whether the hot badge is visible. Tapping a row passes the word's name to
 * onItemClick.
 */
package com.x1262880469.bpo.ui.search

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.x1262880469.bpo.R
import com.x1262880469.bpo.model.bean.HotSearchWord

class SearchHotAdapter(layoutResId: Int = R.layout.item_search_hot_word) :
    BaseQuickAdapter<Any, BaseViewHolder>(layoutResId) {

    /**
     * While this is null, taps on rows do nothing.
     */
    var onItemClick: ((String) -> Unit)? = null

    override fun convert(holder: BaseViewHolder, item: Any) {
        // Items are typed Any, so any list entry that is not a HotSearchWord throws
        // ClassCastException here.
        val hotWord = item as HotSearchWord
        with(holder.itemView) {
            findViewById<TextView>(R.id.tvHotWord).text = hotWord.name
            if (hotWord.isHot) {
                findViewById<ImageView>(R.id.ivHot).visibility = View.VISIBLE
                // Only a hot row at absolute adapter position 1 swaps its badge to
                // hot_search_top3.
                if (holder.absoluteAdapterPosition == 1) {
                    findViewById<ImageView>(R.id.ivHot)
                        .setImageResource(R.drawable.hot_search_top3)
                }
            }else  findViewById<ImageView>(R.id.ivHot).visibility = View.GONE
        }


        holder.itemView.setOnClickListener {
            onItemClick?.invoke(hotWord.name!!)
        }
    }
}
