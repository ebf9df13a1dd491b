/*
 * Runs once camera access is granted and opens the camera from the activity held by the
 * RequestCameraPermissionAction that asked.
 */
package app.ui.edit.personal

import com.x1262880469.bpo.ui.edit.EditPersonalInfoActivity

class CameraGrantedListener(
    private val requester: RequestCameraPermissionAction,
) : com.yanzhenjie.permission.Action<Any?> {
    override fun onAction(permissions: Any?) {
        permissions as List<*>
        EditPersonalInfoActivity.openCamera(requester.activity)
    }
}
