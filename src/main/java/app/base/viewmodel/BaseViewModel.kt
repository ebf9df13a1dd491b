package app.base.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.loadmore.LoadState
import app.loadsir.PageState
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.async

/**
 * ViewModel 基类，封装了通用的请求方法和页面/加载状态管理。
 */
open class BaseViewModel : ViewModel() {

    /**
     * 页面状态是否已由 [updateLoadState] 设置；为 true 时请求成功后不再覆盖页面状态。
     */
    var isLoadingNow = false

    /**
     * 登录失效事件通知：当接口返回登录失效错误码时，通知 Activity/Fragment 退出登录或跳转登录页。
     */
    val logoutEvent = MutableLiveData<Boolean>()

    /**
     * 下拉刷新的加载状态通知，[true] 表示正在刷新，[false] 表示刷新结束。
     */
    val refreshingState = MutableLiveData<Boolean>()


    /**
     * 整体页面状态（[PageState]），控制加载 / 空 / 错误等页面显示。
     */
    val dataState = MutableLiveData<PageState>()

    /**
     * 上拉加载更多的单次加载状态（[LoadState]）。
     */
    val loadState = MutableLiveData<LoadState>()

    /**
     * 当前分页请求使用的页码，从 1 开始。
     */
    var pageIndex = 1

    /**
     * 在当前 ViewModel 的 [viewModelScope] 中以 async 方式执行 [block]，返回对应的 Deferred。
     */
    fun <T> requestAsync(block: suspend () -> T) =
        viewModelScope.async { block.invoke() }

    /**
     * 发起一次接口请求，并按参数更新页面状态；由 [requestCoroutine] 执行。
     *
     * @param isRefresh 下拉刷新（对应 requestCoroutine 的 isSwitchState）。
     * @param isLoadMore 加载更多（对应 isPagingState）。
     * @param showLoading 是否自动修改页面加载状态（对应 showLoadingState）。
     */
    fun asyncRequest(
        block: suspend () -> Unit,
        onError: (suspend (Exception) -> Unit)? = null,
        onCancel: (suspend (CancellationException) -> Unit)? = null,
        isRefresh: Boolean = false,
        isLoadMore: Boolean = false,
        showLoading: Boolean = true,
        showErrorToast: Boolean = true
    ): Job = requestCoroutine(block, onError, onCancel, isRefresh, isLoadMore, showLoading, showErrorToast)

    /**
     * 取消仍在运行中的 Job。
     */
    fun Job?.cancelJob() {
        // Returns early for a null, finished or already cancelled job, so calling it repeatedly is
        // harmless.
        if (this == null || !isActive || isCompleted || isCancelled) return
        cancel()
    }

    /**
     * 由调用方手动设置页面状态（加载更多结束 / 刷新结束并显示空页面 / 空页面），
     * 并标记页面状态已处理。
     */
    fun updateLoadState(isPagingState: Boolean = false, isSwitchState: Boolean = false) {
        // This flag tells requestCoroutine not to overwrite the state set here with SUCCESS or
        // COMPLETED after requestBlock returns.
        isLoadingNow = true
        when {
            // Paging takes priority when both flags are true, matching the order used in
            // requestCoroutine.
            isPagingState -> loadState.value = LoadState.END
            isSwitchState -> {
                refreshingState.value = false
                dataState.value = PageState.EMPTY
            }
            else -> {
                dataState.value = PageState.EMPTY
            }
        }
    }
}
