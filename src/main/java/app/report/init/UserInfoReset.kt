/*
 * Empties the five user fields of the shared common info by swapping in a rebuilt copy, leaving
 * all other fields as they were.
 */
package app.report.init

import app.report.CommonInfoHolder

object UserInfoReset: () -> Unit {
    override fun invoke() {
        val commonInfo = CommonInfoHolder.commonInfo.toBuilder()
            .setUserId("")
            .setUserType("")
            .setUserRegisterTime("")
            .setUserRegisterVersion("")
            .setUserLabels("")
            .build()
        CommonInfoHolder.commonInfo = commonInfo
    }

}
