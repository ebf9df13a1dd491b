/*
 * Reacts to a true logout value by posting false on the login-state bus and then opening the login
 * screen; a false value does nothing.
 */
package com.x1262880469.bpo.base

import androidx.lifecycle.Observer
import com.jeremyliao.liveeventbus.LiveEventBus
import com.x1262880469.bpo.ui.loginregister.LoginRegisterActivity
import app.ad.ActivityNavigator

/**
 * Activity 登录状态观察者
 */
internal val ActivityLoginObserver = Observer<Boolean> {
    if (it) {
        LiveEventBus.get("user_login_state_changed", Boolean::class.java).post(false)
        // 启动登录页面
        ActivityNavigator.instance.launchActivity(LoginRegisterActivity::class.java)
    }
}
