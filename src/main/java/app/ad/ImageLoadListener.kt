/*
 * Wraps two optional lambdas as a Glide RequestListener<Drawable>, the same way ImageLoadCallbacks
 * does: one is called on failure and one on a ready resource. Returning false leaves Glide free to
 * put the error drawable or the image into the target as usual.
 */
package app.ad

import android.graphics.drawable.Drawable
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

class ImageLoadListener(
    private val onSuccess: (() -> Unit)?,
    private val onFailure: (() -> Unit)?
) : RequestListener<Drawable> {

    override fun onLoadFailed(
        e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean
    ): Boolean {
        onFailure?.invoke()
        return false
    }

    override fun onResourceReady(
        resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean
    ): Boolean {
        onSuccess?.invoke()
        return false
    }

}
