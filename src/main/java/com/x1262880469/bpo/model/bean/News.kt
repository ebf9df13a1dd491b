/*
 * Models one news entry parsed from JSON by Moshi, whose Json annotations map server keys such as
 * create_time onto properties. The itemType getter turns the flag, channel, image, video type and
 * article images into one of six layout codes. writeToParcel and CREATOR.createFromParcel move the
 * object through an Android Parcel, which carries no field names, so both walk the properties in
 * the same order. Nested lists travel as a count followed by each element.
 */
package com.x1262880469.bpo.model.bean

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import androidx.annotation.Keep
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.squareup.moshi.Json

@Keep
data class News(

    @Json(name = "id")
    val newsId: String = "",
    val title: String = "",
    val image: String = "",
    @Json(name = "create_time")
    var createTime: String = "",
    @Json(name = "qiniu_video_type")
    var videoType: Int = 0,
    var imagesArticleList: List<String> = listOf(),
    val click: String = "",
    @Json(name = "update_time")
    val updateTime: String = "",
    val content: String = "",
    var highLightText: String = "",
    var pingNum: Int = 0,
    @Json(name = "user_zan")
    var userZan: Boolean = false,
    @Json(name = "user_collect")
    var userCollect: Boolean = false,
    @Json(name = "flags")
    val tag: String = "",
    val mychannel: Int = 0,
    val video: String = "",
    var imgSet: MutableList<ImageSetItem> = mutableListOf(),
    val videoSet: List<Video> = listOf(),
    @Json(name = "typeid")
    val typeId: String = "",
    @Json(name = "show_advertisement")
    val showAdvertisement: String = "no",
    var currentItem: Int = 0,
    // 默认是否
    var flag: Boolean = false,

    var zan: Int? = 0,
    var collect: Int? = 0

) : MultiItemEntity, Parcelable {
    /**
     * Two entries with the same newsId are equal even if title, counts or flags differ, so indexOf
     * and contains match by id only.
     */
    override fun equals(other: Any?): Boolean {
        return (other is News) && other.newsId == newsId
    }
    /**
     * Branches are tried top to bottom and the first match wins: an item with mychannel 2 and a
     * non-empty image gets LAYOUT_BIG_ONE_PICS, since the channel check comes first.
     */
    override val itemType: Int get() {
        // 这里是为了区分多样式布局
        return when {
            flag -> {
                LAYOUT_FLAG
            }
            mychannel == CHANNEL_PICS_TYPE -> {
                LAYOUT_BIG_ONE_PICS
            }
            mychannel == CHANNEL_VIDEO_TYPE -> {
                // 视频独立类型
                LAYOUT_VIDEOS
            }
            // A single image shows as one big picture when videoType is 1, otherwise as a
            // right-side thumbnail.
            !TextUtils.isEmpty(image) -> {
                if (videoType == 1) {
                    // 一张大图
                    LAYOUT_BIG_ONE_PIC
                } else {
                    LAYOUT_RIGHT_IMG
                }
            }
            videoType == 1 -> {
                LAYOUT_BIG_ONE_PIC
            }
            // Reached only with no image and videoType not 1: three or more article images, e.g.
            // size 3, give LAYOUT_THREE_PIC, while 1 or 2 give LAYOUT_RIGHT_IMG.
            !imagesArticleList.isNullOrEmpty() -> {
                if (imagesArticleList.size >= 3) {
                    // 3图布局
                    LAYOUT_THREE_PIC
                } else {
                    LAYOUT_RIGHT_IMG
                }
            }
            else -> {
                // 一张大图
                LAYOUT_BIG_ONE_PIC
            }
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<News> {
            // Arguments are positional in constructor order and must match writeToParcel one for
            // one; moving or adding a property needs the same change in both.
            override fun createFromParcel(parcel: Parcel): News {
                return News(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readInt(),
                    parcel.createStringArrayList(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readInt(),
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                    parcel.readString(),
                    parcel.readInt(),
                    parcel.readString(),
                    mutableListOf<ImageSetItem>().apply {
                        // Reads the count written by writeToParcel, then that many ImageSetItem
                        // records; Video below uses the same scheme.
                        repeat(parcel.readInt()) {
                            add(ImageSetItem.CREATOR.createFromParcel(parcel))
                        }
                    },
                    mutableListOf<Video>().apply {
                        repeat(parcel.readInt()) {
                            add(Video.CREATOR.createFromParcel(parcel))
                        }
                    },
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readInt(),
                    parcel.readInt() != 0,
                    if (parcel.readInt() != 0) parcel.readInt() else null,
                    if (parcel.readInt() != 0) parcel.readInt() else null
                )
            }

            override fun newArray(size: Int): Array<News?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * Values returned by itemType; each must stay distinct or two layouts would share one
         * type.
         */
        const val LAYOUT_RIGHT_IMG = 1
        const val LAYOUT_THREE_PIC = 2
        const val LAYOUT_BIG_ONE_PIC = 3
        const val LAYOUT_BIG_ONE_PICS = 4
        const val LAYOUT_VIDEOS = 5
        const val LAYOUT_FLAG = 6

        const val CHANNEL_PICS_TYPE = 2
        const val CHANNEL_VIDEO_TYPE = 4
    }

    /**
     * 0 says the Parcel content holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(newsId)
        parcel.writeString(title)
        parcel.writeString(image)
        parcel.writeString(createTime)
        parcel.writeInt(videoType)
        parcel.writeStringList(imagesArticleList)
        parcel.writeString(click)
        parcel.writeString(updateTime)
        parcel.writeString(content)
        parcel.writeString(highLightText)
        parcel.writeInt(pingNum)
        parcel.writeInt(if (userZan) 1 else 0)
        parcel.writeInt(if (userCollect) 1 else 0)
        parcel.writeString(tag)
        parcel.writeInt(mychannel)
        parcel.writeString(video)
        // The count precedes the elements so createFromParcel knows how many to read; an empty
        // list writes just 0.
        parcel.writeInt(imgSet.size)
        imgSet.forEach {
            it.writeToParcel(parcel, 0)
        }
        parcel.writeInt(videoSet.size)
        videoSet.forEach {
            it.writeToParcel(parcel, 0)
        }
        parcel.writeString(typeId)
        parcel.writeString(showAdvertisement)
        parcel.writeInt(currentItem)
        parcel.writeInt(if (flag) 1 else 0)

        // Nullable counts are written as a presence marker then the value: zan = 5 writes 1 then
        // 5, zan = null writes only 0.
        zan.let {
            if (it != null) {
                parcel.writeInt(1)
                parcel.writeInt(it)
            } else {
                parcel.writeInt(0)
            }
        }
        collect.let {
            if (it != null) {
                parcel.writeInt(1)
                parcel.writeInt(it)
            } else {
                parcel.writeInt(0)
            }
        }
    }
}
