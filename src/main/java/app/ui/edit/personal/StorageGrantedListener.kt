package app.ui.edit.personal

class StorageGrantedListener(
    private val requester: RequestStoragePermissionAction,
) : n.p.a.a<Any?> {
    override fun a(permissions: Any?) {
        // Cast only checks the argument is a list; its contents are not used.
        permissions as List<*>
        requester.activity.apply {
            openGallery()
        }
    }
}
