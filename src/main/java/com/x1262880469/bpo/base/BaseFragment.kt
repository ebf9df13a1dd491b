/*
 * Base fragment that inflates its layout from getLayoutResId. It forwards progress-dialog calls to
 * the host activity and does nothing when the host is not a BaseActivity.
 */
package com.x1262880469.bpo.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

/**
 * Fragment基类：按 [getLayoutResId] 创建视图。
 */
abstract class BaseFragment : Fragment() {

    /**
     * 页面布局
     */
    abstract fun getLayoutResId(): Int

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(getLayoutResId(), container, false)
    }

    /**
     * 释放视图引用；子类在 onDestroyView 中调用
     */
    open fun releaseViews() {}

    /**
     * 在当前视图中查找View，视图不存在时为 null
     */
    open fun findCachedView(id: Int): View? = view?.findViewById(id)

    /**
     * 通过宿主 Activity 显示进度弹框
     */
    fun showProgressDialog(msgRes: Int? = null) {
        (activity as? BaseActivity)?.showProgressDialog(msgRes)
    }

    /**
     * Works on the activity's single dialog field, so it also closes a dialog opened by the
     * activity or by another fragment.
     */
    fun dismissProgressDialog() {
        (activity as? BaseActivity)?.dismissProgressDialog()
    }
}
