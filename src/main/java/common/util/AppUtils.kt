/*
 * Stateless helpers that reach application-wide services through App.instance where no context is
 * passed. The tab-strip helpers work in parent coordinates and swap left and right when the view
 * lays out right to left, so callers can think in start and end.
 */
package common.util

import android.content.Context
import android.net.ConnectivityManager
import android.os.Environment
import android.text.format.Formatter
import android.util.Log
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.core.view.MarginLayoutParamsCompat
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import app.ui.text.AppLogger
import com.x1262880469.bpo.App
import com.x1262880469.bpo.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext
import l0.w.r
import java.io.File
import java.io.IOException
import java.net.URLEncoder
import kotlin.coroutines.CoroutineContext

/**
 * The helpers that [r] does not hold: resource strings, work on another dispatcher, log tags and
 * dumps, the cache size, request errors, the network state, percent-encoding and the tab strip's
 * edge helpers.
 */
object AppUtils {

    fun getString(@StringRes id: Int): String = App.instance.getString(id)

    /** Runs [block] on [context] and returns its result, like kotlinx `withContext`. */
    suspend fun <T> runOn(context: CoroutineContext, block: suspend CoroutineScope.() -> T): T =
        withContext(context, block)

    /** Log tag of [any]: its class's simple name (the object's own name for a Kotlin object). */
    fun tagOf(any: Any): String = any.javaClass.simpleName

    /** A readable dump of a message (a protobuf message prints its fields) for debug logs. */
    fun toLogString(message: Any?): String = message.toString()

    /** Size of the internal cache plus, while storage is mounted, the external cache, e.g. "1.20 MB". */
    fun getCacheSize(context: Context): String {
        // The external cache counts only while storage reports mounted; Formatter then turns the
        // byte total into a size string for the given context.
        var size = dirSize(context.cacheDir)
        if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
            size += dirSize(context.externalCacheDir)
        }
        return Formatter.formatFileSize(context, size)
    }

    /**
     * Sums the lengths of regular files only, walking children before their folders; a null folder
     * counts as 0.
     */
    private fun dirSize(dir: File?): Long =
        dir?.walkBottomUp()?.filter { it.isFile }?.sumOf { it.length() } ?: 0L

    /** Deletes [dir] with everything in it; false when it is null or something could not be deleted. */
    fun deleteDir(dir: File?): Boolean = dir?.deleteRecursively() ?: false

    /**
     * A failed request or task: logs [e] and, when [showToast], toasts a network error for an
     * I/O failure and an unknown error otherwise.
     */
    fun handleException(e: Exception, showToast: Boolean) {
        AppLogger.e(tagOf(this), Log.getStackTraceString(e))
        if (showToast) {
            // Only an IOException counts as a network failure; any other exception shows the
            // unknown-error string.
            r.U1(if (e is IOException) R.string.network_connection_failed else R.string.unknown_error)
        }
    }

    @Suppress("DEPRECATION")
    fun isNetworkAvailable(): Boolean {
        val manager = App.instance.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // No active network, or one that is not connected, gives false.
        return manager.activeNetworkInfo?.isConnected == true
    }

    /** RFC 3986 percent-encoding (only A-Z a-z 0-9 - . _ ~ stay as they are); null gives "". */
    fun percentEncode(s: String?): String {
        if (s == null) return ""
        // URLEncoder encodes a space as + and leaves * alone while encoding ~, so three replaces
        // follow; for example, "a b*~" becomes "a+b*%7E" and then "a%20b%2A~". A literal + in the
        // input is already %2B, so only spaces are affected.
        return URLEncoder.encode(s, "UTF-8").replace("+", "%20").replace("*", "%2A").replace("%7E", "~")
    }

    /** Shared list setup: a vertical list unless a layout manager is already set. */
    fun setupRecyclerView(view: RecyclerView) {
        // A list that already has a layout manager is left as it is.
        if (view.layoutManager == null) r.v1(view)
    }

    // ---- Tab strip edges (x in the parent; start and end follow the layout direction) ----

    @JvmStatic
    fun isLayoutRtl(view: View): Boolean =
        ViewCompat.getLayoutDirection(view) == ViewCompat.LAYOUT_DIRECTION_RTL

    /** Start edge of [view]; with [useMargins] it reaches out over the view's start margin. */
    @JvmStatic
    fun getStart(view: View, useMargins: Boolean): Int {
        // Without margin layout params, or with useMargins false, the margin is 0.
        val margin = if (useMargins) marginParams(view)?.let { MarginLayoutParamsCompat.getMarginStart(it) } ?: 0 else 0
        // For example, with left 100, right 300 and start margin 16, left to right gives 84 and
        // right to left gives 316.
        return if (isLayoutRtl(view)) view.right + margin else view.left - margin
    }

    /** End edge of [view]; with [useMargins] it reaches out over the view's end margin. */
    @JvmStatic
    @JvmOverloads
    fun getEnd(view: View, useMargins: Boolean = false): Int {
        val margin = if (useMargins) getMarginEnd(view) else 0
        // Mirror of getStart: left to right returns right plus the end margin, and right to left
        // returns left minus it.
        return if (isLayoutRtl(view)) view.left - margin else view.right + margin
    }

    @JvmStatic
    fun getMarginEnd(view: View): Int =
        marginParams(view)?.let { MarginLayoutParamsCompat.getMarginEnd(it) } ?: 0

    private fun marginParams(view: View): ViewGroup.MarginLayoutParams? =
        view.layoutParams as? ViewGroup.MarginLayoutParams
}
