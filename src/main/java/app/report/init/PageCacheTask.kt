/*
 * Opens or restarts a page visit: it marks the page as current for HeartbeatManager and caches a
 * PBPageSequence under its id in ReportState.pageSequences. PageUploadTask later reads that entry
 * to close the visit.
 */
package app.report.init

import app.report.CommonInfoHolder
import app.report.HeartbeatManager
import app.report.ReportState
import net.obrinex.bigdatasdk.proto.ProbeSdk

class PageCacheTask(
    private val pageId: String?,
    private val pageName: String?,
    private val pageType: String?,
    private val dataMap: Map<String, String?>?
) : () -> Unit {
    override fun invoke() {
        val state = ReportState
        // A null id returns before currentPageId changes.
        val id = pageId ?: return
        HeartbeatManager.currentPageId = id
        val name = pageName.orEmpty()
        val type = pageType.orEmpty()
        val map = dataMap ?: mutableMapOf()

        val commonInfo =  CommonInfoHolder.commonInfo
        val existSequence = state.pageSequences[id]

        // A cached sequence is reused, so data-map keys set earlier stay unless given again, while
        // in time restarts and out time and get-data time reset to 0.
        val pageSequence = (existSequence?.toBuilder() ?: ProbeSdk.PBPageSequence.newBuilder())
                .setCommonInfo(commonInfo)
                .setPageId(id)
                .setPageName(name)
                .setPageType(type)
                .setInTime(System.currentTimeMillis())
                .setOutTime(0)
                .setGetDataTime(0)
                .putAllDataMap(map.map { (key, value) -> key to (value ?: "") }.toMap())
                .build()
        state.pageSequences[id] = pageSequence

    }
}
