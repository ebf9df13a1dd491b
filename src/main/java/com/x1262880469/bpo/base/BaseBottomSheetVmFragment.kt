/*
 * Base bottom sheet with a plain layout and a view model. onViewCreated attaches the login
 * observers and then runs the view and data hooks. onActivityCreated stretches the sheet to full
 * height unless a subclass opts out. requireLogin keeps a private callback until the login-state
 * event arrives with true.
 */
package com.x1262880469.bpo.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import app.ad.ActivityNavigator
import app.base.viewmodel.BaseViewModel
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.jeremyliao.liveeventbus.LiveEventBus
import com.x1262880469.bpo.R
import com.x1262880469.bpo.common.dialog.AppBottomSheetDialogFragment
import com.x1262880469.bpo.ui.loginregister.LoginRegisterActivity
import l0.w.r

/**
 * ViewModel基类 BottomSheet
 */
abstract class BaseBottomSheetVmFragment<VM : BaseViewModel> : AppBottomSheetDialogFragment() {

    /**
     * 页面布局
     */
    abstract fun getLayoutResId(): Int

    /**
     * 获取ViewModel的Class
     */
    abstract fun getViewModelClass(): Class<VM>

    /**
     * 获取ViewModel实例
     */
    val viewModel: VM by lazy {
        // Scoped to this fragment and created on first read, which happens no later than
        // observeLoginState in onViewCreated.
        ViewModelProvider(this).get(getViewModelClass())
    }

    /**
     * Alias of viewModel; both read the same lazily created instance.
     */
    val mViewModel: VM get() = viewModel

    /**
     * 登录状态回调
     */
    private var loginCallback: ((isLogin: Boolean) -> Unit)? = null

    // 标记：onStop 时是否保留登录回调（跳转登录页期间保留）
    private var keepLoginCallback = false

    /**
     * 为 true 时面板展开到整个屏幕高度
     */
    open fun isFullScreen() = true

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(getLayoutResId(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loginCallback = null
        keepLoginCallback = false
        // Here the observers are attached before initViews and initData, which is the reverse of
        // the data-binding sheet's order.
        observeLoginState()//订阅状态改变
        initViews()//初始化View
        initData()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        if (isFullScreen()) {
            // design_bottom_sheet is the Material sheet container. If the dialog is not a
            // BottomSheetDialog or the view is missing, nothing changes.
            val bottomSheet = (dialog as? BottomSheetDialog)?.delegate?.findViewById<View>(R.id.design_bottom_sheet)
            bottomSheet?.let {
                val layoutParams = it.layoutParams
                // MATCH_PARENT on the container makes the sheet as tall as its parent.
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
                it.layoutParams = layoutParams
            }
        }
    }

    /**
     * 初始化View
     */
    open fun initViews() {}

    /**
     * 初始化数据
     */
    open fun initData() {}

    /**
     * 观察登录状态变化
     */
    open fun observeLoginState() {
        // Tied to the view lifecycle so the observer is removed with each destroyed view.
        viewModel.logoutEvent.observe(viewLifecycleOwner, FragmentLoginObserver)
        LiveEventBus.get("user_login_state_changed", Boolean::class.java)
            .observe(viewLifecycleOwner) {
                // A false value is ignored, and the stored callback stays in place.
                if (it) {
                    loginCallback?.invoke(true)
                }
            }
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
            // Only one callback is held. A later call before login finishes replaces it.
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
        // Reset on every stop, so only the stop right after requireLogin is skipped.
        keepLoginCallback = false
    }
}
