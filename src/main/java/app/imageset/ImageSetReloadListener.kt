/*
 * Reloads the image-set activity by calling initData whenever the load-state view asks for a
 * reload, whatever view is passed.
 */
package app.imageset

import android.view.View
import com.kingja.loadsir.callback.Callback
import com.x1262880469.bpo.ui.detail.imageset.ImageSetActivity

class ImageSetReloadListener(
    private val activity: ImageSetActivity
) :
    Callback.OnReloadListener {
    override fun onReload(v: View?) {
        activity.initData()
    }
}
