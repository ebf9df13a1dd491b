package app.ui.edit.personal

object CameraDeniedListener : n.p.a.a<Any?> {
    override fun a(permissions: Any?) {
        permissions as List<*>
        // Same message as the storage denial listener.
        l0.w.r.U1(2131689806, 0, 2)
    }
}
