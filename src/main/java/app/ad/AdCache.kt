/*
 * Gets an image URL as a local file through Glide, which serves it from its disk cache when
 * present and downloads it otherwise. cacheDir names the launch folder under the app's external
 * gilosAd directory.
 */
package app.ad

import android.content.Context
import com.bumptech.glide.Glide
import com.x1262880469.bpo.App
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

object AdCache {
    val cacheDir = App.instance.getExternalFilesDir("gilosAd").toString()+"/launch/"

    /**
     * submit().get() blocks until the file is ready, so it runs on Dispatchers.IO. Any exception,
     * such as a network error, yields null.
     */
    suspend fun loadCachedFile(name: String,context: Context = App.instance): File? = withContext(Dispatchers.IO) {
        return@withContext try {
            Glide.with(context).asFile().load(name)
                .submit()
                .get()
        } catch (exception: Exception) {
            null
        }
    }
}
