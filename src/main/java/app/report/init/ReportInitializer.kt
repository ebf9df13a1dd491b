/*
 * Performs a one-time startup for event reporting and leaves its results in shared singleton
 * holders that later reporting code reads. It first points the HTTP reporter at the config and
 * builds the common-info record from config, device, network and SIM data. It then opens the
 * click, page, exposure, error and custom event tables and uploads any rows already stored in each
 * as one batch per type. Between the exposure and error tables it sets up heartbeat reporting from
 * the configured strategy. It ends by possibly registering a startup task and, when configured,
 * reporting the non-system installed apps as a custom event.
 */
package app.report.init

import android.content.Context
import android.content.pm.ApplicationInfo
import android.net.ConnectivityManager
import android.net.wifi.WifiManager
import android.os.Build
import android.os.Handler
import android.telephony.TelephonyManager
import android.util.Base64
import android.util.Log
import bigdata.config.BigDataConfig
import app.install.AppInfoJsonEncoder
import app.install.DebugFlags
import app.install.LastStartTimeUpdater
import app.install.ReportTimestamps
import app.install.StartupReportTask
import app.device.DeviceIdGenerator
import app.device.DeviceIdProvider
import bigdata.model.EventType
import app.report.BatchExposureFailure
import app.report.BatchExposureSuccess
import app.report.ClickBatchFailure
import app.report.ClickBatchSuccess
import app.report.ClickStoreHolder
import app.report.CommonInfoHolder
import app.report.CustomBatchFailure
import app.report.CustomBatchSuccess
import app.report.CustomStoreHolder
import app.report.ErrorBatchFailure
import app.report.ErrorBatchSuccess
import app.report.ErrorStoreHolder
import app.report.ExposureState
import app.report.HeartbeatManager
import app.report.HeartbeatTask
import app.report.PageBatchFailure
import app.report.PageBatchSuccess
import app.report.ReportState
import app.storage.EventTable
import app.upload.HttpReporter
import okhttp3.OkHttpClient as HttpClient
import net.obrinex.bigdatasdk.proto.ProbeSdk
import net.obrinex.bigdatasdk.util.ProcessObserver
import org.json.JSONException
import common.util.AppUtils
import unnamed.ProcessEventNames
import java.net.URLEncoder

/**
 * Callable with no arguments, so it can be handed to any runner that takes a () -> Unit; every
 * piece of work happens in invoke, and the two constructor values are its only inputs.
 */
