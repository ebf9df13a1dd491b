/*
 * Base bottom sheet for data-binding screens. onCreateView inflates the binding. onViewCreated
 * then wires the lifecycle owner, the view model and the subclass hooks in a fixed order.
 * requireLogin and the login observers carry one callback across a trip to the login screen. The
 * stored callback is public so that BottomSheetObserver can run it, and the keep flag lets it
 * outlive the onStop caused by opening the login activity.
 */
package com.x1262880469.bpo.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import app.ad.ActivityNavigator
import app.base.viewmodel.BaseViewModel
import app.base.viewmodel.BottomSheetObserver
import com.jeremyliao.liveeventbus.LiveEventBus
import com.x1262880469.bpo.common.dialog.AppBottomSheetDialogFragment
import com.x1262880469.bpo.ui.loginregister.LoginRegisterActivity
import l0.w.r

/**
 * MVVM BottomSheet基类：布局由 data binding 加载，并绑定 ViewModel。
 */
abstract class BaseBottomSheetMVVMFragment<VM : BaseViewModel, V : ViewDataBinding> : AppBottomSheetDialogFragment() {

    /**
     * Set in onCreateView, so touching it before that point throws
     * UninitializedPropertyAccessException.
     */
    lateinit var viewDataBinding: V
        private set

    /**
     * 获取ViewModel实例
     */
    val viewModel: VM by lazy {
        // Scoped to this fragment, so the model outlives individual views. It is created on first
        // read, which is the setVariable call in onViewCreated at the latest.
        ViewModelProvider(this).get(getViewModelClass())
    }

    /**
     * 登录状态回调，登录成功后由 [BottomSheetObserver] 以 true 调用
     */
    var loginCallback: ((isLogin: Boolean) -> Unit)? = null

    // 标记：onStop 时是否保留登录回调（跳转登录页期间保留）
    private var keepLoginCallback = false

    /**
     * 页面布局，必须是 data binding 布局
     */
    abstract fun getLayoutResId(): Int

    /**
     * 获取ViewModel的Class
     */
    abstract fun getViewModelClass(): Class<VM>

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The cast to V is unchecked at run time, so a binding of another class fails only where a
        // subclass uses it as V.
        @Suppress("UNCHECKED_CAST")
        viewDataBinding = DataBindingUtil.inflate<ViewDataBinding>(inflater, getLayoutResId(), container, false) as V
        return viewDataBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Cleared for each new view, so a callback stored for an earlier view cannot fire for this
        // one.
        loginCallback = null
        keepLoginCallback = false
        // Lets LiveData in the layout update with the sheet's view lifecycle.
        viewDataBinding.setLifecycleOwner(viewLifecycleOwner)
        // The binding variable id 7 is the layouts' BR id for the view model.
        viewDataBinding.setVariable(7, viewModel)
        // initView runs after the view model is bound and before executePendingBindings. The login
        // observers are attached before initData runs.
        initView()
        viewDataBinding.executePendingBindings()
        observeLoginState()
        initData()
    }

    /**
     * 初始化View
     */
    open fun initView() {}

    /**
     * 初始化数据
     */
    open fun initData() {}

    /**
     * 观察登录状态变化
     */
    open fun observeLoginState() {
        // The logout observer is one shared object reference, not an instance made per sheet.
        viewModel.logoutEvent.observe(viewLifecycleOwner, MVVMFragmentLoginObserver)
        LiveEventBus.get("user_login_state_changed", Boolean::class.java)
            .observe(viewLifecycleOwner, BottomSheetObserver(this))
    }

    /**
     * 检查登录状态：已登录时立即以 false 回调；未登录时跳转登录页，登录成功后以 true 回调
     */
    fun requireLogin(callback: ((isLogin: Boolean) -> Unit)?): Boolean {
        // When r.Y0() is true, the callback runs at once with false and nothing is stored. A null
        // callback is accepted in both branches.
        return if (r.Y0()) {
            callback?.invoke(false)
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
     * The kept callback survives one onStop, then is cleared on the following one.
     */
    override fun onStop() {
        super.onStop()
        if (!keepLoginCallback) {
            loginCallback = null
        }
        // If the user comes back without logging in, the next onStop clears the callback, so a
        // later login does not run it.
        keepLoginCallback = false
    }
}
