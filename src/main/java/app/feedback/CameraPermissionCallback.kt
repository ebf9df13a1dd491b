/*
 * When camera permission is granted, asks the owning FeedbackActivity to take a photo.
 */
package app.feedback

import com.yanzhenjie.permission.Action

class CameraPermissionCallback(private val owner: RequestCameraPermissionLambda) : Action<List<String>> {

  override fun onAction(data: List<String>) {
    owner.owner.takePhoto()
  }

}
