/*
 * Registers an account, then fetches the user profile and marks the view model as logged in. The
 * register result's token goes to r.y1 before getUserInfo is called. The profile is then
 * serialized to JSON with the shared Moshi instance and also handed to r.y1.
 */
package app.login

import app.ad.MoshiHolder
import app.network.ApiClient
import com.x1262880469.bpo.App
import com.x1262880469.bpo.model.bean.LoginResult
import com.x1262880469.bpo.model.bean.Ret
import com.x1262880469.bpo.model.bean.UserInfo
import l0.w.r

suspend fun registerFlow(viewModel: RegisterViewModel, account: String, password: String) {
    val loginResult = ApiClient.apiService.register(account, password).apiData()
    val token = loginResult.token
    r.y1("sp_token", App.instance, "token", token)
    val ret = ApiClient.apiService.getUserInfo().apiData()
    val userInfo = ret.ret
    val json = MoshiHolder.moshi.adapter(UserInfo::class.java).toJson(userInfo)

    r.y1("sp_user_info", App.instance, "userInfo", json)
    viewModel.isLoading.value = false
    viewModel.loginSuccess.value = true
}
