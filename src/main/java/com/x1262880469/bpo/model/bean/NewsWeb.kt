/*
 * Pairs a news id with a height and prints both as a labelled string.
 */
package com.x1262880469.bpo.model.bean

import androidx.annotation.Keep

/**
 * 用于记录新闻webview的高度
 */
@Keep
class NewsWeb(var newsId: String = "", var height: Int = 0) {
    override fun toString(): String {
        return "当前新闻" + newsId + ":web高度" + height
    }
}
