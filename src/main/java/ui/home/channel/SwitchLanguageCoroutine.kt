/*
 * Toggles the app language between types 1 and 2. It reports the click to analytics, queues a
 * language update on a shared background handler and syncs device info for push. Only then does it
 * store the new language and publish it to languageTypeData.
 */
package ui.home.channel

import android.os.Handler
import app.language.LanguageHelper
import app.push.PushRegistrar
import app.report.data.ClickReportData
import app.report.init.LanguageUpdater
import app.report.init.SafeRunnable
import app.report.init.SafeRunner
import app.track.AnalyticsReporter
import app.track.PageRegistry
import app.util.CommonHelpers
import com.x1262880469.bpo.ui.main.home.HomeFragment

/**
 * 切换语言协程
 */
class SwitchLanguageCoroutine(private val viewModel: ChannelViewModel) : suspend () -> Unit {

    override suspend fun invoke() {
        var currentLanguage: Int = LanguageHelper.getLanguageType()
        // Any type other than 1 switches to 1.
        val newLanguage: Int = if (currentLanguage == 1) 2 else 1
        val pageId: String = PageRegistry.findPageInfo(HomeFragment::class.java).pageId ?: ""
        val languageName: String =
            if (currentLanguage == 1) "乌兹别克斯坦西里尔文" else "乌兹别克斯坦拉丁文"
        val reportData = ClickReportData(
            pageId,
            "switchLanguageBtn",
            "eventClickSwitchLanguage",
            "switchLanguage",
            languageName
        )
        AnalyticsReporter.logEvent(reportData)
        // Read before setLanguage runs, so the payload carries the language being left.
        currentLanguage = LanguageHelper.getLanguageType()
        val languageType = currentLanguage.toString()
        val payload = LanguageUpdater(languageType)
        // 首次使用时创建上报工作线程
        val workHandler =
            if (SafeRunner.workThreadHandler == null) {
                SafeRunner.workThreadHandler =
                    Handler(CommonHelpers.startHandlerThread("big_data_work_thread").looper)
                SafeRunner.workThreadHandler
            } else {
                SafeRunner.workThreadHandler
            }
        workHandler!!.post(SafeRunnable(payload))
        PushRegistrar.syncDeviceInfo()
        LanguageHelper.setLanguage(newLanguage)
        // postValue can be called off the main thread; observers receive the value on it.
        viewModel.languageTypeData.postValue(newLanguage)
    }

}
