package app.databinding

import android.content.IntentFilter
import android.net.ConnectivityManager
import app.language.LanguageHelper
import app.listeners.ActivityCallbacks
import app.location.LocationInfo
import app.push.FirebaseTokenListener
import app.report.init.ReportInitializer
import app.track.AnalyticsReporter
import bigdata.config.BigDataConfig
import bigdata.config.item.AppConfig
import com.facebook.FacebookSdk
import com.facebook.appevents.AppEventsLogger
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.iid.FirebaseInstanceId
import com.jeremyliao.liveeventbus.LiveEventBus
import com.x1262880469.bpo.App
import com.x1262880469.bpo.receiver.ConnectivityReceiver
import unnamed.AppLifecycleCallback
import unnamed.UserInfoLoginObserver

/**
 * Start-up work of the main process, run once by [App.onCreate] on the main thread: the launch-ad
 * lifecycle callbacks, the connectivity receiver, the analytics SDK, Firebase Analytics and the Facebook app-events logger, the
 * push token upload and the observers that keep the analytics user and location data current. The second constructor
 * argument is the continuation slot of the decompiled call and is not used.
 */
class AppInitializer(private val app: App, continuation: Any?) : suspend () -> Unit {

    override suspend fun invoke() {
        // 0 start, 1 resume, 2 stop: foreground state, the launch ad and the next launch time.
        app.registerActivityLifecycleCallbacks(
            ActivityCallbacks(
                onStarted = AppLifecycleCallback(0, app),
                onResumed = AppLifecycleCallback(1, app),
                onStopped = AppLifecycleCallback(2, app),
            )
        )
        // Keeps the network type (r.netInfoType) current; the manifest cannot deliver this
        // broadcast on API 24 and above.
        app.registerReceiver(ConnectivityReceiver(), IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))

        val config = BigDataConfig.instance.apply {
            isDebug = GeneratedFlags.LOG_DEBUG
            appConfig = AppConfig(
                appVersion = "2.4.0",
                appChannel = "googlePlay",
                appLanguage = LanguageHelper.getLanguageType().toString()
            )
        }
        ReportInitializer(config, app).invoke()
        AnalyticsReporter.firebaseAnalytics = FirebaseAnalytics.getInstance(app)
        // The library's own init provider is not merged into this build's manifest.
        @Suppress("DEPRECATION")
        FacebookSdk.sdkInitialize(app)
        AnalyticsReporter.facebookLogger = AppEventsLogger.newLogger(app)

        // The token listener saves the push token and uploads it.
        FirebaseInstanceId.getInstance().instanceId.addOnCompleteListener(FirebaseTokenListener.instance)

        LiveEventBus.get("user_login_state_changed", Boolean::class.javaObjectType)
            .observeForever(UserInfoLoginObserver(0))
        LiveEventBus.get("obtain_location", LocationInfo::class.java)
            .observeForever(UserInfoLoginObserver(1))
    }
}
