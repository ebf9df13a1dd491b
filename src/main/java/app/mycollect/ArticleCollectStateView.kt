package app.mycollect

import android.content.Context
import android.view.View
import app.loadsir.ErrorCallback

/**
 * Error page for the article collection list; reload events are reported as handled.
 */
class ArticleCollectStateView : ErrorCallback() {

    override fun onCreateView() = 2131492957

    override fun onReloadEvent(context: Context?, view: View?) = true

}
