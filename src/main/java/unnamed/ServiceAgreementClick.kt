/*
 * Opens the privacy policy (id 0) or the service agreement (id 1) from the login screen in
 * WebViewActivity. Both build the URL as AppSettings.shareUrl, then a path fragment, then the
 * language type. For example, "#/privacy/" with language type 2 ends in "#/privacy/2". The title
 * comes from the fragment's string resources. LanguageHelper.languageType caches the language,
 * with 0 meaning not read yet.
 */
package unnamed

import android.view.View
import com.x1262880469.bpo.App
import com.x1262880469.bpo.R
import com.x1262880469.bpo.ui.loginregister.LoginFragment
import com.x1262880469.bpo.ui.web.WebViewActivity
import app.prefs.AppSettings
import app.language.LanguageHelper
import app.ui.text.AppLogger
import kotlin.jvm.internal.Lambda
import l0.w.r

class ServiceAgreementClick(@JvmField val id: Int, @JvmField val loginFragment: Any) : Lambda<Unit>(1), Function1<View, Unit> {

    override fun invoke(view: View) {
        when (id) {
            0 -> {
                val sb = StringBuilder()
                sb.append(AppSettings.shareUrl)
                sb.append("#/privacy/")
                // Language type is cached after the first read from preferences
                var languageType = LanguageHelper.languageType
                // When the cache holds 0, the value is fetched through r.A0 and stored. Later
                // clicks skip the fetch unless the fetched value was itself 0.
                if (languageType == 0) {
                    languageType = (r.A0("app_language", App.instance, "save_language", 1) as Number).toInt()
                    LanguageHelper.languageType = languageType
                    AppLogger.log(AppLogger.logEnabled, "DevLog", "getLanguageType=" + languageType, 3)
                }
                sb.append(languageType)
                // Fragment.getString needs the fragment to be attached to a context, otherwise it
                // throws IllegalStateException.
                val title = (loginFragment as LoginFragment).getString(R.string.privacy_policy)
                WebViewActivity.start(WebViewActivity.WebModel(sb.toString(), title, 16.0f))
            }
            1 -> {
                val sb2 = StringBuilder()
                sb2.append(AppSettings.shareUrl)
                sb2.append("#/service/")
                // This uses the same cache as the privacy branch, so whichever link is clicked
                // first fills it for both.
                var languageType = LanguageHelper.languageType
                if (languageType == 0) {
                    languageType = (r.A0("app_language", App.instance, "save_language", 1) as Number).toInt()
                    LanguageHelper.languageType = languageType
                    AppLogger.log(AppLogger.logEnabled, "DevLog", "getLanguageType=" + languageType, 3)
                }
                sb2.append(languageType)
                // Only the title resource and the path fragment differ from the privacy branch.
                val title = (loginFragment as LoginFragment).getString(R.string.service_agreement)
                WebViewActivity.start(WebViewActivity.WebModel(sb2.toString(), title, 16.0f))
            }
            else -> throw NullPointerException()
        }
    }
}
