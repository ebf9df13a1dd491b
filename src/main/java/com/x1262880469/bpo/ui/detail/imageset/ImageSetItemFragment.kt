/*
 * Shows one page of an image set. In onViewCreated it reads the "index" argument, copies every
 * item's img into imageList, and sets the page up as an ad or as a normal image, depending on that
 * item. It then wires fling gestures to the host ImageSetActivity and loads the image.
 * imageSetItems has to be assigned before the view is created. Otherwise the list stays empty and
 * nothing loads.
 */
package com.x1262880469.bpo.ui.detail.imageset

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.core.widget.ContentLoadingProgressBar

import com.x1262880469.bpo.R
import com.x1262880469.bpo.base.BaseFragment
import com.x1262880469.bpo.model.bean.ImageSetItem
import com.x1262880469.bpo.ui.detail.imageset.widget.TouchImageView

import l0.w.r

import app.ad.ImageLoader
import app.ad.ImageOptions
import app.imageset.HideProgressAction
import app.imageset.ToggleBarAction
import app.track.PageRegistry

class ImageSetItemFragment : BaseFragment() {
    /**
     * Position of this page in imageSetItems; it comes from the "index" argument and is 0 when
     * that argument is absent.
     */
    private var index = 0
    private lateinit var imageList: ArrayList<String>
    /**
     * Set in onViewCreated; the fling-up handler reads it so that ad pages never open comments.
     */
    var isAd = false

    var imageSetItems: ArrayList<ImageSetItem>? = null

    init {
        imageList = ArrayList()
    }

    override fun getLayoutResId(): Int = R.layout.fragment_imageset_item

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // imageSetItems!![index] and imageList[index] both throw if the index is not below the
        // list size.
        index = arguments?.getInt("index") ?: 0
        // Items are appended, so a view created a second time adds the URLs again. The first
        // copies come first, so index still selects the same URL.
        imageSetItems?.let {
            for (information in it) {
                imageList.add(information.img)
            }
        }

        // Ad pages turn off zoom and show the bottom bar with the ad title; a tap on the bar calls
        // openAd. Other pages keep zoom and hide the bar.
        if (imageSetItems != null && imageSetItems!![index].isAd) {
            isAd = true
            requireView().findViewById<TouchImageView>(R.id.imageView).isZoomEnabled = false
            requireView().findViewById<LinearLayout>(R.id.layAdBottom).isVisible = true
            requireView().findViewById<TextView>(R.id.tvAdTitle).text = imageSetItems!![index].title
            requireView().findViewById<LinearLayout>(R.id.layAdBottom).setOnClickListener { openAd() }
        } else {
            isAd = false
            requireView().findViewById<TouchImageView>(R.id.imageView).isZoomEnabled = true
            requireView().findViewById<LinearLayout>(R.id.layAdBottom).isGone = true
        }

        val imageView = requireView().findViewById<TouchImageView>(R.id.imageView)
        // Fling down closes the activity and fling up opens comments, but only while the activity
        // is not full screen. Fling up is also skipped on ad pages.
        imageView.setOnFlingDown { (activity as? ImageSetActivity)?.let {
            if (!it.isFullScreen) it.finish()
        } }
        imageView.setOnFlingUp { (activity as? ImageSetActivity)?.let {
            if (!isAd && !it.isFullScreen) it.onCommentClick()
        } }

        // Empty only when imageSetItems was null, in which case the progress bar is left as it is.
        if (imageList.isNotEmpty()) {
            loadImage(imageList[index])
        }
    }

    /**
     * A single tap toggles the bars once the image loads, or loads the image again after a
     * failed load. Both callbacks call requireView, so they expect the view to still exist.
     */
    fun loadImage(b: String) {
        // Both outcomes hide the progress bar. Only the single-tap action differs between success
        // and failure, and the failure action keeps the URL.
        ImageLoader.loadImageWithOptions(requireView().findViewById<TouchImageView>(R.id.imageView), b, ImageOptions().apply {
                errorRes = R.drawable.ic_default_image_error
                centerCrop = false
            }, fragment = this,
            onSuccess = {
                requireView().findViewById<ContentLoadingProgressBar>(R.id.progressBar).hide()
                requireView().findViewById<TouchImageView>(R.id.imageView).setOnSingleClick(ToggleBarAction(this))
            },
            onFailure = {
                requireView().findViewById<ContentLoadingProgressBar>(R.id.progressBar).hide()
                requireView().findViewById<TouchImageView>(R.id.imageView).setOnSingleClick(HideProgressAction(this, b))
            }
        )
    }

    /**
     * Reads the current item again and hands its fields to r.O0. A missing type becomes 2, and
     * other missing fields become empty strings. The source page id is looked up for
     * ImageSetActivity.
     */
    fun openAd() {
        val item: ImageSetItem? = imageSetItems?.get(index)
        item?.let {
            r.O0(
                requireActivity(),
                type = it.type ?: 2,
                url = it.url ?: "",
                title = it.title ?: "",
                fromPageId = PageRegistry.findPageInfo(ImageSetActivity::class.java).pageId,
                fromCategoryId = "",
                advertisementId = it.adId ?: ""
            )
        }
    }

    companion object
}
