package app.ui.edit.personal

import androidx.lifecycle.MutableLiveData
import app.base.viewmodel.BaseViewModel
import com.x1262880469.bpo.model.bean.Area

/**
 * 個人信息編輯介面的 ViewModel.
 */
class ProfileViewModel : BaseViewModel() {

  /**
   * Set false when an avatar upload finishes, whether it succeeded or failed.
   */
  val loading = MutableLiveData<Boolean>()
  val areas = MutableLiveData<List<Area>>()
  val submitting = MutableLiveData<Boolean>()
}
