/*
 * Launches the request in viewModelScope and drives BaseViewModel's LiveData around it: a loading
 * state before requestBlock, then either a success state and a pageIndex step, or an error state
 * on failure. isLoadingNow lets the block set the final state itself through updateLoadState.
 * Cancellation only clears refreshingState. Other exceptions are logged, shown as a toast or a
 * logout or passed to handleException, and then handed to onFailure.
 */
package app.base.viewmodel

import android.content.Context
import androidx.lifecycle.viewModelScope
import app.loadmore.LoadState
import app.loadsir.PageState
import app.network.ApiException
import app.ui.text.AppLogger as Logger
import com.x1262880469.bpo.App
import common.util.AppUtils
import l0.w.r
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import com.x1262880469.bpo.R

/**
 * 统一封装的网络请求协程入口，用于在协程中发起一次完整的接口请求，
 * 并根据结果自动更新对应的页面状态（加载中、成功、错误等）。内部会处理公共异常和登录失效逻辑。
 *
 * @param requestBlock 真正执行网络请求的逻辑。
 * @param onFailure 当捕获到非取消异常时回调。若不需要可以不传。
 * @param onCancelled 当协程被取消时回调。
 * @param isSwitchState 是否是下拉刷新场景。仅在 [showLoadingState] 为 true 时生效，内部根据其值控制 [refreshingState]。
 * @param isPagingState 是否是加载更多场景。仅在 [showLoadingState] 为 true 时生效，内部根据其值更新 [loadState]。
 * @param showLoadingState 是否需要自动修改页面加载状态（如切换 LOADING/ERROR/SUCCESS 等），默认 true。
 * @param showErrorToast 是否在业务错误时展示统一的 Toast 提示。为 false 时可在调用方自行处理。
 */
fun BaseViewModel.requestCoroutine(
    requestBlock: suspend () -> Unit,
    onFailure: (suspend (Exception) -> Unit)? = null,
    onCancelled: (suspend (CancellationException) -> Unit)? = null,
    isSwitchState: Boolean = false,
    isPagingState: Boolean = false,
    showLoadingState: Boolean = true,
    showErrorToast: Boolean = true
): Job {
    return viewModelScope.launch {
        try {
            // Reset first because updateLoadState leaves it true; a stale true from an earlier
            // request would block this request's success state.
            isLoadingNow = false
            if (showLoadingState) {
                when {
                    isPagingState -> loadState.value = LoadState.LOADING
                    isSwitchState -> {
                        // Refresh and full-page loads restart at page 1 before the block runs.
                        pageIndex = 1
                        refreshingState.value = true
                    }
                    else -> {
                        pageIndex = 1
                        dataState.value = PageState.LOADING
                    }
                }
                requestBlock.invoke()
                // 调用方已通过 updateLoadState 设置过页面状态时不再覆盖
                if (!isLoadingNow) {
                    when {
                        isSwitchState -> refreshingState.value = false
                        isPagingState -> loadState.value = LoadState.COMPLETED
                        else -> dataState.value = PageState.SUCCESS
                    }
                }
                // Advanced only after the block succeeds: a first load runs with pageIndex 1 and
                // leaves 2, and a paging call then runs with 2 and leaves 3; a failure skips this
                // step, so a retry asks for the same page.
                pageIndex++
            } else {
                requestBlock.invoke()
            }
        } catch (e: Exception) {
            // Caught rather than rethrown; only the refresh indicator is turned off, while
            // loadState and dataState keep any loading value.
            if (e is CancellationException) {
                refreshingState.value = false
                onCancelled?.invoke(e)
            } else {
                Logger.e("JessieK", "异常信息: ${e.message}")
                if (e is ApiException) {
                    // Code 1006 takes the logout branch; every other ApiException code is mapped
                    // to a string resource, and unlisted codes fall back to unknown_error.
                    if (e.code != 1006) {
                        if (showErrorToast) {
                            App.instance
                            val point = when (e.code) {
                                1004 -> AppUtils.getString(R.string.comment_failed)
                                1006 -> AppUtils.getString(R.string.login_invalid_please_relogin)
                                1009 -> AppUtils.getString(R.string.verify_code_error)
                                1020 -> AppUtils.getString(R.string.account_blocked)
                                1025 -> AppUtils.getString(R.string.collect_failed)
                                1058 -> AppUtils.getString(R.string.this_account_has_register)
                                2000 -> AppUtils.getString(R.string.this_comment_has_deleted)
                                1011 -> AppUtils.getString(R.string.mobile_number_error)
                                1012 -> AppUtils.getString(R.string.mobile_is_not_exist)
                                1013 -> AppUtils.getString(R.string.account_password_not_match)
                                1014 -> AppUtils.getString(R.string.account_blocked)
                                else -> AppUtils.getString(R.string.unknown_error)
                            }
                            // A new ApiException is built from the code and the mapped text, and
                            // its message is passed to r.V1.
                            val apiException = ApiException(e.code, point)
                            r.V1(apiException.message)
                        }
                    } else {
                        // 登录失效：清除本地用户信息与 token，并通知退出登录
                        App.instance.getSharedPreferences(
                            "sp_user_info",
                            Context.MODE_PRIVATE
                        ).edit().clear().apply()
                        App.instance.getSharedPreferences(
                            "sp_token",
                            Context.MODE_PRIVATE
                        ).edit().clear().apply()
                        // viewModelScope dispatches on the main thread, so the value is set
                        // directly, after both preference files are cleared.
                        logoutEvent.value = true
                    }
                } else {
                    AppUtils.handleException(e, showErrorToast)
                }
                // Applied to every non-cancellation exception, the logout case included, checking
                // refresh before paging as the success branch does.
                if (showLoadingState) {
                    when {
                        isSwitchState -> refreshingState.value = false
                        isPagingState -> loadState.value = LoadState.ERROR
                        else -> dataState.value = PageState.ERROR
                    }
                }
                onFailure?.invoke(e)
            }
        }
    }
}
