package app.mycomment.list

import android.content.Context
import android.view.View

/**
 * LoadSir calls no reload listener when onReloadEvent returns true.
 */
class CommentErrorCallback : app.loadsir.ErrorCallback() {
    override fun onCreateView(): Int = 2131492959

    // Consumes the reload event
    override fun onReloadEvent(context: Context?, view: View?): Boolean = true
}
