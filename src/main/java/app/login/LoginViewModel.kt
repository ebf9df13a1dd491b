package app.login

import androidx.lifecycle.MutableLiveData
import app.ad.MoshiHolder
import app.base.viewmodel.BaseViewModel
import app.network.ApiClient
import l0.w.r
import com.x1262880469.bpo.App
import com.x1262880469.bpo.model.bean.LoginResult
import com.x1262880469.bpo.model.bean.Ret
import com.x1262880469.bpo.model.bean.UserInfo

/**
 * Exposes login progress and outcome as LiveData for the UI to observe.
 */
class LoginViewModel : BaseViewModel() {
    val loading = MutableLiveData<Boolean>(false)
    /**
     * Starts empty, so observers get nothing until an attempt finishes.
     */
    val loginSuccess = MutableLiveData<Boolean>()

    /**
     * Asks the server whether the account exists (type 2); a missing one is reported by the
     * request's error toast, and nothing else changes.
     */
    fun checkIsAccountReset(account: String) {
        asyncRequest({ checkAccountReset(account) })
    }

    /**
     * Logs in with phone and password; type is the phone region (1 or 2).
     */
    fun loginAction(account: String, password: String, type: Int) {
        // Set before the request so the UI shows progress at once.
        this.loading.setValue(true)
        asyncRequest({ login(this, account, password, type) }, { handleLoginError(this, it) })
    }

    /**
     * Logs in with a third-party identity, then caches the token and user info.
     */
    fun thirdPartyLogin(openId: String, lt: Int, accessToken: String, username: String) {
        // Set before the request so the UI shows progress at once.
        this.loading.setValue(true)
        asyncRequest({
            val loginResult = ApiClient.apiService.thirdPartlogin(openId, lt, accessToken, username).apiData() as LoginResult
            // Token is stored first so the following user info request runs after login.
            r.y1("sp_token", App.instance, "token", loginResult.token)
            val userInfo = (ApiClient.apiService.getUserInfo().apiData() as Ret<*>).ret as UserInfo
            // User info is kept as Moshi JSON in its own preference file.
            r.y1("sp_user_info", App.instance, "userInfo", MoshiHolder.moshi.adapter(UserInfo::class.java).toJson(userInfo))
            this.loading.setValue(false)
            this.loginSuccess.setValue(true)
        }, {
            // Any error clears loading and reports login failure.
            this.loading.setValue(false)
            this.loginSuccess.setValue(false)
        })
    }
}
