/*
 * Replaces the shared common info with a copy whose language is changed, so reports built
 * afterwards carry it.
 */
package app.report.init

import app.report.CommonInfoHolder

class LanguageUpdater(private val language: String): () -> Unit {
    override fun invoke() {
        val commonInfo = CommonInfoHolder.commonInfo.toBuilder()
            .setLang(language)
            .build()
        CommonInfoHolder.commonInfo = commonInfo
    }

}
