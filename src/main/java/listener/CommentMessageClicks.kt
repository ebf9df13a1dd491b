/*
 * Holds two shared no-op listeners; one instance of each serves every row that sets it.
 */
package listener

import android.view.View

/**
 * Taps on the avatar and nickname of a comment message. The app has no user page to open, so
 * these only take the tap, which keeps it from reaching the row (the row opens the message
 * detail).
 */
object CommentMessageClicks {
    val avatarClick = View.OnClickListener { }
    val nicknameClick = View.OnClickListener { }
}
