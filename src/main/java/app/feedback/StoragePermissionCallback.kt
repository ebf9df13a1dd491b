/*
 * When storage permission is granted, asks the owning FeedbackActivity to open its image picker.
 */
package app.feedback

import com.yanzhenjie.permission.Action

class StoragePermissionCallback(private val owner: RequestStoragePermissionLambda) : Action<List<String>> {

  override fun onAction(data: List<String>) {
    owner.owner.openImagePicker()
  }

}
