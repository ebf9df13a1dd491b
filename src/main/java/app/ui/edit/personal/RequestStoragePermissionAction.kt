package app.ui.edit.personal

import android.Manifest
import com.x1262880469.bpo.ui.edit.EditPersonalInfoActivity

class RequestStoragePermissionAction(
    val activity: EditPersonalInfoActivity,
) : () -> Unit {
    override fun invoke() {
        (((n.p.a.b.b(
            activity
        ) as n.p.a.c).a() as n.p.a.i.h).b(
            arrayOf(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
            )
        ) as n.p.a.i.a).apply {
            // Holds the requester so the granted callback can reach its activity.
            c = StorageGrantedListener(this@RequestStoragePermissionAction)
            d = StorageDeniedListener
            // Listeners are set before start so neither callback is missed.
            start()
        }
    }
}
