/*
 * Supplies the error_comment layout for the comment list's error state, built on the app's loadsir
 * ErrorCallback.
 */
package app.mycomment.list

import android.content.Context
import android.view.View
import com.x1262880469.bpo.R

class CommentErrorCallback : app.loadsir.ErrorCallback() {
    override fun onCreateView(): Int = R.layout.error_comment

    // Consumes the reload event
    override fun onReloadEvent(context: Context?, view: View?): Boolean = true
}
