package app.social.login

import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.x1262880469.bpo.common.dialog.ProgressDialogFragment
import lib.app.core.social.login.SocialLoginListener

/**
 * 第三方平台回调：平台开始工作时显示进度弹框，成功、失败或取消时关闭。
 * 只有 FragmentActivity 能显示弹框；其他 Context 下不显示。
 */
open class ProgressDialogCallback(private val context: Context) : SocialLoginListener {

    /**
     * The progress dialog on screen, or null when none is shown.
     */
    var dialog: ProgressDialogFragment? = null

    override fun onStart(platform: Int) {
        val activity = context as? FragmentActivity ?: return
        dialog = ProgressDialogFragment().also {
            it.show(activity.supportFragmentManager, "ProgressDialogCallback")
        }
    }

    override fun onSuccess(code: Int, data: Map<String, String?>) {
        dismissDialog()
    }

    override fun onError(platform: Int, error: Throwable) {
        dismissDialog()
    }

    override fun onCancel(platform: Int) {
        dismissDialog()
    }

    private fun dismissDialog() {
        // State loss is allowed: a platform may answer after the activity saved its state.
        dialog?.dismissAllowingStateLoss()
        dialog = null
    }
}
