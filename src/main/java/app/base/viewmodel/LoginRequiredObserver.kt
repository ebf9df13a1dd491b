/*
 * Singleton observer that, on a true value, posts false on the user_login_state_changed bus
 * channel and then opens LoginRegisterActivity through ActivityNavigator; false is ignored, and a
 * null or non-Boolean value fails the cast.
 */
package app.base.viewmodel

import androidx.lifecycle.Observer
import app.ad.ActivityNavigator
import com.jeremyliao.liveeventbus.LiveEventBus
import com.x1262880469.bpo.ui.loginregister.LoginRegisterActivity

/**
 * 登录失效观察者：收到 true 时通知登录状态变更并跳转登录注册页面。
 */
object LoginRequiredObserver : Observer<Any> {

    override fun onChanged(t: Any?) {
        if (t as Boolean) {
            // 发送一次登录状态变更事件
            LiveEventBus.get("user_login_state_changed", Boolean::class.javaObjectType).post(false)

            // 跳转到登录注册页面
            ActivityNavigator.launchActivity(LoginRegisterActivity::class.java)
        }
    }
}
