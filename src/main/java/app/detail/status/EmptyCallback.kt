/*
 * Gives LoadSir the layout resource shown for the empty state.
 */
package app.detail.status

import com.kingja.loadsir.callback.Callback
import com.x1262880469.bpo.R

class EmptyCallback : Callback() {
    public override fun onCreateView(): Int {
        return R.layout.layout_empty
    }
}
