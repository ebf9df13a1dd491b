/*
 * Requests the camera permission at runtime for FeedbackActivity; a grant goes to
 * CameraPermissionCallback, which calls takePhoto, and a denial goes to CameraDeniedListener.
 */
package app.feedback

import com.x1262880469.bpo.ui.feedback.FeedbackActivity
import com.yanzhenjie.permission.AndPermission

class RequestCameraPermissionLambda(val owner: FeedbackActivity) : () -> Unit {

  override fun invoke() {
    AndPermission.with(owner).runtime().
    permission(arrayOf("android.permission.CAMERA")).
    onGranted(CameraPermissionCallback(this)).
    onDenied(app.ui.edit.personal.CameraDeniedListener).
    start()
  }

}
