package com.x1262880469.bpo.model.bean

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.android.parcel.Parcelize

/**
 * Parcelable with an empty default list, so it can be handed over in a Bundle.
 */
@Keep
@Parcelize
data class PageVideos(
    val list: List<Video> = ArrayList()
) : Parcelable
