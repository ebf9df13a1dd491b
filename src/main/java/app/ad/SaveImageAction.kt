/*
 * Copies a remote image into the device's shared image collection. The bytes come from
 * AdCache.loadCachedFile. A new MediaStore Images row, named from the URL, is inserted, and the
 * file is written through the returned URI on the IO dispatcher. A toast reports success, while a
 * missing file or any exception ends without a message.
 */
package app.ad

import android.content.ContentValues
import android.content.Context
import android.provider.MediaStore
import app.util.nameWithoutExtension
import app.ui.text.ToastUtils.showToast as toast
import com.x1262880469.bpo.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object SaveImageAction {
    suspend fun save(imgUrl: String, activity: Context) {
        // Returns before touching MediaStore when Glide cannot supply the file.
        val file = AdCache.loadCachedFile(imgUrl) ?: return

        val isSaved = withContext(Dispatchers.IO) {
            var success = false
            // The extension is read case-insensitively from the end of the URL: "x.JPEG" becomes
            // ".jpg", and any other ending becomes empty.
            val extension = when {
                imgUrl.endsWith(".png", true) -> ".png"
                imgUrl.endsWith(".jpg", true) || imgUrl.endsWith(".jpeg", true) -> ".jpg"
                imgUrl.endsWith(".gif", true) -> ".gif"
                else -> ""
            }
            val fileName = imgUrl.nameWithoutExtension() + extension
            try {
                val picValues = ContentValues().apply {
                    put(MediaStore.Images.Media.DISPLAY_NAME, fileName)
                    put(MediaStore.Images.Media.DESCRIPTION, fileName)
                    // Strips the dot, maps jpg to jpeg and falls back to jpeg when empty. So
                    // ".png" gives image/png, and both ".jpg" and "" give image/jpeg.
                    put(MediaStore.Images.Media.MIME_TYPE, "image/" + extension.drop(1).replace("jpg", "jpeg").ifEmpty { "jpeg" })
                }
                val uri = activity.contentResolver.insert(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, picValues
                )
                if (null != uri) {
                    val outputStream = activity.contentResolver.openOutputStream(uri)
                    if (null != outputStream) {
                        // readBytes loads the whole image into memory, and it is then written in a
                        // single call.
                        val inputStream = file.readBytes()
                        outputStream.write(inputStream)
                        outputStream.close()
                        success = true
                    }
                }

            } catch (e: Exception) {
                success = false
            }
                success
            }
            // This runs after withContext returns, so the toast is shown from the caller's
            // coroutine context rather than the IO pool.
            if(isSaved){
                toast(activity.getString(R.string.save_success))
            }

        }
    }
