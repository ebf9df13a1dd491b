/*
 * Builds and shows a comment input dialog pinned to the bottom of the window, refilled from the
 * shared draft when one survives. The draft and lastContext fields persist across calls to show.
 * Each call inflates a fresh view and dialog, then wires the publish button to
 * SendCommentClickListener with the view, context, caller's listener and dialog.
 */
package app.ui.comment

import android.app.Dialog
import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.x1262880469.bpo.R
import l0.w.r

object WriteCommentDialog {

    // Text typed but not yet published; kept while the same context reopens the dialog
    var draft: String = ""
    /**
     * Context of the previous show call, compared by equality to decide whether the stored draft
     * still applies.
     */
    var lastContext: Context? = null

    fun show(context: Context, hint: String? = context.getString(R.string.write_comment),
        listener: (String, Dialog) -> Unit) {
        // While lastContext is null the draft is kept. A call from a different context clears it
        // before it can be restored.
        if (lastContext != null && context != lastContext){
            draft = ""
        }
        lastContext = context
        val dialog = Dialog(context, R.style.dialog_theme)
        val view = LayoutInflater.from(context).inflate(R.layout.layout_send_message, null)
        if (!TextUtils.isEmpty(draft)){
            view.findViewById<EditText>(R.id.etWriteComment).setText(draft)
            view.findViewById<EditText>(R.id.etWriteComment).setSelection(draft.length)
            // Publish is enabled here only when a draft was restored; otherwise it keeps its
            // inflated state.
            view.findViewById<TextView>(R.id.tvPublish).isEnabled = true
        }
        view.findViewById<TextView>(R.id.tvPublish).setOnClickListener(
            SendCommentClickListener(view, context, listener, dialog)
        )
        view.findViewById<EditText>(R.id.etWriteComment).hint = hint
        view.findViewById<EditText>(R.id.etWriteComment).requestFocus()
        view.findViewById<EditText>(R.id.etWriteComment).addTextChangedListener(PublishButtonWatcher(view))
        dialog.setContentView(view)

        val window = dialog.window
        window?.setGravity(Gravity.BOTTOM)
        val lp = view.layoutParams as ViewGroup.LayoutParams
        lp.width = r.z0(context)
        view.layoutParams = lp
        dialog.show()
    }
}
