/*
 * Exposes the path of a subfolder of the public Pictures directory. It creates that single folder
 * level when the object first initializes, if it is missing.
 */
package app.ui.text

import android.os.Environment
import java.io.File

object PictureDirectory {
    @JvmField
    val directoryPath: String =
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).absolutePath + "/gilos"

    init {
        val directoryFile = File(directoryPath)
        if (!directoryFile.exists()) {
            directoryFile.mkdir()
        }
    }
}
