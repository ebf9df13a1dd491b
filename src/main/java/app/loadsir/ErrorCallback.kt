/*
 * LoadSir error page; onReloadEvent returns false, so a tap goes on to the registered reload
 * listener.
 */
package app.loadsir

import android.content.Context
import android.view.View
import com.kingja.loadsir.callback.Callback
import com.x1262880469.bpo.R

open class ErrorCallback : Callback() {
    override fun onCreateView(): Int {
        return R.layout.layout_loading_error
    }

    override fun onReloadEvent(context: Context?, view: View?): Boolean {
        return false
    }
}
