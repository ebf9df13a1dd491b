/*
 * Decodes the image at the given Uri into a Bitmap and writes it as a JPEG under the app's
 * external cache directory, returning that file.
 */
package app.ui.edit.personal

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import com.x1262880469.bpo.App
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.CoroutineScope

class AvatarSaveCoroutine(
    private val uri: Uri,
) : suspend (CoroutineScope) -> File {
    override suspend fun invoke(scope: CoroutineScope): File {
        val resolver = App.instance.contentResolver
        val open = resolver.openInputStream(uri)
        // use closes the input stream once decoding finishes.
        val decodeStream = open.use { BitmapFactory.decodeStream(it) }
        val path = App.instance.externalCacheDir?.path + "/pictures/avatar/"
        val file = File(path)
        // mkdirs creates the whole pictures/avatar chain when it is missing.
        if (!file.exists()) {
            file.mkdirs()
        }
        // The fixed name avatar.jpg means each save overwrites the previous one.
        val compressFile = File(file, "avatar.jpg")
        // Quality 100 keeps full JPEG quality; the output stream is closed after writing.
        FileOutputStream(compressFile).use { out ->
            decodeStream.compress(
                Bitmap.CompressFormat.JPEG,
                100,
                out,
            )
        }
        return compressFile
    }
}
