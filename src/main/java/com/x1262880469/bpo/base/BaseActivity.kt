/*
 * Gives every activity the same startup order. onCreate applies the saved language, installs the
 * layout through the overridable setContentLayout, and then styles the navigation bar. Subclasses
 * supply the layout id, and may replace how the content is installed or turn off bar styling.
 * Progress dialogs go through a single field, so this activity shows at most one at a time.
 */
package com.x1262880469.bpo.base

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import app.language.LanguageHelper
import app.prefs.AppSettings
import com.x1262880469.bpo.common.dialog.ProgressDialogFragment

/**
 * Activity基类：按 [getLayoutResId] 设置布局，应用当前语言与导航栏样式，提供进度弹框。
 */
abstract class BaseActivity : AppCompatActivity() {

    /**
     * The one dialog this activity shows. It is replaced on each show and set to null on dismiss.
     */
    private var progressDialog: ProgressDialogFragment? = null

    /**
     * 页面布局
     */
    abstract fun getLayoutResId(): Int

    /**
     * 是否由基类设置导航栏颜色（日间/夜间）
     */
    open fun isNavBarColorEnabled() = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The app language is applied before the layout is inflated, so its strings use it.
        LanguageHelper.updateConfiguration(this)
        setContentLayout()
        applyNavigationBarStyle()
    }

    /**
     * Installs the content view; data-binding screens replace this with their binding.
     */
    protected open fun setContentLayout() {
        setContentView(getLayoutResId())
    }

    /**
     * 按夜间模式设置导航栏颜色，夜间黑色、日间白色（日间使用深色导航栏图标）
     */
    fun applyNavigationBarStyle() {
        if (!isNavBarColorEnabled()) return
        val night = AppSettings.isNightMode()
        window.navigationBarColor = if (night) Color.BLACK else Color.WHITE
        // The light-navigation-bar flag exists from API 26. On older versions only the bar colour
        // changes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val decorView = window.decorView
            decorView.systemUiVisibility = if (night) {
                // Clears only the light-bar bit and keeps every other system UI flag as it was.
                decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR.inv()
            } else {
                decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
            }
        }
    }

    /**
     * 查找View；子类可加缓存
     */
    open fun findCachedView(id: Int): View? = findViewById(id)

    /**
     * Goes through findCachedView, so a subclass cache is also used by callers of this name.
     */
    fun findCachedViewById(id: Int): View? = findCachedView(id)

    /**
     * 显示进度弹框，[msgRes] 为空时显示默认的加载文字
     */
    fun showProgressDialog(msgRes: Int? = null) {
        // Dismissing first means a second call replaces the dialog instead of stacking another
        // one.
        dismissProgressDialog()
        progressDialog = ProgressDialogFragment().apply {
            messageRes = msgRes
            show(supportFragmentManager, "ProgressDialogFragment")
        }
    }

    fun dismissProgressDialog() {
        // State loss is allowed: a request may end after the activity saved its state.
        progressDialog?.dismissAllowingStateLoss()
        progressDialog = null
    }
}
