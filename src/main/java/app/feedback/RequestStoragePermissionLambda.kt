/*
 * Requests external-storage write permission at runtime for FeedbackActivity; when it is granted,
 * StoragePermissionCallback opens the image picker, and StorageDeniedListener handles a denial.
 */
package app.feedback

import com.x1262880469.bpo.ui.feedback.FeedbackActivity
import com.yanzhenjie.permission.AndPermission

class RequestStoragePermissionLambda(val owner: FeedbackActivity) : () -> Unit {

  override fun invoke() {
    AndPermission.with(owner).runtime().
    permission(arrayOf("android.permission.WRITE_EXTERNAL_STORAGE")).
    onGranted(StoragePermissionCallback(this)).
    onDenied(app.ui.edit.personal.StorageDeniedListener).
    start()
  }

}
