/*
 * Ends one timed showing of a page. It finds the pending exposure under the same key
 * PageCacheUpdater creates and, if the showing lasted long enough, adds its duration and one to
 * the count and merges the extras.
 */
package app.report.init

import app.report.ExposureState

class PageCacheMerger(
    private val pageId: String?,
    private val pageName: String?,
    private val pageType: String?,
    private val pageParam: String?,
    private val pageUrl: String?,
    private val extras: Map<String, String?>?,
    private val timeout: Long?,
) : () -> Unit {
    override fun invoke() {
        pageId ?: return
        val parPageName = pageName ?: ""
        val parPageType = pageType ?: ""
        val parPageParam = pageParam ?: ""
        val parPageUrl = pageUrl ?: ""
        val parExtras = extras ?: mutableMapOf()

        // The key must be built exactly as in PageCacheUpdater, or the entry started there is not
        // found.
        val key = (pageId + parPageName + parPageType + parPageParam + parPageUrl).hashCode().toString()
        // A null page id or no pending entry means nothing is recorded.
        val since = ExposureState.pendingExposures[key] ?: return
        val currentTime = System.currentTimeMillis()
        val interval = currentTime - since.startTime
        // Only count the exposure once it lasted at least the given or default interval
        if (interval >= (timeout ?: ExposureState.intervalMs)) {
            since.extDataMap?.putAll(parExtras.map { it.key to (it.value ?: "") })
            since.endTime = currentTime
            // Example: start 1000, now 4000, timeout null, default interval 2000: 3000 is at least
            // 2000, so 3000 is added to the time and 1 to the count.
            since.exposureTime += interval
            since.exposureCount += 1
            ExposureState.pendingExposures[key] = since
        }

    }

}
