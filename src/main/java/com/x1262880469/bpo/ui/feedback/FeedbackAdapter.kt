/*
 * Binds a grid of feedback photos for a multi-type list adapter. Type 1 rows show a photo, loaded
 * from a URL through ImageLoader when online and from a local file through Glide otherwise, and
 * type 2 rows use the add-photo layout. Every row is sized as a square, a third of the usable
 * width. Callers set behaviour through the two listener fields, which report a row's position by
 * looking its item up in the adapter's data.
 */
package com.x1262880469.bpo.ui.feedback

import android.util.Log
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import app.ad.ImageLoadCallbacks
import app.ad.ImageLoader
import app.ad.ImageOptions
import app.feedback.FeedbackImage
import l0.w.r
import app.ui.text.SizeConstants
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.x1262880469.bpo.R
import java.io.File

class FeedbackAdapter : BaseMultiItemQuickAdapter<FeedbackImage, BaseViewHolder>(null) {

    /**
     * Called with the photo's position when its remove icon is tapped. Whether it is null also
     * decides, at bind time, whether the remove icon shows, so setting it after rows are bound
     * only takes effect once they rebind.
     */
    var onPhotoClickListener: ((Int) -> Unit)? = null
    /**
     * Receives the item type and position for a tap on any row, including the add row.
     */
    var onItemActionListener: ((Int, Int) -> Unit)? = null

    init {
        // Type 2 maps to the add-photo cell and type 1 to a photo cell, and convert branches on
        // the same numbers.
        addItemType(2, R.layout.item_feedback_photo_add)
        addItemType(1, R.layout.item_feedback_photo)
    }

    override fun convert(holder: BaseViewHolder, item: FeedbackImage) {
        val view = holder.itemView
        val photoCl = view.findViewById<ConstraintLayout>(R.id.cl_img)

        // three square cells per row
        val layoutParams = photoCl.layoutParams
        // Integer division drops the remainder: for example, a 1080-pixel width with 150
        // subtracted gives 310 per side.
        val addAlbSize = (context.resources.displayMetrics.widthPixels - r.E(50)) / 3
        layoutParams.width = addAlbSize
        layoutParams.height = addAlbSize
        // Assigning the same params object back makes the view lay itself out again with the new
        // size.
        holder.itemView.findViewById<ConstraintLayout>(R.id.cl_img).layoutParams = layoutParams

        if (item.itemType == 1) {
            if (item.online) {
                val iv = holder.itemView.findViewById<ImageView>(R.id.iv_photo)
                ImageLoader.loadImageWithOptions(
                    imageView = iv,
                    imageUrl = item.url,
                    options = ImageOptions().apply {
                        cornerRadius = SizeConstants.MEDIUM_DP
                        placeholderRes = R.drawable.ic_default_rect
                        errorRes = R.drawable.ic_default_error
                    },
                    width = 102,
                    height = 102
                )
            } else {
                val iv = holder.itemView.findViewById<ImageView>(R.id.iv_photo)
                val options = ImageOptions().apply {
                    cornerRadius = SizeConstants.MEDIUM_DP
                    placeholderRes = R.drawable.ic_default_rect
                    errorRes = R.drawable.ic_default_error
                }
                // Any exception while building the local-file request is only logged, and the cell
                // is left as it was.
                try {
                    Glide.with(iv)
                        .load(File(item.url))
                        .apply(ImageLoader.buildRequestOptions(options))
                        .transition(
                            DrawableTransitionOptions.with(
                                DrawableCrossFadeFactory.Builder(300)
                                    .setCrossFadeEnabled(!options.dontAnimate)
                                    .build()
                            )
                        )
                        .listener(ImageLoadCallbacks(null, null))
                        .override(102, 102)
                        .into(iv)
                } catch (e: Exception) {
                    Log.d("ImageLoader", "\u56fe\u7247\u52a0\u8f7d\u5f02\u5e38")
                }
            }

            holder.itemView.findViewById<ImageView>(R.id.iv_remove).setOnClickListener {
                // indexOf gives the position of the first equal item, or -1 if the item is no
                // longer in the data.
                onPhotoClickListener?.invoke(data.indexOf(item))
            }

            holder.itemView.findViewById<ImageView>(R.id.iv_remove).visibility =
                if (onPhotoClickListener == null) View.GONE else View.VISIBLE

        }

        holder.itemView.setOnClickListener {
            onItemActionListener?.invoke(item.itemType, data.indexOf(item))
        }
    }
}
