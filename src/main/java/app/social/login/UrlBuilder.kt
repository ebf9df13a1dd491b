package app.social.login

import app.language.LanguageHelper
import app.prefs.AppSettings

/**
 * Builds the public H5 address of a content item for sharing.
 */
object UrlBuilder {
    @JvmField
    val instance: UrlBuilder = this

    /**
     * [shareType] is 1 for an article, 2 for a video and 3 for an image set. All three are items
     * of the same article store, so they share the article page, e.g. id 42 in language 3 gives
     * "<shareUrl>?id=42&type=3#/articleContent/42/3".
     */
    fun buildDetailUrl(shareType: Int, contentId: Int?): String {
        val id = contentId ?: 0
        val type = LanguageHelper.languageType
        return "${AppSettings.shareUrl}?id=$id&type=$type#/articleContent/$id/$type"
    }
}
