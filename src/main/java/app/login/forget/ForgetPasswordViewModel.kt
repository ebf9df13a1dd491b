package app.login.forget

import androidx.lifecycle.MutableLiveData
import app.base.viewmodel.BaseViewModel

/**
 * Tracks loading and the reset result; resetSuccess starts unset.
 */
class ForgetPasswordViewModel : BaseViewModel() {

    val isLoading = MutableLiveData(false)
    val resetSuccess = MutableLiveData<Boolean>()
}
