/*
 * Builds one click record as a protobuf message from nullable arguments and the shared common
 * info, logs it when debug logging is on, then Base64-encodes it into a BigData row that is stored
 * locally and uploaded. ClickEventReporter is a no-argument function, so submitData can hand it to
 * SafeRunner.runOnWorkThread and all of this runs off the caller's thread. The common info is read
 * when invoke runs, not when the reporter is created.
 */
package app.report.init

import android.util.Base64
import android.util.Log
import bigdata.model.BigData
import bigdata.model.EventType
import app.report.ClickReportFailure
import app.report.ClickReportSuccess
import app.report.ClickStoreHolder
import app.report.CommonInfoHolder
import app.upload.HttpReporter
import app.install.DebugFlags
import common.util.AppUtils
import net.obrinex.bigdatasdk.proto.ProbeSdk
import kotlin.text.Charsets

class ClickEventReporter(
    private val pageId: String?,
    private val eventId: String?,
    private val eventType: String?,
    private val targetId: String?,
    private val targetName: String?,
    private val targetType: String?,
    private val extras: Map<String, String?>?
) : () -> Unit {
    override fun invoke() {
        // Each null text argument becomes an empty string and a null extras map becomes an empty
        // one, so the builder setters below always get values.
        val parPageId = pageId ?: ""
        val parEventId = eventId ?: ""
        val parEventType = eventType ?: ""
        val parTargetId = targetId ?: ""
        val parTargetName = targetName ?: ""
        val parTargetType = targetType ?: ""
        val parExtras = extras ?: mutableMapOf()

        val pbCommonInfo = CommonInfoHolder.commonInfo

        val pbClickSequence = ProbeSdk.PBClickSequence.newBuilder()
            .setCommonInfo(pbCommonInfo)
            .setPageId(parPageId)
            .setEventId(parEventId)
            .setEventType(parEventType)
            .setTargetId(parTargetId)
            .setTargetName(parTargetName)
            .setTargetType(parTargetType)
            .setClientTime(System.currentTimeMillis())
            .putAllDataMap(parExtras.map { it.key to (it.value ?: "") }.toMap())
            .build()

        val logTag = AppUtils.tagOf(ClickStoreHolder)
        val logMessage = "上报的点击数据:\n" + AppUtils.toLogString(pbClickSequence)
        if (DebugFlags.enabled) {
            Log.i(logTag, logMessage)
        }

        // The row key is a second reading of the clock, separate from the client time inside the
        // message, so the two can differ slightly; the body is Base64 with Android's DEFAULT
        // flags, which wrap lines.
        val eventTable = BigData(
            System.currentTimeMillis().toString(),
            String(Base64.encode(pbClickSequence.toByteArray(), Base64.DEFAULT), Charsets.UTF_8)
        )

        val clickStore = ClickStoreHolder.clickStore
        // A null store skips only the local insert; the upload still runs, and the success
        // callback receives this same row.
        clickStore?.insert(eventTable)
        HttpReporter.report(
            EventType.CLICK,
            eventTable.data,
            false,
            ClickReportSuccess(eventTable),
            ClickReportFailure
        )
    }
}

/**
 * Reports one click: the record is built, stored and sent on the work thread.
 */
fun submitData(
    pageId: String?,
    eventId: String?,
    eventType: String?,
    targetId: String?,
    targetName: String?,
    targetType: String?,
    extDataMap: Map<String, String?>?
) {
    SafeRunner.runOnWorkThread(
        ClickEventReporter(pageId, eventId, eventType, targetId, targetName, targetType, extDataMap)
    )
}
