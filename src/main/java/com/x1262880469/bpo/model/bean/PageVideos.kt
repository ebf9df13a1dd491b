/*
 * Wraps a list of `Video` so it can travel in a Parcel; it writes the list only as a typed list,
 * and reads it back through `Video.CREATOR`.
 */
package com.x1262880469.bpo.model.bean

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class PageVideos(
    val list: List<Video> = ArrayList()
) : Parcelable {

    /**
     * Returning 0 says the contents hold no file descriptors.
     */
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeTypedList(list)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PageVideos> = object : Parcelable.Creator<PageVideos> {
            // A null list from the parcel becomes an empty `ArrayList`, so `list` is never null
            // after unparcelling.
            override fun createFromParcel(parcel: Parcel): PageVideos =
                PageVideos(parcel.createTypedArrayList(Video.CREATOR) ?: ArrayList())

            override fun newArray(size: Int): Array<PageVideos?> = arrayOfNulls(size)
        }
    }
}
