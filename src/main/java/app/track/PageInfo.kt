/*
 * Holds one page's analytics identity: its class, page ID, display name and page type.
 */
package app.track

data class PageInfo(
    val clazz: Class<*>?,
    val pageId: String,
    val pageName: String,
    val pageType: String
)
