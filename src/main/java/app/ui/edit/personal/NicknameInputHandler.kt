/*
 * Handles text from the nickname dialog: shows it in tvUsername, sends it only when it differs
 * from the stored nickname, then closes the dialog.
 */
package app.ui.edit.personal

import android.app.Dialog
import android.widget.TextView
import com.x1262880469.bpo.R
import com.x1262880469.bpo.model.bean.UserInfo
import com.x1262880469.bpo.ui.edit.EditPersonalInfoActivity

class NicknameInputHandler(
    private val activity: EditPersonalInfoActivity,
    private val userInfo: UserInfo?,
) : (String, Dialog) -> Unit {
    override fun invoke(p1: String, p2: Dialog) {
        // Empty input does nothing, so the dialog stays open.
        if (p1.isEmpty()) {
        } else {
            val tv_username = activity.findViewById<TextView>(R.id.tvUsername)
            tv_username.setText(p1)
            if (p1 == userInfo?.nickname) {
            } else {
                activity.viewModel.asyncRequest(UpdateNicknameCoroutine(nickname = p1))
            }
            p2.dismiss()
        }
    }
}