class ReportInitializer(
    private val config: BigDataConfig,
    private val context: Context
) : () -> Unit {
    /**
     * Runs on whichever thread calls it. A row that fails Base64 or protobuf decoding throws out
     * of here, so every step after that table, including later stores and heartbeat setup, is then
     * skipped.
     */
    override fun invoke() {
        // Set before any report call below, because each batch upload goes through HttpReporter
        // with this config and client.
        HttpReporter.config = config
        HttpReporter.okHttpClient = HttpClient()
        // Spaces become underscores before URL encoding, so "Pixel 7" turns into "Pixel_7" rather
        // than "Pixel+7".
        val deviceModel = Build.MODEL.replace(" ", "_").let { URLEncoder.encode(it, "utf-8") }
        val deviceId = DeviceIdGenerator.generate(context)
        val deviceIdV2 = DeviceIdProvider.getDeviceId(context)
        val systemVersion = Build.VERSION.RELEASE
        val randomId = CommonInfoHolder.createReportId(context)
        val appKey = config.appConfig.appKey
        val userId = config.userInfoConfig.userId.orEmpty()
        val userType = config.userInfoConfig.userType.orEmpty()
        // A list of "a" and "b" becomes "[a,b]"; both a null list and an empty list give "[]".
        val userLabels = config.userInfoConfig.userLabels?.joinToString(",", "[", "]") ?: "[]"
        val userRegisterTime = config.userInfoConfig.userRegisterTime.orEmpty()
        val userRegisterVersion = config.userInfoConfig.userRegisterVersion.orEmpty()
        // The package's versionName is used only when the configured version is empty. Any
        // failure, including a null versionName hitting the non-null String type, falls back to
        // "".
        val appVersion = config.appConfig.appVersion.ifEmpty {
            try {
                val packageInfo =
                    context.packageManager.getPackageInfo(context.packageName, 0)
                val versionName: String = packageInfo.versionName
                versionName
            } catch (e: Exception) {
                ""
            }
        }
        val appChannel = config.appConfig.appChannel
        val appLanguage = config.appConfig.appLanguage
        val appDeviceType = config.appConfig.appDeviceType
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val mobileInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)
        val wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
        // An address is read only when the mobile network is not connected and Wi-Fi info exists
        // and is connected; every other case gives "".
        val ip = if ((mobileInfo?.isConnected == true || wifiInfo == null) || !wifiInfo.isConnected) {
            ""
        } else {
            val wifiManager =
                context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
            val ipInt = wifiManager.connectionInfo.ipAddress
            "${ipInt and 0xff}.${(ipInt shr 8) and 0xff}.${(ipInt shr 16) and 0xff}.${(ipInt shr 24) and 0xff}"
        }
        // This reads the active network, not the two per-type entries above. No active network or
        // a disconnected one gives "", Wi-Fi gives "WIFI", mobile gives a generation label, and
        // any other type gives "".
        val network = (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo?.let { networkInfo ->
            if (!networkInfo.isConnected) {
                ""
            } else {
                when (networkInfo.type) {
                    ConnectivityManager.TYPE_WIFI -> "WIFI"
                    ConnectivityManager.TYPE_MOBILE -> {
                        var subtypeName = networkInfo.subtypeName
                        // Known subtypes map to "2G", "3G" or "4G"; NETWORK_TYPE_LTE, for example,
                        // gives "4G".
                        when (networkInfo.subtype) {
                            in listOf(
                                TelephonyManager.NETWORK_TYPE_EDGE,
                                TelephonyManager.NETWORK_TYPE_GPRS,
                                TelephonyManager.NETWORK_TYPE_CDMA,
                                TelephonyManager.NETWORK_TYPE_IDEN,
                                TelephonyManager.NETWORK_TYPE_1xRTT
                            ) -> { subtypeName = "2G" }
                            in listOf(
                                TelephonyManager.NETWORK_TYPE_UMTS,
                                TelephonyManager.NETWORK_TYPE_EVDO_0,
                                TelephonyManager.NETWORK_TYPE_EVDO_A,
                                TelephonyManager.NETWORK_TYPE_HSDPA,
                                TelephonyManager.NETWORK_TYPE_EVDO_B,
                                TelephonyManager.NETWORK_TYPE_EHRPD,
                                TelephonyManager.NETWORK_TYPE_HSPA,
                                TelephonyManager.NETWORK_TYPE_HSUPA,
                                TelephonyManager.NETWORK_TYPE_HSPAP
                            ) -> { subtypeName = "3G" }
                            TelephonyManager.NETWORK_TYPE_LTE -> { subtypeName = "4G" }
                            else -> {
                                // An unlisted subtype whose name equals one of these, ignoring
                                // case, is also reported as "3G"; otherwise the raw subtype name
                                // is kept.
                                for (value in listOf("TD-SCDMA", "WCDMA", "CDMA2000")) {
                                    if (value.equals(subtypeName, true)) {
                                        subtypeName = "3G"
                                    }
                                }
                            }
                        }
                        subtypeName
                    }
                    else -> ""
                }
            }
        } ?: ""
        val simOperator =
            (context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager).simOperator
        // A few exact SIM operator codes map to fixed labels. Any other code, an empty one or null
        // gives "unknown".
        val operators = if (simOperator?.isNotEmpty() == true) {
            when {
                simOperator in listOf("46000", "46002", "46007") -> "中国移动"
                simOperator == "46001" -> "中国联通"
                simOperator == "46003" -> "中国电信"
                else -> "unknown"
            }
        } else {
            "unknown"
        }
        // Entries with null values are kept with "" as their value, and a null map adds nothing.
        val baseMap = mutableMapOf<String, String>().apply {
            putAll(config.commonExtDataMap?.mapValues { it.value ?: "" } ?: emptyMap())
        }
        // Starts from the current common info, so any field not set here keeps its earlier value,
        // and the base map entries are merged into what is already there.
        val builder = CommonInfoHolder.commonInfo.toBuilder()
            .setAppKey(appKey)
            .setDevice(deviceModel)
            .setDeviceId(deviceId)
            .setDeviceIdV2(deviceIdV2)
            .setDeviceType(appDeviceType)
            .setSystem("android")
            .setSystemVersion(systemVersion)
            .setRandomId(randomId)
            .setUserId(userId)
            .setUserType(userType)
            .setUserLabels(userLabels)
            .setUserRegisterTime(userRegisterTime)
            .setUserRegisterVersion(userRegisterVersion)
            .setAppVersion(appVersion)
            .setAppChannel(appChannel)
            .setLang(appLanguage)
            .setCityAddr("")
            .setLongitude("")
            .setLatitude("")
            .setIp(ip)
            .setNetwork(network)
            .setOperators(operators)
            .setSdkVersion("2.0.0")
            .putAllBaseMap(baseMap)
            .build()
        // Published before any batch upload, so requests sent by the uploads below can use the new
        // common info.
        CommonInfoHolder.commonInfo = builder
        // Each store is assigned to its holder before it is queried, so the holder is already set
        // when the success or failure callback of that batch runs.
        ClickStoreHolder.clickStore = EventTable(context, EventType.CLICK)
        val clickTableItems = ClickStoreHolder.clickStore!!.queryAll()
        if (clickTableItems.isNotEmpty()) {
            val clickSequenceList = clickTableItems.map {
                // Each row's data is standard Base64 of one serialized sequence; the rows are
                // decoded and rolled up into a single list message.
                ProbeSdk.PBClickSequence.parseFrom(Base64.decode(it.data, 0))
            }
            val clickSequenceListData = ProbeSdk.PBClickSequenceList.newBuilder().addAllDataList(clickSequenceList).build()
            val tag = AppUtils.tagOf(ClickStoreHolder)
            val message = "上报的本地批量点击数据:\n${AppUtils.toLogString(clickSequenceListData)}"
            if (DebugFlags.enabled) {
                Log.i(tag, message)
            }
            // Base64 flag 0 is the default mode, which inserts line breaks into long output. The
            // success handler receives the rows sent in this batch, and the failure handler is
            // shared by all click batches.
            HttpReporter.report(
                EventType.CLICK,
                String(Base64.encode(clickSequenceListData.toByteArray(), 0), Charsets.UTF_8),
                true,
                ClickBatchSuccess(clickTableItems),
                ClickBatchFailure
            )
        }
        // The in-memory page sequence map is reset before the page table is read back, so nothing
        // from an earlier call stays in memory.
        ReportState.pageSequences = mutableMapOf()
        ReportState.pageStore = EventTable(context, EventType.PAGE)
        val pageTableItems = ReportState.pageStore!!.queryAll()
        if (pageTableItems.isNotEmpty()) {
            val pageSequenceList = pageTableItems.map {
                ProbeSdk.PBPageSequence.parseFrom(Base64.decode(it.data, 0))
            }
            val pageSequenceListData = ProbeSdk.PBPageSequenceList.newBuilder().addAllDataList(pageSequenceList).build()
            val tag = AppUtils.tagOf(ReportState)
            val message = "上报的本地批量页面数据:\n${AppUtils.toLogString(pageSequenceListData)}"
            if (DebugFlags.enabled) {
                Log.i(tag, message)
            }
            HttpReporter.report(
                EventType.PAGE,
                String(Base64.encode(pageSequenceListData.toByteArray(), 0), Charsets.UTF_8),
                true,
                PageBatchSuccess(pageTableItems),
                PageBatchFailure
            )
        }
        // The exposure threshold from config is copied into the interval, and the pending exposure
        // map is reset, before stored exposures are read.
        ExposureState.intervalMs = config.exposureConfig.exposureThreshold
        ExposureState.pendingExposures = mutableMapOf()
        ExposureState.reportStore = EventTable(context, EventType.EXPOSURE)
        val exposureTableItems = ExposureState.reportStore!!.queryAll()
        if (exposureTableItems.isNotEmpty()) {
            val exposureSequenceList = exposureTableItems.map {
                ProbeSdk.PBExposureSequence.parseFrom(Base64.decode(it.data, 0))
            }
            val exposureSequenceListData = ProbeSdk.PBExposureSequenceList.newBuilder().addAllDataList(exposureSequenceList).build()
            val tag = AppUtils.tagOf(ExposureState)
            val message = "上报的本地批量曝光数据:\n${AppUtils.toLogString(exposureSequenceListData)}"
            if (DebugFlags.enabled) {
                Log.i(tag, message)
            }
            HttpReporter.report(
                EventType.EXPOSURE,
                String(Base64.encode(exposureSequenceListData.toByteArray(), 0), Charsets.UTF_8),
                true,
                BatchExposureSuccess(exposureTableItems),
                BatchExposureFailure
            )
        }
        // Each call installs a new handler, task and process observer. Handler() binds to the
        // Looper of the calling thread and throws if that thread has none.
        HeartbeatManager.apply {
            heartbeatConfig = config.heartbeatConfig
            heartbeatHandler = Handler()
            heartbeatRunnable = HeartbeatTask
            processObserver = ProcessObserver()
        }.also { heartbeatManager ->
            heartbeatManager.processObserver?.apply {
                // Both callbacks are cleared and the lifecycle observer is removed on the newly
                // created observer before any strategy registers it.
                onForegroundCallback = null
                onBackgroundCallback = null
                lifecycle.removeObserver(lifecycleObserver)
            }
            // The strategy is matched by its declaration order
            when (heartbeatManager.heartbeatConfig.strategy.ordinal) {
                // Ordinal 0 stops the heartbeat, 1 starts it at once, 2 ties it to the foreground
                // start and stop events, and 3 to the background ones; any other ordinal does
                // nothing here.
                0 -> heartbeatManager.stopHeartbeat()
                1 -> heartbeatManager.startHeartbeat()
                2 -> heartbeatManager.processObserver?.register(
                    ProcessEventNames.foregroundStart,
                    ProcessEventNames.foregroundStop
                )
                3 -> heartbeatManager.processObserver?.register(
                    ProcessEventNames.backgroundStart,
                    ProcessEventNames.backgroundStop
                )
            }
            // Logs the chosen strategy name only when debug logging is on, as with every log call
            // in this method.
            val tag = AppUtils.tagOf(heartbeatManager)
            val message = "心跳上报策略:${heartbeatManager.heartbeatConfig.strategy.name}"
            if (DebugFlags.enabled) {
                Log.i(tag, message)
            }
        }
        // The error and custom tables follow the same read, roll up and upload steps as the click
        // table, each with its own message types and callbacks.
        ErrorStoreHolder.errorStore = EventTable(context, EventType.ERROR)
        val errorTableItems = ErrorStoreHolder.errorStore!!.queryAll()
        if (errorTableItems.isNotEmpty()) {
            val errorSequenceList = errorTableItems.map {
                ProbeSdk.PBErrorSequence.parseFrom(Base64.decode(it.data, 0))
            }
            val errorSequenceListData = ProbeSdk.PBErrorSequenceList.newBuilder().addAllDataList(errorSequenceList).build()
            val tag = AppUtils.tagOf(ErrorStoreHolder)
            val message = "上报的本地批量错误数据:\n${AppUtils.toLogString(errorSequenceListData)}"
            if (DebugFlags.enabled) {
                Log.i(tag, message)
            }
            HttpReporter.report(
                EventType.ERROR,
                String(Base64.encode(errorSequenceListData.toByteArray(), 0), Charsets.UTF_8),
                true,
                ErrorBatchSuccess(errorTableItems),
                ErrorBatchFailure
            )
        }
        CustomStoreHolder.customStore = EventTable(context, EventType.CUSTOM)
        val customTableItems = CustomStoreHolder.customStore!!.queryAll()
        if (customTableItems.isNotEmpty()) {
            val customSequenceList = customTableItems.map {
                ProbeSdk.PBCustomerSequence.parseFrom(Base64.decode(it.data, 0))
            }
            val customSequenceListData = ProbeSdk.PBCustomerSequenceList.newBuilder().addAllDataList(customSequenceList).build()
            val tag = AppUtils.tagOf(CustomStoreHolder)
            val message = "上报的本地批量自定义事件数据:\n${AppUtils.toLogString(customSequenceListData)}"
            if (DebugFlags.enabled) {
                Log.i(tag, message)
            }
            HttpReporter.report(
                EventType.CUSTOM,
                String(Base64.encode(customSequenceListData.toByteArray(), 0), Charsets.UTF_8),
                true,
                CustomBatchSuccess(customTableItems),
                CustomBatchFailure
            )
        }
        val launchOpenConfig = config.launchEventConfig
        // The startup task is registered only while the last start time is still 0, on a fresh
        // ProcessObserver separate from the heartbeat one, with LastStartTimeUpdater as the second
        // handler.
        if (ReportTimestamps.lastStartTime == 0L) {
            ProcessObserver().register(
                StartupReportTask(launchOpenConfig, context),
                LastStartTimeUpdater
            )
        }
        if (config.appConfig.appNeedReportInstalledAppList) {
            val arrayList = ArrayList<AppInfoJsonEncoder.InstalledAppInfo>()
            // An exception partway through stops the loop, and the apps already collected are
            // still reported.
            try {
                context.packageManager.getInstalledPackages(0).forEach {
                    // Apps that carry the system flag are skipped. For each app kept, the install
                    // and update times are sent as decimal strings of the raw long values.
                    if (it.applicationInfo.flags and ApplicationInfo.FLAG_SYSTEM == 0) {
                        arrayList += AppInfoJsonEncoder.InstalledAppInfo(
                            firstInstallTime = it.firstInstallTime.toString(),
                            versionName = it.versionName,
                            lastUpdateTime = it.lastUpdateTime.toString(),
                            appPackageName = it.applicationInfo.packageName,
                            appName = context.packageManager.getApplicationLabel(it.applicationInfo).toString()
                        )
                    }
                }
            } catch (e: Exception) {
                val failureTag = AppUtils.tagOf(AppInfoJsonEncoder)
                val failureMessage = "获取已安装应用列表失败: ${e.message}"
                if (DebugFlags.enabled) {
                    Log.e(failureTag, failureMessage)
                }
            }
            val countTag = AppUtils.tagOf(AppInfoJsonEncoder)
            val countMessage = "已安装应用列表上报,已安装非系统应用有${arrayList.size}个"
            if (DebugFlags.enabled) {
                Log.d(countTag, countMessage)
            }
            // If encoding fails, the error text takes the place of the JSON and is still sent as
            // the "packages" value below.
            val jsonString = try {
                AppInfoJsonEncoder.toJson(arrayList)
            } catch (e: JSONException) {
                "json构造失败: ${e.message}".also {
                    val jsonTag = AppUtils.tagOf(AppInfoJsonEncoder)
                    if (DebugFlags.enabled) {
                        Log.e(jsonTag, it)
                    }
                }
            } catch (e: Exception) {
                "error: ${e.message}".also {
                    val jsonTag = AppUtils.tagOf(AppInfoJsonEncoder)
                    if (DebugFlags.enabled) {
                        Log.e(jsonTag, it)
                    }
                }
            }
            // The upload runs through SafeRunner's work thread rather than on the caller's thread,
            // as a custom event named "reportpackage".
            SafeRunner.runOnWorkThread(
                CustomEventReporter("reportpackage", mutableMapOf("packages" to jsonString))
            )
        } else if (DebugFlags.enabled) {
            // This message and the final success log both go under the fixed tag "BigDataSDK", not
            // a tag derived from a class.
            Log.d("BigDataSDK", "配置为不需要上报已安装应用列表")
        }
        if (DebugFlags.enabled) {
            Log.d("BigDataSDK", "BigDataSDK初始化成功")
        }
    }
}
