/*
 * Handles the permission action by reading the permission_denied string from the activity's
 * resources and passing it to r.V1, ignoring the action's argument.
 */
package app.imageset

import com.x1262880469.bpo.R
import com.x1262880469.bpo.ui.detail.imageset.ImageSetActivity
import com.yanzhenjie.permission.Action

class PermissionDeniedCallback<T : Any>(private val activity: ImageSetActivity) :
    Action<T> {
    override fun onAction(r: T?) {
        val message =
            activity.resources.getString(R.string.permission_denied)
        l0.w.r.V1(message)
    }
}
