/*
 * LoadSir empty-result page; onReloadEvent returning true consumes the tap, so the reload listener
 * is not called.
 */
package app.loadsir

import android.content.Context
import android.view.View
import com.kingja.loadsir.callback.Callback
import com.x1262880469.bpo.R

class EmptyCallback : Callback() {
    override fun onCreateView(): Int {
        return R.layout.layout_loading_empty
    }

    override fun onReloadEvent(context: Context?, view: View?): Boolean {
        return true
    }
}
