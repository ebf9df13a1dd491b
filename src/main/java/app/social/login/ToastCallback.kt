package app.social.login

import com.x1262880469.bpo.R
import com.yanzhenjie.permission.Action
import l0.w.r

/**
 * The storage permission a share needs was refused: tells the user.
 */
object ToastCallback : Action<List<String>> {
    override fun onAction(data: List<String>?) {
        r.U1(R.string.permission_denied)
    }
}
