/*
 * Animates the register screen's iv_drop image back to 0 degrees of rotation.
 */
package app.login

import android.widget.ImageView
import com.x1262880469.bpo.R
import com.x1262880469.bpo.ui.loginregister.RegisterFragment

class RotateRegisterDropIconAction(private val fragment: RegisterFragment) : () -> Unit {
    /**
     * The rotation is absolute, so from 180 degrees it turns back to 0, and at 0 nothing moves.
     */
    override fun invoke() {
        (this.fragment.findCachedView(R.id.iv_drop) as ImageView).animate().rotation(0f).start()
    }
}
