/*
 * Asks for the CAMERA runtime permission through AndPermission; CameraGrantedListener handles a
 * grant and CameraDeniedListener a refusal.
 */
package app.ui.edit.personal

import android.Manifest
import com.yanzhenjie.permission.AndPermission
import com.x1262880469.bpo.ui.edit.EditPersonalInfoActivity

/**
 * activity is public because CameraGrantedListener reads it through this action.
 */
class RequestCameraPermissionAction(
    val activity: EditPersonalInfoActivity,
) : () -> Unit {
    override fun invoke() {
        AndPermission.with(
            activity
        ).runtime().permission(
            arrayOf(
                Manifest.permission.CAMERA
            )
        ).apply {
            onGranted(CameraGrantedListener(this@RequestCameraPermissionAction))
            onDenied(CameraDeniedListener)
            // Both callbacks are set before start() launches the request.
            start()
        }
    }
}
