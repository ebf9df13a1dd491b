/*
 * Reports the stored FCM token and the push setting to the server, and keeps Firebase topic
 * subscriptions in line with the country type. Each public method ends by calling syncDeviceInfo
 * or calls it first, and server calls are passed as lambdas to r.j1.
 */
package app.push

import app.AppConfig
import app.language.LanguageHelper
import app.network.ApiClient
import app.prefs.AppSettings
import com.google.firebase.messaging.FirebaseMessaging
import com.x1262880469.bpo.App
import common.util.AppUtils
import l0.w.r

object PushRegistrar {

    /**
     * Outside the UZ flavor this equals "gilos", the topic every user is subscribed to, which
     * matters wherever it is unsubscribed.
     */
    @JvmField
    var TOPIC_UZ =
        if (AppConfig.flavor == AppConfig.FLAVOR_UZ) "gilosUz" else "gilos"



    /**
     * 同步设备信息（推送开关 + FCM token）
     */
    fun syncDeviceInfo() {
        val fcmToken = r.A0("sp_settings", App.instance, "key_firebase_token", "")
        r.j1({
            // Enabled push is sent as 0 and disabled push as 1.
            val pushValue = if (AppSettings.isMessagePushEnabled()) 0 else 1
            ApiClient.apiService.reportDevice(fcmToken, 2, pushValue).apiData()
        })
    }

    /**
     * 上报FCM Token到服务端
     */
    fun uploadPushToken() {
        // 同步设备信息
        syncDeviceInfo()


        val fcmToken = r.A0("sp_settings", App.instance, "key_firebase_token", "")
        if (AppUtils.isNetworkAvailable() && fcmToken.isNotEmpty()) {
            r.j1({
                ApiClient.apiService.uploadUserPush(fcmToken)
            })
        }
    }

    /**
     * 更新主题订阅
     */
    fun updateTopicSubscriptions() {
        // 所有用户都订阅主题
        FirebaseMessaging.getInstance().subscribeToTopic("gilos")
        val countryType = LanguageHelper.getCountryType()

        // Any other country type leaves the regional topics unchanged.
        if (countryType == 1) {
            // 乌兹别克斯坦
            FirebaseMessaging.getInstance().unsubscribeFromTopic("gilosKaz")
            FirebaseMessaging.getInstance().subscribeToTopic(TOPIC_UZ)
        } else if (countryType == 2) {
            // 哈萨克斯坦
            if (TOPIC_UZ != "gilos") FirebaseMessaging.getInstance().unsubscribeFromTopic(TOPIC_UZ)
            FirebaseMessaging.getInstance().subscribeToTopic("gilosKaz")
        }

        // 同步设备信息
        syncDeviceInfo()
    }

    /**
     * 取消地区主题订阅（关闭推送）
     */
    @JvmStatic
    fun Unsub() {
        // In a non-UZ flavor this also removes the shared "gilos" topic.
        FirebaseMessaging.getInstance().unsubscribeFromTopic(TOPIC_UZ)
        FirebaseMessaging.getInstance().unsubscribeFromTopic("gilosKaz")
        // 同步设备信息 (push is off now, so the server gets status 1)
        syncDeviceInfo()
    }
}
