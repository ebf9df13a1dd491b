package com.x1262880469.bpo.model.bean

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

/**
 * 视频
 */
@Keep
data class Video(

    val id: Int = 0,
    // 标题
    val title: String?,
    // 视频封面
    val image: String? = "",
    // 点击次数
    val click: Int = 0,
    // 视频地址
    val video: String? = "",
    // 广告地址
    val adUrl: String? = "",
    // 类型
    val type: Int? = 0,
    // 赞
    var zan: Int = 0,
    // 是否收藏
    var collect: Int = 0,
    // 评论数量
    var pingNum: Int = 0,
    var last: Boolean = false,
    var isAd: Boolean = false,
    // 广告id
    var adId: String? = ""

) : Parcelable {
    override fun equals(other: Any?): Boolean {
        return (other as? Video)?.id == this.id
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.apply {
            writeInt(id)
            writeString(title)
            writeString(image)
            writeInt(click)
            writeString(video)
            writeString(adUrl)
            // 1 + 值 表示非空, 0 表示空
            type?.let {
                writeInt(1)
                writeInt(it)
            } ?: run {
                writeInt(0)
            }
            writeInt(zan)
            writeInt(collect)
            writeInt(pingNum)
            writeInt(if (last) 1 else 0)
            writeInt(if (isAd) 1 else 0)
            writeString(adId)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Video> = VideoCreator()
    }

    class VideoCreator : Parcelable.Creator<Video> {
        override fun createFromParcel(parcel: Parcel): Video {
            return Video(
                parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) {
                    null
                } else {
                    parcel.readInt()
                },
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readString(),
            )
        }

        override fun newArray(size: Int): Array<Video?> {
            return arrayOfNulls(size)
        }
    }

}
