/*
 * LoadSir state page that shows the layout_loading layout.
 */
package app.loadsir

import com.kingja.loadsir.callback.Callback
import com.x1262880469.bpo.R

class LoadingCallback : Callback() {
    override fun onCreateView(): Int {
        return R.layout.layout_loading
    }
}
