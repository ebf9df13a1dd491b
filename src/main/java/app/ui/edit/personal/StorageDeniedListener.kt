/*
 * Runs when storage access is refused, passing the permission_denied string to l0.w.r.U1.
 */
package app.ui.edit.personal

import com.x1262880469.bpo.R

object StorageDeniedListener : com.yanzhenjie.permission.Action<Any?> {
    override fun onAction(permissions: Any?) {
        permissions as List<*>
        l0.w.r.U1(R.string.permission_denied, 0, 2)
    }
}
