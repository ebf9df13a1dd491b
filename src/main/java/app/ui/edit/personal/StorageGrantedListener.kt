/*
 * Runs once storage access is granted and opens the gallery from the activity held by the
 * RequestStoragePermissionAction that asked.
 */
package app.ui.edit.personal

import com.x1262880469.bpo.ui.edit.EditPersonalInfoActivity

class StorageGrantedListener(
    private val requester: RequestStoragePermissionAction,
) : com.yanzhenjie.permission.Action<Any?> {
    override fun onAction(permissions: Any?) {
        permissions as List<*>
        EditPersonalInfoActivity.openGallery(requester.activity)
    }
}
