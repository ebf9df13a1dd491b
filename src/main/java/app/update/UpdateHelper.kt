/*
 * Asks the server whether a newer version exists. Once the activity is resumed, it decides whether
 * to show an update dialog, reuse an APK that is already downloaded, or fetch the APK silently
 * over Wi-Fi. checkUpdate stores the caller's callback in onFinished and runs the request inside
 * j1; when no update info comes back, it calls the callback straight away. A forced update shows a
 * dialog with no cancel callback. An optional update either shows a dialog whose cancel triggers
 * onFinished, or starts a background ApkDownloader download and calls onFinished at once. Whether
 * the file at ApkDownloader.getApkPath exists decides which dialog mode is used.
 */
package app.update

import android.content.Context
import android.net.ConnectivityManager
import android.telephony.TelephonyManager
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import app.ad.ActivityNavigator
import app.network.ApiClient
import app.ui.text.AppLogger
import com.x1262880469.bpo.App
import com.x1262880469.bpo.model.bean.VersionUpdateInfo
import com.x1262880469.bpo.update.UpdateDialog
import java.io.File
import kotlin.coroutines.EmptyCoroutineContext
import l0.w.r.j1
import kotlinx.coroutines.withContext

class UpdateHelper(private val activity: AppCompatActivity) {
    /**
     * Set on each checkUpdate call, so a later call replaces the callback of an earlier one that
     * has not yet finished.
     */
    private var onFinished: (() -> Unit)? = null

