/*
 * One pager page showing a single zoomable image. The URL comes from the "image_url" argument and
 * loads once the view exists. Whether the load succeeds or fails, the progress bar is hidden and
 * the photo's click handler is replaced. After a success a tap goes to CloseClickListener; after a
 * failure it goes to LoaderClickListener with the same URL.
 */
package com.x1262880469.bpo.ui.preview

import android.os.Bundle
import android.view.View
import androidx.core.widget.ContentLoadingProgressBar
import app.ad.ImageLoader
import app.ad.ImageOptions
import app.ui.preview.CloseClickListener
import app.ui.preview.LoaderClickListener
import com.github.chrisbanes.photoview.PhotoView
import com.x1262880469.bpo.R
import com.x1262880469.bpo.base.BaseFragment

class PreviewImageItemFragment : BaseFragment() {

    override fun getLayoutResId(): Int {
        return R.layout.item_preview_image
    }


    companion object {
    }

    override fun releaseViews() {}
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Loading waits for onViewCreated because loadImage calls requireView(), which throws
        // before the view exists. With no argument, nothing loads and the progress bar stays
        // visible.
        arguments?.getString("image_url")?.let { loadImage(it) }
    }

    fun loadImage(imageUrl: String) {
        val photoView = requireView().findViewById<PhotoView>(R.id.photoView)
        val options = ImageOptions().apply {
            errorRes = R.drawable.loaderror
            centerCrop = false
        }

        ImageLoader.loadImageWithOptions(photoView, imageUrl, options,
            fragment = this,
            onSuccess = {
                requireView().findViewById<ContentLoadingProgressBar>(R.id.progressBar).hide()
                requireView().findViewById<PhotoView>(R.id.photoView).setOnClickListener(
                    CloseClickListener(this)
                )
            }, onFailure = {
                requireView().findViewById<ContentLoadingProgressBar>(R.id.progressBar).hide()
                requireView().findViewById<PhotoView>(R.id.photoView).setOnClickListener(
                    LoaderClickListener(this, imageUrl)
                )
            })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
