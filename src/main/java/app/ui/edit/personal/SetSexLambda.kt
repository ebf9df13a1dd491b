/*
 * Saves the chosen sex: it sends it through editUserInfo, reads a UserInfo JSON string from r.A0,
 * sets sex on it, writes it back through r.y1 and posts the object on user_info_updated.
 */
package app.ui.edit.personal

import app.ad.MoshiHolder
import app.network.ApiClient
import l0.w.r
import com.jeremyliao.liveeventbus.LiveEventBus
import com.x1262880469.bpo.App
import com.x1262880469.bpo.model.bean.UserInfo

/**
 * 保存性别信息
 */
class SetSexLambda(private val sex: Int) : suspend () -> Unit {

  override suspend fun invoke() {

    ApiClient.apiService.editUserInfo(3, sex.toString()).apiData()
    val userJsonStr =
      r.A0(
        "sp_user_info",
        App.instance,
        "userInfo", ""
      )
    // An empty or unparsable string yields null, and the !! below then throws, so a stored user
    // record is required.
    val userInfo = if (userJsonStr.isNotEmpty()) {
      try {
        MoshiHolder.moshi.adapter(UserInfo::class.java).fromJson(userJsonStr)
      } catch (e: Exception) {
        null
      }
    } else {
      null
    }
    userInfo!!.sex = sex
    r.y1(
      "sp_user_info",
      App.instance,
      "userInfo",
      MoshiHolder.moshi.adapter(UserInfo::class.java).toJson(userInfo)
    )
    LiveEventBus.get("user_info_updated", UserInfo::class.java).post(userInfo)
  }
}
