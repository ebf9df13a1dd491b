/*
 * Turns a Unix-seconds timestamp into the short label used on feed items, measured against a
 * reference time given by the caller.
 */
package app.util

import com.x1262880469.bpo.App
import com.x1262880469.bpo.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The time shown on a news item whose update time is [this] (Unix seconds), measured against
 * [reference] (Unix seconds: the server time of the "you like" feed, or the end of today): under a
 * minute "just now", under a day the time of day, under two days "yesterday", else the date.
 */
fun Int.formatCreateTime(reference: Int): String {
    // Example: with reference 100000 and this 96400, diff is 3600, which is under a day, so the
    // local time of 96400 is shown as HH:mm. A timestamp after the reference gives a negative diff
    // and shows "just now".
    val diff = reference - this
    // Widened to Long before multiplying, so timestamps above about 2,147,483 seconds do not
    // overflow Int.
    val millis = this * 1000L
    return when {
        diff < 60 -> App.instance.getString(R.string.just_now)
        diff < 24 * 3600 -> SimpleDateFormat("HH:mm", Locale.getDefault()).format(Date(millis))
        diff < 2 * 24 * 3600 -> App.instance.getString(R.string.yesterday)
        else -> SimpleDateFormat("MM-dd", Locale.getDefault()).format(Date(millis))
    }
}
