/*
 * Sends one click event to submitData and to Umeng, using the event type as the Umeng event ID.
 * The two lateinit loggers are only declared here and throw if read before they are assigned.
 */
package app.track

import app.report.data.ClickReportData
import app.report.init.submitData
import com.facebook.appevents.AppEventsLogger
import com.google.firebase.analytics.FirebaseAnalytics
import com.umeng.analytics.MobclickAgent
import com.x1262880469.bpo.App

object AnalyticsReporter {
    lateinit var firebaseAnalytics: FirebaseAnalytics
    lateinit var facebookLogger: AppEventsLogger
    fun logEvent(event: ClickReportData) {
        val pageId = event.pageId
        val eventId = event.eventId
        val eventType = event.eventType
        val targetId = event.targetId
        val targetName = event.targetName
        val targetType = event.targetType
        val extDataMap = event.extDataMap
        submitData(
            pageId,
            eventId,
            eventType,
            targetId,
            targetName,
            targetType,
            extDataMap
        )

        // 友盟上报
        val context = App.instance
        val params: MutableMap<String, String> = mutableMapOf()

        // A null extras map gives no params, and entries with null values are dropped.
        for ((key, value) in extDataMap.orEmpty()) {
            if (value != null) {
                params[key] = value
            }
        }
        // Umeng errors are swallowed, while exceptions from submitData above propagate to the
        // caller.
        try {
            MobclickAgent.onEvent(context, eventType, params)
        } catch (e: Exception) {
            // 忽略友盟上报异常
        }
    }
}
