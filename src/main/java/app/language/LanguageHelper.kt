/*
 * Keeps the app's language and country as cached Ints, fetched through r.A0 on first use and
 * passed to r.y1 on change. setLanguage applies the language's locale to the given context and to
 * the top activity of ActivityNavigator.activityStack, then posts it on LiveEventBus. setCountry
 * can also pick a default language, then run LanguageUpdater on a work thread and call
 * PushRegistrar.syncDeviceInfo.
 */
package app.language

import android.content.Context
import android.os.Build
import com.jeremyliao.liveeventbus.LiveEventBus
import com.x1262880469.bpo.App
import app.ad.ActivityNavigator
import app.push.PushRegistrar
import app.report.init.LanguageUpdater
import app.report.init.SafeRunner
import app.ui.text.AppLogger
import l0.w.r
import java.util.Locale

object LanguageHelper {

    private const val TAG = "DevTag"

    /**
     * Current language code, 0 until getLanguageType or setLanguage fills it; 1 and 2 select
     * English and Uzbek, and any other value selects Kazakh.
     */
    @JvmField
    var languageType = 0

    /** The country saved under app_language/save_country: 0 until read, -1 when none is saved. */
    @JvmField
    var savedCountry = 0

    /** The same value as [savedCountry]. */
    var countryType: Int
        /**
         * Renamed for the JVM so it does not clash with getCountryType(); unlike that function, it
         * returns savedCountry as is, without a lookup.
         */
        @JvmName("countryType") get() = savedCountry
        @JvmName("countryType") set(value) {
            savedCountry = value
        }

    /**
     * The saved country (1 Uzbekistan, 2 Kazakhstan), read from app_language/save_country on first
     * use; -1 when none is saved.
     */
    fun getCountryType(): Int {
        // Only 0 triggers a lookup, so any other result, including -1, is cached for later calls.
        if (savedCountry == 0) {
            savedCountry = r.A0("app_language", App.instance, "save_country", -1)
        }
        return savedCountry
    }

    fun getSaveCountry(): Int = getCountryType()

    fun setCountryType(type: Int) {
        savedCountry = type
    }

    /**
     * 更新语言
     * 1: 英语 2: 乌兹别克语 其他: 哈萨克语
     */
    fun setLanguage(type: Int, context: Context = App.instance) {
        languageType = type
        AppLogger.d(TAG, "updateLanguage=$languageType")
        r.y1("app_language", App.instance, "save_language", type)
        updateConfiguration(context)

        if (ActivityNavigator.activityStack.isNotEmpty()) {
            updateConfiguration(ActivityNavigator.activityStack.last())
        }

        LiveEventBus.get("on_change_language", Int::class.javaObjectType).post(languageType)
    }

    /**
     * 获取当前语言
     */
    fun getLanguageType(): Int {
        if (languageType != 0) {
            return languageType
        }

        languageType =
            r.A0("app_language", App.instance, "save_language", 1)

        AppLogger.d(TAG, "getLanguageType=$languageType")
        return languageType

    }


    /**
     * 更新语言设置
     */
    fun updateConfiguration(context: Context): Context {
        AppLogger.d(TAG, "updateConfiguration")

        val resources = context.resources
        val configuration = resources.configuration

        // For example, language 3, set by setCountry(2, true), falls to the else branch and gives
        // kk_KZ.
        val locale = when {
            // 乌兹别克
            getLanguageType() == 2 -> {
                Locale("uz", "UZ")
            }
            // 英文
            getLanguageType() == 1 -> {
                Locale("en", "US")
            }
            // 哈萨克
            else -> {
                Locale("kk", "KZ")
            }
        }

        configuration.setLocale(locale)
        // Pins the font scale to 1.0 so the system font-size setting does not resize text.
        configuration.fontScale = 1.0f

        resources.updateConfiguration(configuration, resources.displayMetrics)


        context.applicationContext.createConfigurationContext(configuration)

        // Before Android N the caller gets the same context, whose resources were already updated
        // in place above.
        val newContext = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            context.createConfigurationContext(configuration)
        } else {
            context
        }

        return newContext
    }

    /**
     * 切换国家
     */
    fun setCountry(type: Int, isInit: Boolean) {
        countryType = type
        r.y1("app_language", App.instance, "save_country", type)

        if (isInit.not()) {
            return
        }

        // 默认为英语
        if (type == 1) {
            setLanguage(1)
            val lang = getLanguageType().toString()
            SafeRunner.runOnWorkThread(LanguageUpdater(lang))
            PushRegistrar.syncDeviceInfo()
        }
        // 默认为哈萨克语
        else if (type == 2) {
            // Country 2 maps to language 3, which updateConfiguration turns into kk_KZ; other
            // country values change no language.
            setLanguage(3)
            val lang = getLanguageType().toString()
            SafeRunner.runOnWorkThread(LanguageUpdater(lang))
            PushRegistrar.syncDeviceInfo()
        }
    }



}
