/*
 * Holds registration screen state: a loading flag that starts false and a success result that
 * starts empty.
 */
package app.login

import androidx.lifecycle.MutableLiveData
import app.base.viewmodel.BaseViewModel

class RegisterViewModel : BaseViewModel() {

    val isLoading = MutableLiveData(false)
    val loginSuccess = MutableLiveData<Boolean>()
}
