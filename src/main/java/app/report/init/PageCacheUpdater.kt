/*
 * Starts or restarts timing of a page exposure under a key hashed from the page fields. A new page
 * gets an entry with zero totals and the current start time, and a known page keeps its totals but
 * gets a new start time and the extra data. PageCacheMerger later reads the same entry to add the
 * elapsed time.
 */
package app.report.init

import app.report.ExposureData
import app.report.ExposureState

class PageCacheUpdater(
    private val pageId: String?,
    private val pageName: String?,
    private val pageType: String?,
    private val pageParam: String?,
    private val pageUrl: String?,
    private val extras: Map<String, String?>?,
) : () -> Unit {
    override fun invoke() {
        // Without a page id there is no key, so nothing is tracked.
        pageId ?: return
        val parPageName = pageName ?: ""
        val parPageType = pageType ?: ""
        val parPageParam = pageParam ?: ""
        val parPageUrl = pageUrl ?: ""
        val parExtras = extras ?: mutableMapOf()

        val key =
            (pageId + parPageName + parPageType + parPageParam + parPageUrl).hashCode().toString()
        val since = ExposureState.pendingExposures[key]
        if (since != null) {
            // If the stored extras map is null, the new extras are dropped for this entry.
            since.extDataMap?.putAll(parExtras.map { it.key to (it.value ?: "") })
            // The totals stay; the new extras are merged above and the start time moves.
            since.startTime = System.currentTimeMillis()
            ExposureState.pendingExposures[key] = since
        } else {
            // The extras are copied into a mutable map with null values as empty strings, so later
            // merges can add to it.
            ExposureState.pendingExposures[key] = ExposureData(
                pageId,
                parPageName,
                parPageType,
                parPageParam,
                parPageUrl,
                0,
                0,
                parExtras.map { it.key to (it.value ?: "") }.toMap().toMutableMap(),
                System.currentTimeMillis(),
                0
            )
        }

    }

}
