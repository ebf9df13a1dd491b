/*
 * Shared state for the page heartbeat plus start and stop calls that post or remove one runnable
 * on one handler. heartbeatHandler, heartbeatRunnable and heartbeatConfig are lateinit, so they
 * must be assigned before starting, or access throws. HeartbeatTask reads currentPageId and
 * heartbeatConfig on every run and reposts heartbeatRunnable.
 */
package app.report

import android.os.Handler
import android.util.Log
import app.install.DebugFlags
import bigdata.config.item.HeartbeatConfig
import common.util.AppUtils
import net.obrinex.bigdatasdk.util.ProcessObserver

/**
 *  页面心跳
 * */
internal object HeartbeatManager {

    //进程观察者
    var processObserver: ProcessObserver? = null

    //当前心跳所在页面
    var currentPageId = ""

    //上报心跳配置
    lateinit var heartbeatConfig: HeartbeatConfig

    //心跳上报 Handler
    lateinit var heartbeatHandler: Handler

    //心跳上报 Runnable
    lateinit var heartbeatRunnable: Runnable

    /**
     * 开启心跳上报
     * */
    fun startHeartbeat() = with(heartbeatHandler) {
        // Removing any queued run first keeps a repeated start from leaving two self-rescheduling
        // loops alive.
        removeCallbacks(heartbeatRunnable)
        post(heartbeatRunnable)
        if (DebugFlags.enabled) Log.d(AppUtils.tagOf(this@HeartbeatManager), "开始上报心跳")
    }

    /**
     * 关闭心跳上报
     * */
    fun stopHeartbeat() = with(heartbeatHandler) {
        // A run already executing on another thread can still post its next one after this
        // removal.
        removeCallbacks(heartbeatRunnable)
        if (DebugFlags.enabled) Log.d(AppUtils.tagOf(this@HeartbeatManager), "停止上报心跳")
    }

}
