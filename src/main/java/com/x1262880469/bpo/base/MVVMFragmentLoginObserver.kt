/*
 * Handles logout events for the data-binding fragment base: on true it posts false to the
 * login-state bus and then launches the login screen; false is ignored.
 */
package com.x1262880469.bpo.base

import androidx.lifecycle.Observer
import com.jeremyliao.liveeventbus.LiveEventBus
import com.x1262880469.bpo.ui.loginregister.LoginRegisterActivity
import app.ad.ActivityNavigator

/**
 * MVVMFragment 登录状态观察者
 */
internal val MVVMFragmentLoginObserver = Observer<Boolean> {
    if (it) {
        // 发布登录状态变更事件（未登录）
        LiveEventBus.get("user_login_state_changed", Boolean::class.java).post(false)
        // 启动登录页面
        ActivityNavigator.instance.launchActivity(LoginRegisterActivity::class.java)
    }
}
