/*
 * Click listener that finishes the given WebViewActivity on any click, ignoring which view was
 * clicked.
 */
package app.ui.web

import android.view.View
import com.x1262880469.bpo.ui.web.WebViewActivity

class WebViewBackListener(
    val activity: WebViewActivity
) : View.OnClickListener {

    override fun onClick(v: View?) {
        activity.finish()
    }
}
