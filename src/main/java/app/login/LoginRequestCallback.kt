/*
 * Passes a third-party login result to LoginFragment after closing the progress dialog.
 */
package app.login

import android.content.Context
import androidx.fragment.app.FragmentActivity
import app.social.login.ProgressDialogCallback
import com.x1262880469.bpo.ui.loginregister.LoginFragment

class LoginRequestCallback(private val activity: FragmentActivity, context: Context, private val fragment: LoginFragment, unused: Int) : ProgressDialogCallback(context) {
    override fun onSuccess(code: Int, data: Map<String, String?>) {
        // The dialog may be null, and then nothing is dismissed.
        dialog?.dismiss()
        this.fragment.onThirdPartyLoginResult(code, data)
    }
}
