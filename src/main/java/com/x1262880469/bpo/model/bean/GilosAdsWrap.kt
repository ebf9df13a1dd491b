/*
 * Groups two Gilos ad payload shapes as nested classes: a paged list result with an end flag and
 * page number, and a launch-ad record whose fileType and type use the same 1/2 codes as GilosAd's
 * constants.
 */
package com.x1262880469.bpo.model.bean

import androidx.annotation.Keep

@Keep
class GilosAdsWrap {
    data class GilosAdsResult(
        var id: Int=-1,
        var end:Boolean=false,
        var page:Int=1,
        val gilosAds: MutableList<GilosAd>?= ArrayList()
    )
    data class LaunchAdsRes(
        var id: Int, //广告id
        val fileType:Int=0,  //文件类型 1 图片 2 视频
        val type:Int=0,//广告类型  1 下载 2 内容
        val title:String?,  //广告标题
        val url:String?="",  //文件链接
        val detailUrl:String?=""  //广告详情地址
    ){
        /**
         * Labels fileType as file_type in the text, which changes only string output, not
         * equality.
         */
        override fun toString(): String {
            return "LaunchAdsRes(id=$id, " +
                    "file_type=$fileType," +
                    " type=$type," +
                    " title=$title," +
                    " url=$url," +
                    " detailUrl=${detailUrl})"
        }
    }

}
