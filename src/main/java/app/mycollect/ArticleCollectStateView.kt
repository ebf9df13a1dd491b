/*
 * Declares an error state that inflates error_collect and returns true from onReloadEvent.
 */
package app.mycollect

import android.content.Context
import android.view.View
import app.loadsir.ErrorCallback
import com.x1262880469.bpo.R

class ArticleCollectStateView : ErrorCallback() {

    override fun onCreateView() = R.layout.error_collect

    override fun onReloadEvent(context: Context?, view: View?) = true

}
