/*
 * Holds the collect and like flags for one item, and TYPE_NEWS (1) and TYPE_VIDEO (2) give its
 * type code.
 */
package com.x1262880469.bpo.model.bean

import androidx.annotation.Keep

/**
 * 检查收藏点赞标志
 * type：1为新闻文章，2为视频类
 */
@Keep
data class CollectZanStatus(var collect:Boolean,var zan:Boolean){
    companion object{
        const val TYPE_NEWS=1
        const val TYPE_VIDEO=2
    }
}
