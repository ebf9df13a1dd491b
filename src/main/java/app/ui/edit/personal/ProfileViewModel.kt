/*
 * Profile-editing ViewModel: uploadAvatar and loadAreas each set a LiveData flag to true and then
 * start their work through asyncRequest, each with its own error handler.
 */
package app.ui.edit.personal

import android.net.Uri
import androidx.lifecycle.MutableLiveData
import app.base.viewmodel.BaseViewModel
import com.x1262880469.bpo.model.bean.Area

/**
 * 個人信息編輯介面的 ViewModel.
 */
class ProfileViewModel : BaseViewModel() {

  val loading = MutableLiveData<Boolean>()
  val areas = MutableLiveData<List<Area>>()
  val submitting = MutableLiveData<Boolean>()

  /**
   * 上传裁剪后的头像
   */
  fun uploadAvatar(uri: Uri) {
    // UploadAvatarLambda sets this back to false when the upload finishes, and UploadErrorLambda
    // does so on failure.
    loading.value = true
    asyncRequest(UploadAvatarLambda(this, uri), UploadErrorLambda(this))
  }

  /**
   * 加载地区列表，结果由 [areas] 通知
   */
  fun loadAreas() {
    submitting.value = true
    asyncRequest(LoadAreasCoroutine(this), ClearLoadingOnErrorCoroutine(this))
  }
}
