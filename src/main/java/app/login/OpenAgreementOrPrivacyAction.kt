/*
 * Opens the service agreement or the privacy policy in WebViewActivity, chosen by the click value.
 */
package app.login

import app.language.LanguageHelper
import app.prefs.AppSettings
import com.x1262880469.bpo.R
import com.x1262880469.bpo.ui.loginregister.RegisterFragment
import com.x1262880469.bpo.ui.web.WebViewActivity

class OpenAgreementOrPrivacyAction(private val fragment: RegisterFragment) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        // Value 0 picks the agreement and any other number picks the privacy page; the URL is
        // shareUrl plus "#/service/" or "#/privacy/" plus the language type, and a non-Number
        // value makes the cast throw.
        if ((value as Number).toInt() == 0) {
            val webModel = WebViewActivity.WebModel(AppSettings.shareUrl + "#/service/" + LanguageHelper.getLanguageType(), this.fragment.getString(R.string.service_agreement), 16f)
            WebViewActivity.start(webModel)
        } else {
            val webModel2 = WebViewActivity.WebModel(AppSettings.shareUrl + "#/privacy/" + LanguageHelper.getLanguageType(), this.fragment.getString(R.string.privacy_policy), 16f)
            WebViewActivity.start(webModel2)
        }
    }
}
