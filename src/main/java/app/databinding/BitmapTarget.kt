package app.databinding

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.x1262880469.bpo.App

/**
 * Receives the launch-ad image that [App.preloadAd] decodes and keeps it in [App.splashBitmap],
 * where the launch-ad dialog takes it from.
 */
class BitmapTarget(private val context: Context) : CustomTarget<Bitmap>() {

    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        App.instance.splashBitmap = resource
    }

    override fun onLoadCleared(placeholder: Drawable?) {
    }
}
