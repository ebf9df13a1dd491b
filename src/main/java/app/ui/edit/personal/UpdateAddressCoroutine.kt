/*
 * Sends the chosen area id to the server. It then reads the UserInfo JSON kept under sp_user_info
 * and userInfo, sets its address, writes it back and posts it on the user_info_updated bus.
 */
package app.ui.edit.personal

import com.jeremyliao.liveeventbus.LiveEventBus
import app.network.ApiClient
import app.ad.MoshiHolder
import com.x1262880469.bpo.App
import com.x1262880469.bpo.model.bean.Area
import com.x1262880469.bpo.model.bean.UserInfo

class UpdateAddressCoroutine(
    private val area: Area,
) : suspend () -> Unit {
    override suspend fun invoke() {
        // field 4 is the address
        ApiClient.apiService.editUserInfo(
            type = 4,
            value = this.area.id.toString(),
        ).apiData()

        // The stored copy is touched only after the request returns, so a throwing editUserInfo or
        // apiData leaves it unchanged.
        val userInfoDataString = l0.w.r.A0(
            "sp_user_info",
            App.instance,
            "userInfo",
            ""
        )
        val userInfo: UserInfo?
        if (userInfoDataString.isNotEmpty()) {
            userInfo = try {
                // Parse errors become null, which the check below treats like missing data.
                MoshiHolder.moshi.adapter(UserInfo::class.java).fromJson(userInfoDataString)
            } catch (e: Exception) {
                null
            }
            if (userInfo != null) {
                userInfo.addr = this.area
                l0.w.r.y1(
                    "sp_user_info",
                    App.instance,
                    "userInfo",
                    MoshiHolder.moshi.adapter(UserInfo::class.java).toJson(userInfo)
                )
                LiveEventBus.get(
                    "user_info_updated",
                    UserInfo::class.java
                )
                    .post(userInfo)
            } else {
                // An empty or unparsable stored string ends in NullPointerException, after the
                // server change has been sent.
                throw NullPointerException()
            }
        } else {
            throw NullPointerException()
        }
    }
}
