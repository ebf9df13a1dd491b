/*
 * Carries a video type and a page number that can be passed in a Parcel, with two constants for
 * the type values.
 */
package com.x1262880469.bpo.model.bean

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class VideoTypePage(
        val type: Int = 0,
        val page: Int = 0
) : Parcelable {

    override fun describeContents() = 0

    /**
     * Writes type before page, and createFromParcel reads the two ints back in that same order, so
     * both must change together.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(type)
        dest.writeInt(page)
    }

    companion object {
        const val VIDEO_TYPE_HOT: Int = 1 //热点
        const val VIDEO_TYPE_GENERAL: Int = 2

        @JvmField
        val CREATOR: Parcelable.Creator<VideoTypePage> = object : Parcelable.Creator<VideoTypePage> {
            override fun createFromParcel(source: Parcel): VideoTypePage = VideoTypePage(source.readInt(), source.readInt())
            override fun newArray(size: Int): Array<VideoTypePage?> = arrayOfNulls(size)
        }
    }
}
