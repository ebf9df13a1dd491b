/*
 * Base fragment that inflates a data-binding layout, binds a lazily created ViewModel into it, and
 * runs setup hooks in a fixed order: initView, a binding flush, login subscriptions, initData,
 * then initListeners. The subscriptions use the view lifecycle, so they end in onDestroyView and
 * are made again on the next onViewCreated. The ViewModel and the first-resume flag belong to the
 * fragment, so they outlive its view.
 */
package com.x1262880469.bpo.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import app.base.viewmodel.BaseViewModel
import com.jeremyliao.liveeventbus.LiveEventBus

/**
 * MVVM Fragment基类
 */
abstract class BaseMVVMFragment<VM : BaseViewModel, V : ViewDataBinding> : BaseFragment() {

    lateinit var viewDataBinding: V
        private set

    /**
     * 登录状态回调
     */
    private var loginCallback: ((isLogin: Boolean) -> Unit)? = null

    // 标记：onStop 时是否保留登录回调
    private var keepLoginCallback = false

    /**
     * 获取ViewModel实例
     */
    val viewModel: VM by lazy {
        // Scoped to this fragment, so the same instance comes back after the view is destroyed and
        // rebuilt.
        ViewModelProvider( this).get(getViewModelClass())
    }

    /**
     * 获取ViewModel的Class
     */
    abstract fun getViewModelClass(): Class<VM>

    /**
     * 观察登录状态变化
     */
    protected open fun observeLoginState() {
        // 登出事件：通知登录状态变更并跳转登录页
        viewModel.logoutEvent.observe(getViewLifecycleOwner(), MVVMFragmentLoginObserver)

        // 监听登录状态变化 - 订阅事件总线
        LiveEventBus.get("user_login_state_changed", Boolean::class.java)
            .observe(getViewLifecycleOwner()) {
                // Only true runs the callback. The logout observer posts false on this key, so a
                // logout alone never triggers it.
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
     * initData后被调用
     */
    protected open fun initListeners() {}

    /**
     * 订阅登录状态后被调用
     */
    protected open fun initData() {}


    /**
     * Fragment第一次可见时调用（onResume）
     */
    protected open fun onFirstResume() {}

    // 是否已执行首次 onResume 回调
    private var resumeInitDone = false

    override fun releaseViews() {}

    override fun onResume() {
        super.onResume()
        // The flag lives on the fragment, not its view, so onFirstResume runs once per instance.
        if (!resumeInitDone) {
            onFirstResume()
            resumeInitDone = true
        }
    }

    override fun onStop() {
        super.onStop()
        // The callback is cleared on stop unless keepLoginCallback was set. The flag itself is
        // always reset, so it spares the callback for one stop only.
        if(!keepLoginCallback) {
            loginCallback = null
        }
        keepLoginCallback = false
    }
        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            super.onViewCreated(view, savedInstanceState)
            loginCallback = null
            keepLoginCallback = false
            viewDataBinding.setVariable(7, viewModel)//绑定 ViewModel 变量
            initView()//初始化View
            // Flushed after initView so the views show bound values before the observers and data
            // loading start.
            viewDataBinding.executePendingBindings()//立即执行databinding绑定任务
            observeLoginState()//订阅状态改变
            initData();
            initListeners()
        }

    /**
     * getLayoutResId must name a data binding layout, or the cast to V fails.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        @Suppress("UNCHECKED_CAST")
        viewDataBinding = DataBindingUtil.inflate<ViewDataBinding>(inflater, getLayoutResId(), container, false) as V
        viewDataBinding.setLifecycleOwner(this)
        return viewDataBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        releaseViews()
    }

}
