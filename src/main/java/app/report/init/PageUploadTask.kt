/*
 * Closes a page visit opened by PageCacheTask. It stamps the out time on the cached
 * PBPageSequence, logs it in debug builds, stores it in pageStore and sends it base64-encoded to
 * HttpReporter. HeartbeatManager.currentPageId is cleared first, even when the id is null or
 * nothing was cached.
 */
package app.report.init

import android.util.Base64
import android.util.Log
import app.install.DebugFlags
import app.report.CommonInfoHolder
import app.report.HeartbeatManager
import app.report.PageDataFailure
import app.report.PageDataSuccess
import app.report.ReportState
import app.upload.HttpReporter
import common.util.AppUtils
import bigdata.model.BigData
import bigdata.model.EventType
import java.nio.charset.Charset

class PageUploadTask(
    private val pageId: String?,
    private val pageName: String?,
    private val pageType: String?,
    private val dataMap: Map<String, String?>?
) : () -> Unit {
    override fun invoke() {
        // Runs before the null check, so every call ends the heartbeat's current page.
        HeartbeatManager.currentPageId = ""
            val state = ReportState
            val id = pageId ?: return
            val name = pageName.orEmpty()
            val type = pageType.orEmpty()
            val map = dataMap ?: mutableMapOf()

            val commonInfo =  CommonInfoHolder.commonInfo
            val existSequence = state.pageSequences[id]
            // Without a sequence cached by PageCacheTask there is no in time to report, so nothing
            // is stored or sent.
            if (existSequence == null) {
                state.pageSequences.remove(id)
                return
            }

            // Values from this call's map are put over the cached ones, and the in time from when
            // the page was opened is kept.
            val pageSequence = existSequence.toBuilder()
                    .setCommonInfo(commonInfo)
                    .setPageId(id)
                    .setPageName(name)
                    .setPageType(type)
                    .putAllDataMap(map.map { (key, value) -> key to (value ?: "") }.toMap())
                    .setOutTime(System.currentTimeMillis())
                    .build()

            val tag = AppUtils.tagOf(ReportState)
            val message = "上报的页面数据:\n${AppUtils.toLogString(pageSequence)}"
            if (DebugFlags.enabled) {
                Log.i(tag, message)
            }

            // Base64 output is ASCII, so decoding it with the default charset gives the same text
            // as UTF-8.
            val pageData = BigData(
                    time = System.currentTimeMillis().toString(),
                    data = Base64.encode(pageSequence.toByteArray(), android.util.Base64.DEFAULT).toString(Charset.defaultCharset())
            )

            // Stored before sending; the success callback gets this same BigData instance.
            state.pageStore?.insert(pageData)

            // Sent without the package field; the stored copy is left to the callbacks.
            HttpReporter.report(
                    EventType.PAGE,
                    pageData.data,
                    addReportPackage = false,
                    orSuccess = PageDataSuccess(pageData),
                    orFailure = PageDataFailure
            )

    }
}
