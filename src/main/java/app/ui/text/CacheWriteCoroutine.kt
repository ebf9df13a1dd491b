/*
 * Stores a string under key as a UTF-8 file in the same directory that CacheReadCoroutine reads,
 * replacing any earlier entry.
 */
package app.ui.text

import android.content.Context
import java.io.File
import java.nio.charset.Charset

object CacheWriteCoroutine {
    suspend fun write(context: Context, data: String, key: String) {
        val cacheDirFile = File(context.filesDir, "Data_Cache_File")
        if (!cacheDirFile.exists() || !cacheDirFile.isDirectory) {
            cacheDirFile.mkdir()
        }
        val cacheDirCacheFile = File(cacheDirFile, key)
        if (cacheDirCacheFile.exists()) {
            cacheDirCacheFile.delete()
        }
        // Empty data leaves an empty file, which read then returns as an empty string.
        cacheDirCacheFile.writeText(data, Charset.forName("UTF-8"))
    }
}
