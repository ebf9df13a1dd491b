package app.ui.edit.personal

object StorageDeniedListener : com.yanzhenjie.permission.Action<Any?> {
    override fun onAction(permissions: Any?) {
        permissions as List<*>
        // Both denial listeners show the same resource message.
        l0.w.r.U1(2131689806, 0, 2)
    }
}
