/*
 * Casts each emitted value to Boolean and, only when it is true, calls the fragment's
 * loginCallback with true, if that callback is set.
 */
package app.base.viewmodel

import androidx.lifecycle.Observer
import com.x1262880469.bpo.base.BaseBottomSheetMVVMFragment

/**
 * BottomSheet 场景观察者：收到 true 时回调 fragment 的 [BaseBottomSheetMVVMFragment.loginCallback]。
 */
class BottomSheetObserver<T>(
        val fragment: BaseBottomSheetMVVMFragment<*, *>,
                             ) : Observer<T> {

    override fun onChanged(t: T) {
        if (t as Boolean) {
            fragment.loginCallback?.invoke(true)
        }
    }
}