    fun checkUpdate(callback: () -> Unit) {
        AppLogger.log(AppLogger.enabled, "RobinT", "开始检查更新", 2)
        this.onFinished = callback
        j1({
            // Any exception from the request, including a failed cast to VersionUpdateInfo, is
            // printed and turned into null, so the callback still runs below.
            val versionUpdateInfo = withContext(EmptyCoroutineContext) {
                try {
                    ApiClient.apiService.checkVersionUpdate(
                        "20201214"
                    ).apiData() as VersionUpdateInfo?
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
            }
            if (versionUpdateInfo != null) {
                // The dialog logic waits until the activity is resumed. A check that completes
                // while the activity is in the background shows nothing until it returns to the
                // foreground.
                activity.lifecycleScope.launchWhenResumed {
                    // Only status 0 is treated as an available update. Any other value counts as
                    // up to date and calls the callback.
                    if (versionUpdateInfo.status == 0) {
                        if (versionUpdateInfo.update == 1) {
                            Log.d("UpdateHelper", "强制更新")
                            // Forced update: mode 3 is used when the APK for this URL is already
                            // on disk, otherwise mode 1. No cancelCallback is passed here.
                            UpdateDialog().showUpdate(
                                activity.supportFragmentManager,
                                if (File(ApkDownloader.getApkPath(versionUpdateInfo.apk!!)).exists()) 3 else 1,
                                versionUpdateInfo = versionUpdateInfo
                            )
                        } else {
                            Log.d("UpdateHelper", "选择更新")
                            // Optional update: an APK already at the downloader's path leads
                            // straight to mode 3 without checking the network.
                            val apkLocalPath = ApkDownloader.getApkPath(versionUpdateInfo.apk!!)
                            val exists = File(apkLocalPath).exists()
                            if (exists) {
                                UpdateDialog().showUpdate(
                                    activity.supportFragmentManager,
                                    3,
                                    versionUpdateInfo = versionUpdateInfo,
                                    cancelCallback = { onFinished?.invoke() }
                                )
                            } else {
                                // 0: unknown, 1: not connected, 2: ethernet, 3: wifi, 4-7: 2G-5G, -1: other
                                var network = 0
                                val networkInfo =
                                    (App.instance.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager)
                                        ?.activeNetworkInfo
                                // A null networkInfo, meaning there is no active network, leaves
                                // network at 0.
                                if (networkInfo != null) {
                                    if (!networkInfo.isConnected) {
                                        network = 1
                                    } else if (networkInfo.type == ConnectivityManager.TYPE_ETHERNET) {
                                        network = 2
                                    } else if (networkInfo.type == ConnectivityManager.TYPE_WIFI) {
                                        network = 3
                                    } else if (networkInfo.type == ConnectivityManager.TYPE_MOBILE) {
                                        // For example, an LTE connection maps to 6 and an unlisted
                                        // mobile subtype maps to -1.
                                        network = when (networkInfo.subtype) {
                                            TelephonyManager.NETWORK_TYPE_EDGE, /* 2G */
                                            TelephonyManager.NETWORK_TYPE_CDMA, /* 2G */
                                            TelephonyManager.NETWORK_TYPE_1xRTT, /* 2G */
                                            TelephonyManager.NETWORK_TYPE_GPRS,
                                            TelephonyManager.NETWORK_TYPE_IDEN -> /* 2G */
                                                4
                                            TelephonyManager.NETWORK_TYPE_UMTS, /* 3G */
                                            TelephonyManager.NETWORK_TYPE_HSPAP, /* 3G */
                                            TelephonyManager.NETWORK_TYPE_EVDO_0, /* 3G */
                                            TelephonyManager.NETWORK_TYPE_EVDO_A, /* 3G */
                                            TelephonyManager.NETWORK_TYPE_EVDO_B, /* 3G */
                                            TelephonyManager.NETWORK_TYPE_HSDPA, /* 3G */
                                            TelephonyManager.NETWORK_TYPE_HSPA, /* 3G */
                                            TelephonyManager.NETWORK_TYPE_HSUPA, /* 3G */
                                            TelephonyManager.NETWORK_TYPE_EHRPD -> /* 3G */
                                                5
                                            TelephonyManager.NETWORK_TYPE_LTE -> /* 4G */
                                                6
                                            TelephonyManager.NETWORK_TYPE_NR -> /* 5G */
                                                7
                                            else -> -1
                                        }
                                    } else {
                                        network = -1
                                    }
                                }
                                // Only Wi-Fi (3) together with update_channel 3 downloads
                                // silently. Every other network code, including 0 and 1, falls
                                // through to the mode 1 dialog.
                                if (network == 3 && versionUpdateInfo.update_channel == 3) {
                                    ApkDownloader.downloadApk(
                                        versionUpdateInfo.apk!!,
                                        {
                                            // Only status 2 (finished) is handled. Start and
                                            // failure statuses are ignored, so a failed silent
                                            // download shows nothing.
                                            if (it == 2) {
                                                // The dialog is attached to whichever activity is
                                                // last in ActivityNavigator.activityStack when the
                                                // download ends, which may not be the activity this
                                                // helper holds. It is shown only if that entry is a
                                                // FragmentActivity.
                                                val activityWeakReference = ActivityNavigator.activityStack
                                                val activityWeakReference1 = activityWeakReference.last()
                                                val get = activityWeakReference1
                                                if (get is FragmentActivity) {
                                                    UpdateDialog().showUpdate(
                                                        get.supportFragmentManager, 3,
                                                        versionUpdateInfo = versionUpdateInfo
                                                    )
                                                }
                                            }
                                        },
                                        null,
                                    )
                                    // onFinished runs right after the download is queued, not when
                                    // it completes, so the caller carries on while the APK
                                    // downloads.
                                    onFinished?.invoke()
                                } else {
                                    // Without Wi-Fi and channel 3, the user is offered the
                                    // download in mode 1, and cancelling the dialog calls
                                    // onFinished.
                                    UpdateDialog().showUpdate(
                                        activity.supportFragmentManager, 1,
                                        versionUpdateInfo = versionUpdateInfo,
                                        cancelCallback = { onFinished?.invoke() }
                                    )
                                }

                            }
                        }
                    } else {
                        callback()
                        Log.d("UpdateHelper", "当前是最新版，不需要更新")
                    }
                }
            } else {
                // When there is no update info, because the request failed or returned null, the
                // check still ends through the callback.
                callback()
            }
        })
    }
}
