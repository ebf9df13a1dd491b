package app.login.forget

import androidx.lifecycle.MutableLiveData
import app.base.viewmodel.BaseViewModel

/**
 * Tracks loading and the reset result; resetSuccess starts unset.
 */
class ForgetPasswordViewModel : BaseViewModel() {

    val isLoading = MutableLiveData(false)
    val resetSuccess = MutableLiveData<Boolean>()

    /**
     * Sets a new password for the account; the flows clear the loading flag and post the result.
     */
    fun forgetPassword(account: String, password: String) {
        isLoading.value = true
        asyncRequest({ forgetPasswordFlow(this, account, password) }, { forgetErrorFlow(it, this) })
    }
}
