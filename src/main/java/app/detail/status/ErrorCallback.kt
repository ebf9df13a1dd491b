package app.detail.status

import android.content.Context
import android.view.View
import com.kingja.loadsir.callback.Callback
import com.x1262880469.bpo.R

class ErrorCallback : Callback() {
    public override fun onCreateView(): Int {
        return R.layout.layout_error
    }

    /**
     * Returning false lets a tap on the error view trigger LoadSir's reload listener.
     */
    public override fun onReloadEvent(context: Context, view: View): Boolean {
        return false
    }
}
