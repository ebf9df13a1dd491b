/*
 * Holds one notification message parsed from JSON, with several snake_case fields renamed, and
 * sorts it into a list view type. writeToParcel and createFromParcel must keep the same field
 * order, with ints and strings at matching positions.
 */
package com.x1262880469.bpo.model.bean

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import com.chad.library.adapter.base.entity.MultiItemEntity

import com.squareup.moshi.Json

@Keep
data class Message(val id: Int = 0, val type: Int = 0, val content: String = "", val aid: String = "", val uid: Int = 0, @Json(name = "p_uid") val pUid: String = "", val time: String = "",
                   @Json(name = "p_type") val pType: Int = 0, @Json(name = "ping_id") val pingId: String = "0", val img: String, val nickname: String, @Json(name = "p_content") val pContent: String = "", @Json(name = "p_id") val pId: String = "", val level: String = "0") : MultiItemEntity, Parcelable {

    /**
     * Returns the type code unchanged for 1, 2 or 3. Any other value, such as 7, becomes 0, so all
     * unknown messages share one view type.
     */
    override val itemType: Int get() {
        return when (type) {
            TYPE_SYSTEM -> {
                TYPE_SYSTEM
            }
            TYPE_ZAN -> {
                TYPE_ZAN
            }
            TYPE_COMMENT -> {
                TYPE_COMMENT
            }
            else -> {
                0
            }
        }
    }

    companion object {
        /**
         * Codes compared against type. itemType also returns them as view types.
         */
        const val TYPE_SYSTEM = 1
        const val TYPE_ZAN = 2
        const val TYPE_COMMENT = 3

        @JvmField
        val CREATOR: Parcelable.Creator<Message> = object : Parcelable.Creator<Message> {
            override fun newArray(size: Int): Array<Message?> {
                return arrayOfNulls(size)
            }

            override fun createFromParcel(parcel: Parcel): Message {
                // Reads the fourteen fields in the order writeToParcel writes them. The first,
                // second, fifth and eighth values are ints, and the rest are strings.
                return Message(parcel.readInt(), parcel.readInt(), parcel.readString(), parcel.readString(), parcel.readInt(), parcel.readString(), parcel.readString(), parcel.readInt(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString())
            }
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, parcelableFlags: Int) {
        out.writeInt(id)
        out.writeInt(type)
        out.writeString(content)
        out.writeString(aid)
        out.writeInt(uid)
        out.writeString(pUid)
        out.writeString(time)
        out.writeInt(pType)
        out.writeString(pingId)
        out.writeString(img)
        out.writeString(nickname)
        out.writeString(pContent)
        out.writeString(pId)
        out.writeString(level)
    }
}
