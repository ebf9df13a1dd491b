package app.ui.edit.personal

object CameraDeniedListener : com.yanzhenjie.permission.Action<Any?> {
    override fun onAction(permissions: Any?) {
        permissions as List<*>
        // Same message as the storage denial listener.
        l0.w.r.U1(2131689806, 0, 2)
    }
}
