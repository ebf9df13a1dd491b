/*
 * Wraps Glide to load a URL into an ImageView. loadImageWithOptions picks the Glide request
 * manager and turns an ImageOptions into RequestOptions through buildRequestOptions. It also
 * attaches ImageLoadCallbacks for the lambdas and can fix the decode size. loadImage is a preset
 * for 80x80 images that share one placeholder, error and fallback drawable. Exceptions while the
 * request is built are caught and logged, not thrown.
 */
package app.ad

import android.app.Activity
import android.content.Context
import android.util.Log
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.ui.text.log
import l0.w.r
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.x1262880469.bpo.R
import jp.wasabeef.glide.transformations.BlurTransformation
import jp.wasabeef.glide.transformations.ColorFilterTransformation

object ImageLoader {
    fun loadImage(imageView: ImageView, bannerImg2: String?) {
        ImageLoader.loadImageWithOptions(imageView, bannerImg2, ImageOptions().apply {
            placeholderRes = R.drawable.able_ball
            errorRes = R.drawable.able_ball
            fallbackRes = R.drawable.able_ball
            dontAnimate = true
        }, width = 80, height = 80)
    }

    fun loadImageWithOptions(
        imageView: ImageView, imageUrl: String?, options: ImageOptions? = null,
        fragment: Fragment? = null,
        fragmentActivity: FragmentActivity? = null,
        activity: Activity? = null, context: Context? = null,
        width: Int? = 0, height: Int? = 0,
        onSuccess: (() -> Unit)? = null,
        onFailure: (() -> Unit)? = null
    ) {
        try {
            // The first non-null of fragment and activity ties the request to that lifecycle;
            // otherwise Glide derives it from the ImageView.
            val glide = if (fragment != null) {
                Glide.with(fragment)
            } else if (activity != null) {
                Glide.with(activity)
            } else {
                Glide.with(imageView)
            }

            val requestBuilder = glide.load(imageUrl)
                .apply(buildRequestOptions(options))
                .listener(ImageLoadCallbacks(onSuccess, onFailure))

            // A 0 in either dimension, which is the default, loads at the view's own size.
            // loadImage passes 80 and 80, so it goes to override(80, 80) and Glide decodes at that
            // size.
            if ((width != null && width == 0) || (height != null && height == 0)) {
                requestBuilder.into(imageView)
            } else {
                requestBuilder.override(width!!, height!!).into(imageView)
            }
        } catch (e: Exception) {
            Log.d("ImageLoader", "图片加载异常")
        }
    }

    fun buildRequestOptions(
        options: ImageOptions?
    ): RequestOptions {
        // With null options this returns a bare RequestOptions, with no transforms, placeholders
        // or priority change.
        val requestOptions = RequestOptions()

        options?.apply {
            // Only one of the three cornerRadius/centerCrop checks can match. Radius above 0 with
            // centerCrop gives CenterCrop then RoundedCorners, and radius above 0 without it gives
            // only rounded corners. centerCrop alone gives CenterCrop, and neither adds nothing.
            // The defaults, radius 0 and centerCrop true, therefore yield CenterCrop.
            if (cornerRadius > 0 && centerCrop) {
                if (!hasBorder) {
                    ("圆角处理$cornerRadius").log()
                    requestOptions.transform(CenterCrop(), RoundedCorners(cornerRadius))
                } else {
                    // With hasBorder, the multi-argument transform applies CenterCrop, a
                    // ColorFilterTransformation and RoundedCorners in that order as one combined
                    // transformation.
                    requestOptions.transform(
                        CenterCrop(),
                        ColorFilterTransformation(
                            r.U(R.color.color_e94c4c)
                        ),
                        RoundedCorners(cornerRadius)
                    )
                }
            }

            if (cornerRadius > 0 && !centerCrop) {
                requestOptions.transform(RoundedCorners(cornerRadius))
            }

            if (cornerRadius <= 0 && centerCrop) {
                requestOptions.transform(CenterCrop())
            }

            // A circle crop (avatars) replaces the crop or corner transform chosen above.
            if (circleCrop) {
                requestOptions.transform(CircleCrop())
            }

            // Each transform call replaces the one set before it, so with blur set only
            // BlurTransformation(20, 20) stays in effect.
            if (blur) {
                requestOptions.transform(BlurTransformation(20, 20))
            }

            // These lines run whenever options are given, so every load with options gets
            // IMMEDIATE priority.
            requestOptions.priority(Priority.IMMEDIATE)
            requestOptions.placeholder(placeholderRes)
            requestOptions.error(errorRes)
            requestOptions.fallback(fallbackRes)
            if (dontAnimate) {
                requestOptions.dontAnimate()
            }
        }
        return requestOptions
    }

}
