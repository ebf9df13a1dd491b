/*
 * Turns one page's pending exposure records into a single base64-encoded exposure batch, logs it
 * in debug builds, stores it in reportStore and hands it to HttpReporter. The matching entries are
 * removed from ExposureState.pendingExposures as they are collected, so a second run for the same
 * page finds nothing to send. The batch carries CommonInfoHolder.commonInfo as it stands when the
 * task runs.
 */
package app.report.init

import android.util.Base64
import android.util.Log
import app.install.DebugFlags
import app.report.CommonInfoHolder
import app.report.ExposureState
import app.report.ExposureUploadFailure
import app.report.ExposureUploadSuccess
import app.upload.HttpReporter
import common.util.AppUtils
import bigdata.model.BigData
import bigdata.model.EventType
import net.obrinex.bigdatasdk.proto.ProbeSdk

/**
 * Used as a plain function object; SafeRunnable can wrap it so an Exception thrown here is only
 * logged.
 */
class ExposureUploadTask(
    private val pageId: String?
) : () -> Unit {
    override fun invoke() {
            val state = ExposureState
            // A null pageId returns before any entry is removed or sent.
            val id = pageId ?: return

            // 1. 收集并移除当前页面的有效曝光数据
            val targetEntries = ExposureState.pendingExposures.entries
                .filter { it.value.pageId == id && it.value.exposureCount > 0 }
                .also { entries -> 
                    entries.forEach { ExposureState.pendingExposures.remove(it.key) }
                }

            // Entries whose exposureCount is 0 or less were not matched and stay in the map, so a
            // page holding only those ends here and none of its entries are removed.
            if (targetEntries.isEmpty()) {
                val tag = AppUtils.tagOf(ExposureState)
                if (DebugFlags.enabled) {
                    Log.d(
                        tag,
                        "没有有效曝光数据上报"
                    )
                }
                return
            }

            // 2. 转换为Proto格式
            val sequenceDataList = targetEntries.map { (_, data) ->
                ProbeSdk.PBSequenceData.newBuilder()
                    .setPageId(data.pageId)
                    .setEventId(data.eventId)
                    .setTargetId(data.targetId)
                    .setTargetName(data.targetName)
                    .setTargetType(data.targetType)
                    .setExposureTime(data.exposureTime)
                    .setExposureCount(data.exposureCount)
                    .putAllDataMap(data.extDataMap.orEmpty().mapValues { it.value?.toString().orEmpty() })
                    .build()
            }

            // Read at run time, so location or user updates that ran earlier are already in it.
            val commonInfo =  CommonInfoHolder.commonInfo
            val exposureSequence = ProbeSdk.PBExposureSequence.newBuilder()
                .setCommonInfo(commonInfo)
                .addAllDataList(sequenceDataList)
                .build()

            val tag = AppUtils.tagOf(ExposureState)
            val message = "上报的曝光数据:\n${AppUtils.toLogString(exposureSequence)}"
            if (DebugFlags.enabled) {
                Log.i(tag, message)
            }

            // 3. 存储并上报
            val exposureData = BigData(
                time = System.currentTimeMillis().toString(),
                data = Base64.encode(exposureSequence.toByteArray(), android.util.Base64.DEFAULT)
                    .toString(Charsets.UTF_8)
            )

            // The record is stored before sending and sent without the package field; the stored
            // copy is left to the callbacks.
            state.reportStore?.insert(exposureData)

            // The success callback gets the same BigData instance that was inserted above; its
            // data is Base64.DEFAULT text, which wraps lines every 76 characters.
            HttpReporter.report(
                EventType.EXPOSURE,
                exposureData.data,
                addReportPackage = false,
                orSuccess = ExposureUploadSuccess(exposureData),
                orFailure = ExposureUploadFailure
            )
    }
}
