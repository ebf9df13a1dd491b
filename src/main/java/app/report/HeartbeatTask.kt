/*
 * Sends one page heartbeat and schedules itself again: it builds a protobuf packet from common
 * info, the current time, the current page id and config extras, Base64-encodes it and hands it to
 * the HTTP reporter with the heartbeat callbacks. Each run reads HeartbeatManager's state fresh,
 * so page changes apply on the next beat.
 */
package app.report

import android.util.Base64
import android.util.Log
import app.install.DebugFlags
import app.upload.HttpReporter
import bigdata.model.EventType
import common.util.AppUtils
import net.obrinex.bigdatasdk.proto.ProbeSdk

/**
 * 描述：上报实时心跳
 */
@Suppress("all")
internal object HeartbeatTask : Runnable {

    override fun run() {
        val sendPacket = ProbeSdk.PBHeartSequence.newBuilder().apply {
            setCommonInfo(CommonInfoHolder.commonInfo)
            setClientTime(System.currentTimeMillis())
            setPageId(HeartbeatManager.currentPageId)
            // Null values become empty strings and a null map adds nothing, since protobuf map
            // entries cannot hold null.
            this.putAllDataMap(HeartbeatManager.heartbeatConfig.extDataMap?.mapValues {
                it.value ?: ""
            } ?: emptyMap())
        }.build()
        // Base64.DEFAULT pads and breaks lines, so long packets give a multi-line string.
        val encodedString = String(Base64.encode(sendPacket.toByteArray(), Base64.DEFAULT))
        if (DebugFlags.enabled) Log.i(
            AppUtils.tagOf(HeartbeatManager), "上报的心跳数据:\n${AppUtils.toLogString(sendPacket)}"
        )
        HttpReporter.report(EventType.HEARTBEAT, encodedString, false, HeartbeatSuccess, HeartbeatFailure)
        //再次调用上报
        HeartbeatManager.heartbeatHandler.postDelayed(HeartbeatManager.heartbeatRunnable, HeartbeatManager.heartbeatConfig.interval)
    }
}
