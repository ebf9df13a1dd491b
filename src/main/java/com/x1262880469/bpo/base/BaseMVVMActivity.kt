/*
 * Base activity for data-binding screens. It overrides setContentLayout, so BaseActivity.onCreate
 * installs the binding. Its own onCreate then binds the view model and runs the subclass hooks in
 * a fixed order. requireLogin stores one callback, which the login-state event runs with true once
 * login succeeds. The kept callback is bounded by onDestroy rather than onStop.
 */
package com.x1262880469.bpo.base

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import app.ad.ActivityNavigator
import app.base.viewmodel.BaseViewModel
import com.jeremyliao.liveeventbus.LiveEventBus
import com.x1262880469.bpo.R
import com.x1262880469.bpo.ui.loginregister.LoginRegisterActivity
import l0.w.r

/**
 * MVVM Activity基类：布局由 data binding 加载，并绑定 ViewModel。
 */
abstract class BaseMVVMActivity<VM : BaseViewModel, V : ViewDataBinding> : BaseActivity() {

    /**
     * Set in onCreate, before any hook runs.
     */
    lateinit var viewDataBinding: V
        private set

    /**
     * 获取ViewModel实例
     */
    val viewModel: VM by lazy {
        // Created on first read, which is the setVariable call in onCreate.
        ViewModelProvider(this).get(getViewModelClass())
    }

    /**
     * 获取ViewModel的Class
     */
    abstract fun getViewModelClass(): Class<VM>

    /**
     * 登录状态回调
     */
    private var loginCallback: ((isLogin: Boolean) -> Unit)? = null

    // 标记：onDestroy 时是否保留登录回调（跳转登录页期间保留）
    private var keepLoginCallback = false

    override fun setContentLayout() {
        // Called from BaseActivity.onCreate, so the binding exists before this class's onCreate
        // body reads it.
        viewDataBinding = DataBindingUtil.setContentView(this, getLayoutResId())
        // Lets LiveData in the layout update with this activity's lifecycle.
        viewDataBinding.setLifecycleOwner(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // super.onCreate installs the binding through setContentLayout, so viewDataBinding is
        // initialised from this point on.
        super.onCreate(savedInstanceState)
        loginCallback = null
        keepLoginCallback = false
        // The binding variable id 7 is the layouts' BR id for the view model.
        viewDataBinding.setVariable(7, viewModel)
        // The adapter and views made in initViews are in place before initUi fills them, and the
        // observers before initData starts loading.
        initViews()
        initUi()
        // Flushes the view-model binding at once instead of waiting for the next frame.
        viewDataBinding.executePendingBindings()
        observeLoginState()
        startObserve()
        initData()
        initListeners()
    }

    /**
     * 初始化View
     */
    open fun initViews() {}

    /**
     * 初始化界面内容
     */
    open fun initUi() {}

    /**
     * 观察登录状态变化
     */
    open fun observeLoginState() {
        viewModel.logoutEvent.observe(this, ActivityLoginObserver)
        LiveEventBus.get("user_login_state_changed", Boolean::class.java)
            .observe(this) {
                // Only the logged-in signal runs the stored callback.
                if (it) {
                    loginCallback?.invoke(true)
                }
            }
    }

    /**
     * 订阅数据变化
     */
    open fun startObserve() {}

    /**
     * 初始化数据
     */
    open fun initData() {}

    /**
     * initData后被调用
     */
    open fun initListeners() {}

    /**
     * 检查登录状态：已登录时立即以 false 回调；未登录时跳转登录页，登录成功后以 true 回调
     */
    fun requireLogin(callback: (isLogin: Boolean) -> Unit): Boolean {
        // When r.Y0() is true, the callback runs at once with false and nothing is stored.
        return if (r.Y0()) {
            callback.invoke(false)
            true
        } else {
            // Only one callback is held. A second call before login finishes replaces the first.
            loginCallback = callback
            keepLoginCallback = true
            ActivityNavigator.instance.launchActivity(LoginRegisterActivity::class.java)
            false
        }
    }

    /**
     * 标题栏返回（布局 onClick）
     */
    open fun back(view: View) {
        // Referenced from layout onClick attributes, so it must stay public and take a single
        // View.
        finish()
    }

    /**
     * 标题栏右侧按钮（布局 onClick）
     */
    open fun clickRight(view: View) {}

    fun setPageTitle(title: String) {
        // On layouts without a tvTitle view the lookup returns null and the call does nothing.
        findViewById<TextView>(R.id.tvTitle)?.text = title
    }

    fun setTitleSize(size: Float) {
        findViewById<TextView>(R.id.tvTitle)?.textSize = size
    }

    /**
     * A callback stored by requireLogin survives one onDestroy; later destroys clear it.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (!keepLoginCallback) {
            loginCallback = null
        }
        // Reset on every destroy, so the keep flag covers only the first destroy after
        // requireLogin.
        keepLoginCallback = false
    }
}
