/*
 * Animates the drop-down arrow on the forgot-password screen back to zero rotation; it is called
 * as a no-argument function.
 */
package app.login.forget

import android.widget.ImageView
import com.x1262880469.bpo.R
import com.x1262880469.bpo.ui.loginregister.forget.ForgetPasswordActivity

class RotateDropIconAction(private val activity: ForgetPasswordActivity) :
    () -> Unit {
    override fun invoke() {
        val dropIcon =
            activity.findViewById<ImageView>(R.id.iv_drop)
        dropIcon.animate().rotation(0f).start()
    }
}
