/*
 * Logs in with a password, hands the token and the Moshi-serialized user profile to r.y1, then
 * reports success.
 */
package app.login

import app.ad.MoshiHolder
import app.network.ApiClient
import l0.w.r
import com.x1262880469.bpo.App
import com.x1262880469.bpo.model.bean.LoginResult
import com.x1262880469.bpo.model.bean.Ret
import com.x1262880469.bpo.model.bean.UserInfo

suspend fun login(viewModel: LoginViewModel, account: String, password: String, loginType: Int) {
    // A failed request or cast throws here, and loading and loginSuccess are then left unchanged
    // by this function.
    val loginResult = ApiClient.apiService.login(account, password, loginType).apiData() as LoginResult
    r.y1("sp_token", App.instance, "token", loginResult.token)
    val userInfo = (ApiClient.apiService.getUserInfo().apiData() as Ret<*>).ret as UserInfo
    r.y1("sp_user_info", App.instance, "userInfo", MoshiHolder.moshi.adapter(UserInfo::class.java).toJson(userInfo))
    viewModel.loading.setValue(false)
    viewModel.loginSuccess.setValue(true)
}
