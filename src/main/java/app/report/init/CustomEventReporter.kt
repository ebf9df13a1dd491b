/*
 * Follows the same build, log, encode, store and upload path as the click reporter, but for a
 * custom event that carries only an event type and a data map. The shared common info is read when
 * invoke runs.
 */
package app.report.init

import android.util.Base64
import android.util.Log
import bigdata.model.BigData
import bigdata.model.EventType
import app.report.CommonInfoHolder
import app.report.CustomReportFailure
import app.report.CustomReportSuccess
import app.report.CustomStoreHolder
import app.upload.HttpReporter
import app.install.DebugFlags
import common.util.AppUtils
import net.obrinex.bigdatasdk.proto.ProbeSdk
import kotlin.text.Charsets

class CustomEventReporter(
    private val eventType: String?,
    private val customData: Map<String, String?>?
) : () -> Unit {
    override fun invoke() {
        // A null event type is sent as an empty string and a null map as an empty one; null values
        // inside the map become empty strings below.
        val parEventType = eventType ?: ""
        val parCustomData = customData ?: mutableMapOf()

        val pbCommonInfo = CommonInfoHolder.commonInfo

        val customerSequence = ProbeSdk.PBCustomerSequence.newBuilder()
            .setCommonInfo(pbCommonInfo)
            .setEventType(parEventType)
            .setClientTime(System.currentTimeMillis())
            .putAllDataMap(parCustomData.map { it.key to (it.value ?: "") }.toMap())
            .build()

        val logTag = AppUtils.tagOf(CustomStoreHolder)
        val logMessage = "上报的自定义数据:\n" + AppUtils.toLogString(customerSequence)
        if (DebugFlags.enabled) {
            Log.i(logTag, logMessage)
        }

        // The key is the current time in milliseconds as text; the data is the Base64 form of the
        // encoded message.
        val eventTable = BigData(
            System.currentTimeMillis().toString(),
            String(Base64.encode(customerSequence.toByteArray(), Base64.DEFAULT), Charsets.UTF_8)
        )

        val customStore = CustomStoreHolder.customStore
        // Without a store the event is only uploaded, not kept locally.
        customStore?.insert(eventTable)
        HttpReporter.report(
            EventType.CUSTOM,
            eventTable.data,
            false,
            CustomReportSuccess(eventTable),
            CustomReportFailure
        )
    }

}
