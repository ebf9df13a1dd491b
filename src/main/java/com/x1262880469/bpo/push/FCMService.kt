/*
 * Receives push messages, logs an analytics event for news, video or image-set payloads, and posts
 * a notification that opens SplashActivity with the push fields as extras. A notification is built
 * only when type, data and pushType are all present and non-empty, and pushTime defaults to an
 * empty string. The data JSON is decoded with the shared Moshi instance, and a decoded image URL
 * becomes the large icon through Glide. Token refreshes are stored in AppSettings, uploaded
 * through PushRegistrar and passed to AppsFlyer.
 */
package com.x1262880469.bpo.push

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.RingtoneManager
import android.os.Build
import android.util.Log
import androidx.core.app.NotificationCompat
import com.appsflyer.AppsFlyerLib
import com.bumptech.glide.Glide
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.x1262880469.bpo.App
import com.x1262880469.bpo.R
import com.x1262880469.bpo.model.bean.News
import com.x1262880469.bpo.model.bean.Video
import com.x1262880469.bpo.ui.splash.SplashActivity
import app.ad.MoshiHolder
import app.prefs.AppSettings
import app.push.PushRegistrar
import app.report.data.ClickReportData
import app.track.AnalyticsReporter
import app.ui.text.AppLogger
import l0.w.r

class FCMService : FirebaseMessagingService() {

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        Log.d(TAG, "From: ${remoteMessage.from}")

        remoteMessage.data.isNotEmpty()
        Log.d(TAG, "Message data payload: ${remoteMessage.data}")

        // Check if message contains a notification payload.
        remoteMessage.notification?.let {
            Log.d(TAG, "Message Notification Body: ${it.body}")
        }

        // All four fields come from the data map, not the notification payload; the title and body
        // used below come from the notification payload and are null if it is absent.
        val type = remoteMessage.data["type"]
        val dataJson = remoteMessage.data["data"]
        val pushType = remoteMessage.data["pushType"]
        val pushTime = remoteMessage.data["pushTime"] ?: ""

        if (!type.isNullOrEmpty() && !dataJson.isNullOrEmpty() && !pushType.isNullOrEmpty()) {
            // Any type other than 1, 2 or 3 logs no event but still gets a notification.
            when (type) {
                "1" -> {
                    try {
                        // A decode failure gives null, so the event is still logged with a null id
                        // and title; the outer catch covers failures in logEvent.
                        val news: News? = try {
                            MoshiHolder.moshi.adapter(News::class.java).fromJson(dataJson)
                        } catch (e: Exception) {
                            null
                        }
                        AnalyticsReporter.logEvent(ClickReportData("", "notificationNewsBtn", "eventClickNotificationNews", news?.newsId, news?.title, "news"))
                    } catch (e: Exception) {
                        Log.d(TAG, "推送文章数据解析失败：$dataJson")
                    }
                }
                "2" -> {
                    try {
                        val video: Video? = try {
                            MoshiHolder.moshi.adapter(Video::class.java).fromJson(dataJson)
                        } catch (e: Exception) {
                            null
                        }
                        // With a null video, video?.id.toString() yields the string "null" rather
                        // than a null id.
                        AnalyticsReporter.logEvent(ClickReportData("", "notificationVideoBtn", "eventClickNotificationVideo", video?.id.toString(), video?.title, "video"))
                    } catch (e: Exception) {
                        Log.d(TAG, "推送视频数据解析失败：$dataJson")
                    }
                }
                "3" -> {
                    try {
                        val imageSet: News? = try {
                            MoshiHolder.moshi.adapter(News::class.java).fromJson(dataJson)
                        } catch (e: Exception) {
                            null
                        }
                        AnalyticsReporter.logEvent(ClickReportData("", "notificationImageSetBtn", "eventClickNotificationImageSet", imageSet?.newsId, imageSet?.title, "imageSet"))
                    } catch (e: Exception) {
                        Log.d(TAG, "推送图集数据解析失败：$dataJson")
                    }
                }
            }

            val intent = Intent(this, SplashActivity::class.java)
            intent.putExtra("type", type)
            intent.putExtra("data", dataJson)
            intent.putExtra("pushType", pushType)
            intent.putExtra("pushTime", pushTime)

            // The request code is the current epoch second, and FLAG_ONE_SHOT lets this
            // PendingIntent be sent only once.
            val contentIntent = PendingIntent.getActivity(this, (System.currentTimeMillis() / 1000).toInt(), intent, PendingIntent.FLAG_ONE_SHOT)

            val defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)

            // Whatever the type, the payload is decoded as News here only to look for an image URL
            // for the large icon.
            val news: News? = try {
                MoshiHolder.moshi.adapter(News::class.java).fromJson(dataJson)
            } catch (e: Exception) {
                null
            }
            var largeIconBitmap: Bitmap? = null
            if (news != null && !news.image.isNullOrEmpty()) {
                // submit(400, 400) requests a 400 by 400 bitmap, and get() blocks until it loads
                // or throws; on failure the bundled launcher icon is used instead.
                val futureTarget = Glide.with(App.instance).asBitmap().load(news.image).submit(400, 400)
                try {
                    largeIconBitmap = futureTarget.get()
                } catch (e: Exception) {
                    AppLogger.e(AppLogger.logger, TAG, e.message.toString(), 2)
                }
            }

            val builder = NotificationCompat.Builder(this, "gilos_default_channel")
                    .setSmallIcon(R.drawable.ic_notification_status_bar)
                    .setLargeIcon(largeIconBitmap ?: BitmapFactory.decodeResource(resources, R.mipmap.ic_launcher_notification))
                    .setColor(r.U(R.color.colorPrimary))
                    .setContentTitle(remoteMessage.notification?.title)
                    .setContentText(remoteMessage.notification?.body)
                    .setAutoCancel(true)
                    .setSound(defaultSoundUri)
                    .setContentIntent(contentIntent)
            val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

            // From Android O a notification is shown only on an existing channel, so the channel
            // is created before notify; calling this again with the same id is allowed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val channel = NotificationChannel("gilos_default_channel", "gilos", NotificationManager.IMPORTANCE_HIGH)
                notificationManager.createNotificationChannel(channel)
            }
            // The id is the epoch second, so two pushes arriving in the same second share an id
            // and the later one replaces the earlier notification.
            notificationManager.notify((System.currentTimeMillis() / 1000).toInt(), builder.build())
        }
    }

    override fun onNewToken(token: String) {
        Log.d(TAG, "Firebase Refreshed token received")
        // An empty token is neither stored nor uploaded, but it is still passed to AppsFlyer
        // below.
        if (token.isNotEmpty()) {
            AppSettings.updateFirebaseToken(token)
            PushRegistrar.uploadPushToken()
        }
        AppsFlyerLib.getInstance().updateServerUninstallToken(App.instance.applicationContext, token)
    }

    companion object {
        const val TAG = "MyFirebaseMsgService"
    }
}
