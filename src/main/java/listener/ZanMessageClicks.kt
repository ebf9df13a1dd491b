/*
 * Holds two shared no-op listeners; setting one on a view makes that view clickable, so the tap
 * ends there.
 */
package listener

import android.view.View

/**
 * Taps on the title and avatar of a like message. The app has no user page to open, so these
 * only take the tap, which keeps it from reaching the row (the row opens the message detail).
 */
object ZanMessageClicks {
    val titleClick = View.OnClickListener { }
    val avatarClick = View.OnClickListener { }
}
