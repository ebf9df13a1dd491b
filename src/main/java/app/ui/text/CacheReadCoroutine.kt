/*
 * Reads a cached string stored as a UTF-8 file named by key in an app-private directory, creating
 * that directory if needed.
 */
package app.ui.text

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import java.io.File
import java.nio.charset.Charset

object CacheReadCoroutine {
    suspend fun read(coroutineScope: CoroutineScope, context: Context, key: String): String {
        val cacheDirFile = File(context.filesDir, "Data_Cache_File")
        if (!cacheDirFile.exists() || !cacheDirFile.isDirectory) {
            cacheDirFile.mkdir()
        }
        val cacheDirCacheFile = File(cacheDirFile, key)
        if (cacheDirCacheFile.exists()) {
            return cacheDirCacheFile.readText(Charset.forName("UTF-8"))
        }
        // A missing entry returns an empty string, which cannot be told apart from a stored empty
        // value.
        return ""
    }
}
