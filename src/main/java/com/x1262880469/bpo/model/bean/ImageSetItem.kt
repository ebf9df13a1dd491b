/*
 * Describes one image entry with link, title and ad fields, and can pass through a Parcel.
 * writeToParcel and createFromParcel must handle the fields in the same order, or values land in
 * the wrong properties.
 */
package com.x1262880469.bpo.model.bean

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

@Keep
data class ImageSetItem(val img: String = "", val type: Int? = 2, val title: String = "", val url: String = "", val isAd: Boolean = false, val adId: String = "") : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ImageSetItem> = object : Parcelable.Creator<ImageSetItem> {
            override fun newArray(size: Int): Array<ImageSetItem?> {
                return arrayOfNulls(size)
            }

            override fun createFromParcel(parcel: Parcel): ImageSetItem {
                // The first int read is the presence marker written for type. The second int is
                // read only when that marker is nonzero; otherwise type becomes null.
                return ImageSetItem(parcel.readString(), if (parcel.readInt() != 0) parcel.readInt() else null, parcel.readString(), parcel.readString(),parcel.readInt() != 0, parcel.readString())
            }
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, parcelableFlags: Int) {
        out.writeString(img)
        // A 1 or 0 marker goes before type so the reader can tell a null type from a value.
        if (type != null) {
            out.writeInt(1)
            out.writeInt(type)
        } else {
            out.writeInt(0)
        }
        out.writeString(title)
        out.writeString(url)
        out.writeInt(if (isAd) 1 else 0)
        out.writeString(adId)
    }
}
