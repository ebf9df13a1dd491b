/*
 * Shows the picked gender code at once and queues SetSexLambda only when it differs from
 * userInfo.sex.
 */
package app.ui.edit.personal

import com.x1262880469.bpo.model.bean.UserInfo
import com.x1262880469.bpo.ui.edit.EditPersonalInfoActivity

class SexPickHandler(
    private val activity: EditPersonalInfoActivity,
    private val userInfo: UserInfo,
) : (Int) -> Unit {
    override fun invoke(p1: Int) {
        activity.showGender(p1)
        if (p1 == userInfo.sex) {
        } else {
            activity.viewModel.asyncRequest(SetSexLambda(p1))
        }
    }
}
