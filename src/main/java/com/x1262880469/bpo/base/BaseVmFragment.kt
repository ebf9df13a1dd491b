/*
 * Base fragment without data binding. It lazily obtains a fragment-scoped ViewModel and, in
 * onViewCreated, subscribes to logout and login-state events on the view lifecycle before calling
 * initView and initData. When r.Y0() is false, requireLogin stores a callback and opens the login
 * screen; a later true on the login-state bus invokes that callback. onFirstResume runs once per
 * fragment instance.
 */
package com.x1262880469.bpo.base

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import app.base.viewmodel.BaseViewModel
import app.ad.ActivityNavigator
import com.jeremyliao.liveeventbus.LiveEventBus
import com.x1262880469.bpo.ui.loginregister.LoginRegisterActivity
import l0.w.r

/**
 * ViewModel基类Fragment
 */
abstract class BaseVmFragment<VM : BaseViewModel> : BaseFragment() {

    /**
     * 获取ViewModel的Class
     */
    abstract fun viewModelClass(): Class<VM>

    /**
     * 获取ViewModel实例
     */
    val viewModel: VM by lazy {
        ViewModelProvider(this).get(viewModelClass())
    }

    val mViewModel: VM get() = viewModel

    /**
     * 登录状态回调
     */
    private var loginCallback: ((isLogin: Boolean) -> Unit)? = null

    // 标记：onStop 时是否保留登录回调（跳转登录页期间保留）
    private var keepLoginCallback = false

    /**
     * 检查登录状态，未登录则跳转登录页
     */
    fun requireLogin(callback: ((isLogin: Boolean) -> Unit)?): Boolean {
        return if (r.Y0()) {
            // A null callback is skipped, and true is still returned.
            callback?.invoke(false)
            true
        } else {
            loginCallback = callback
            // Lets the callback survive the onStop caused by the login screen covering this
            // fragment. The flag resets in that onStop, so the next stop clears the callback.
            keepLoginCallback = true
            ActivityNavigator.instance.launchActivity(LoginRegisterActivity::class.java)
            false
        }
    }

    /**
     * 观察登录状态变化
     */
    protected open fun observeLoginState() {
        // Registered against viewLifecycleOwner, so both observers detach in onDestroyView and are
        // not duplicated when onViewCreated runs again.
        viewModel.logoutEvent.observe(this.viewLifecycleOwner, FragmentLoginObserver)
        LiveEventBus.get("user_login_state_changed", Boolean::class.java)
            .observe(this.viewLifecycleOwner) {
                if (it) {
                    loginCallback?.invoke(true)
                }
            }
    }

    /**
     * 初始化View
     */
    protected open fun initView() {}

    /**
     * 初始化数据
     */
    protected open fun initData() {}

    /**
     * 是否已执行首次 onResume 回调
     */
    protected var resumeInitDone = false

    override fun releaseViews() {
    }

    override fun onResume() {
        super.onResume()
        // The flag is protected, so subclasses can reset it to make onFirstResume run again on the
        // next resume.
        if (!resumeInitDone) {
            onFirstResume()
            resumeInitDone = true
        }
    }

    override fun onStop() {
        super.onStop()
        if(!keepLoginCallback) {
            loginCallback = null
        }
        keepLoginCallback = false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loginCallback = null
        keepLoginCallback = false
        observeLoginState()//订阅状态改变
        initView()//初始化View
        initData();
    }

    /**
     * Fragment第一次可见时调用（onResume）
     */
    protected open fun onFirstResume() {}

    override fun onDestroyView() {
        super.onDestroyView()
        releaseViews()
    }
}
