/*
 * Sends one event payload as a form POST to an event-specific path under the debug or release host
 * from config, through the shared OkHttpClient and without blocking the caller. ReportCallback
 * passes the outcome to one of two optional lambdas. onSuccess gets the response for a successful
 * status. onFailure gets an exception for any other status or a transport error. Both okHttpClient
 * and config must be assigned before report is called, or the lateinit access throws.
 */
package app.upload

import bigdata.config.BigDataConfig
import bigdata.model.EventType
import app.util.CommonHelpers
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

object HttpReporter {
    lateinit var okHttpClient: OkHttpClient

    lateinit var config: BigDataConfig

    /**
     * OkHttp runs these callbacks on its own worker threads, not on the thread that called report.
     */
    internal class ReportCallback(
        private val onFailure: ((e: Exception) -> Unit)?,
        private val onSuccess: ((response: Response) -> Unit)?
    ) : Callback {
        
        @Throws(IOException::class)
        override fun onResponse(call: Call, response: Response) {
            if (response.isSuccessful) {
                onSuccess?.invoke(response)
            } else {
                // 失败时以响应体文本作为异常信息
                val content: String? = response.body?.string()
                onFailure?.invoke(Exception(content))
            }
            // 关闭 body
            response.body?.close()
        }

        override fun onFailure(call: Call, exception: IOException) {
            val ex = exception
            onFailure?.invoke(ex)
        }

    }


    fun report(
        eventType: EventType,
        data: String,
        addReportPackage: Boolean,
        orSuccess: ((Response) -> Unit)?,
        orFailure: ((Exception) -> Unit)?,
    ) {
        val url = if (config.isDebug) {
            config.hostConfig.debugHost
        } else {
            config.hostConfig.releaseHost
        }
        val realUrl = when (eventType) {
            EventType.CLICK -> CommonHelpers.concatStrings(url, "pb/click")
            EventType.PAGE -> CommonHelpers.concatStrings(url, "pb/page")
            EventType.EXPOSURE -> CommonHelpers.concatStrings(url, "pb/exposure")
            EventType.CUSTOM -> CommonHelpers.concatStrings(url, "pb/customer")
            EventType.HEARTBEAT -> CommonHelpers.concatStrings(url, "pb/heart")
            EventType.ERROR -> CommonHelpers.concatStrings(url, "pb/error")
        }

        // Every request carries type from appConfig, the caller's data string and a fixed
        // sdkVersion field.
        val bodyBuilder = FormBody.Builder()
        bodyBuilder.add("type", config.appConfig.type)
        bodyBuilder.add("data", data)
        bodyBuilder.add("sdkVersion", "2.0.0")

        val packageName = when (eventType) {
            EventType.CLICK -> "click"
            EventType.PAGE -> "page"
            EventType.EXPOSURE -> "exposure"
            EventType.CUSTOM -> "customer"
            EventType.ERROR -> "error"
            else -> ""
        }

        // For example, CLICK with addReportPackage true adds package=click, while HEARTBEAT maps
        // to an empty name and never gets the field.
        if (addReportPackage && packageName.isNotEmpty()) {
            bodyBuilder.add("package", packageName)
        }

        val body = bodyBuilder.build()
        val request = Request.Builder().url(realUrl).method("POST", body).build()
        // The failure lambda goes first, matching the order of ReportCallback's constructor
        // parameters.
        okHttpClient.newCall(request).enqueue(ReportCallback(orFailure, orSuccess))
    }
}
