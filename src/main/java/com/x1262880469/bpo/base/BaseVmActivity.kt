/*
 * Base activity that lazily obtains a ViewModel. In onCreate it subscribes to the ViewModel's
 * logout event and to the login-state bus, then runs initView and initData. requireLogin either
 * answers at once or stores a callback and opens the login screen; the stored callback then waits
 * for a true login-state value. A lazily created map backs findCachedView.
 */
package com.x1262880469.bpo.base

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import app.base.viewmodel.BaseViewModel
import app.ad.ActivityNavigator
import com.jeremyliao.liveeventbus.LiveEventBus
import com.x1262880469.bpo.ui.loginregister.LoginRegisterActivity
import java.util.HashMap
import l0.w.r

/**
 * ViewModel基类Activity
 */
abstract class BaseVmActivity<VM : BaseViewModel> : BaseActivity() {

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

    // 标记：onDestroy 时是否保留登录回调（跳转登录页期间保留）
    private var keepLoginCallback = false

    /**
     * 观察登录状态变化
     */
    protected open fun observeLoginState() {
        viewModel.logoutEvent.observe(this, ActivityLoginObserver)
        // 监听登录状态变化 - 订阅事件总线
        LiveEventBus.get("user_login_state_changed", Boolean::class.java)
            .observe(this) {
                if (it) {
                    loginCallback?.invoke(true)
                }
            }
    }

    /**
     * 检查登录状态，未登录则跳转登录页
     */
    fun requireLogin(callback: (isLogin: Boolean) -> Unit): Boolean {
        // When r.Y0() is true, the callback gets false and true is returned. Otherwise the
        // callback is stored and marked to survive the next onDestroy, the login screen is
        // launched, and false is returned.
        return if (r.Y0()) {
            callback.invoke(false)
            true
        } else {
            loginCallback = callback
            keepLoginCallback = true
            ActivityNavigator.instance.launchActivity(LoginRegisterActivity::class.java)
            false
        }
    }

    fun checkLogin(callback: (isLogin: Boolean) -> Unit) = requireLogin(callback)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        loginCallback = null
        keepLoginCallback = false
        observeLoginState()//订阅状态改变

        initView()   // 初始化View
        initData()
    }

    /**
     * 初始化View
     */
    protected open fun initView() {}

    /**
     * 初始化数据
     */
    open fun initData() {}

    override fun onDestroy() {
        super.onDestroy()
        // The keep flag spares the callback through one onDestroy only, because it is reset right
        // after.
        if(!keepLoginCallback) {
            loginCallback = null
        }
        keepLoginCallback = false
    }

    private var viewCache: HashMap<Int, View?>? = null

    // 带缓存的 findViewById
    override fun findCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var  view= viewCache!![id];
        // Null results are stored too, but a stored null looks the same as a miss. Ids missing
        // from the layout are therefore looked up again on every call.
        if(view == null){
            view= findViewById<View>(id);
            viewCache!![id] = view;
        }

        return view
    }
}
