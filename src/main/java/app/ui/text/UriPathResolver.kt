/*
 * Turns a content or file Uri into a filesystem path. resolveUriPath first checks for a document
 * Uri and handles three provider authorities by parsing the document ID. Other content Uris and
 * file Uris are handled by scheme. Every query goes through queryDataColumn, which reads the _data
 * column of the first matching row.
 */
package app.ui.text

import android.content.ContentUris
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.DocumentsContract
import android.provider.MediaStore
import com.x1262880469.bpo.App

object UriPathResolver {
    @JvmStatic
    fun queryDataColumn(
        context: Context,
        uri: Uri,
        selection: String?,
        selectionArgs: Array<String>?
    ): String? {
        var cursor: Cursor? = null
        val column = "_data"
        val projection = arrayOf<String>(column)
        // The cursor is closed in finally whether the query finds a row, finds none or throws.
        try {
            cursor =
                context.contentResolver.query(uri, projection, selection, selectionArgs, null)
            if (cursor != null && cursor.moveToFirst()) {
                val columnIndex = cursor.getColumnIndex(column)
                // A provider without a _data column gives an index of -1, so the result is null
                // rather than an exception.
                return if (columnIndex < 0) null else cursor.getString(columnIndex)
            }
        } finally {
            cursor?.close()
        }
        return null
    }

    @JvmStatic
    fun resolveUriPath(uri: Uri): String? {
        // Below KitKat no Uri is treated as a document, so every Uri falls to the scheme checks.
        var useDocumentProvider: Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT &&
            DocumentsContract.isDocumentUri(App.instance, uri)
        // 选文件
        if (useDocumentProvider) {
            if ("com.android.externalstorage.documents" == uri.authority) {
                var docId = DocumentsContract.getDocumentId(uri)
                // An ID such as "primary:DCIM/a.jpg" splits into the volume "primary" and the
                // relative path, giving <external storage>/DCIM/a.jpg. Other volumes fall through
                // to the final null.
                val split = docId.split(":".toRegex()).toTypedArray()
                if ("primary".equals(split[0], ignoreCase = true)) {
                    return Environment.getExternalStorageDirectory()
                        .toString() + "/" + split[1]
                }
            } else if ("com.android.providers.downloads.documents" == uri.authority) {
                // A document ID that does not parse as a long resolves to null.
                var id = DocumentsContract.getDocumentId(uri)
                val numericId = id.toLongOrNull() ?: return null
                val contentUri = ContentUris.withAppendedId(
                    Uri.parse("content://downloads/public_downloads"),
                    numericId
                )
                return queryDataColumn(App.instance, contentUri, null, null)
            } else if ("com.android.providers.media.documents" == uri.authority) {
                val docId = DocumentsContract.getDocumentId(uri)
                // An ID such as "image:17" selects the images collection and queries the row whose
                // _id is 17.
                val split = docId.split(":".toRegex()).toTypedArray()
                val type = split[0]
                var collectionUri: Uri? = null
                when (type) {
                    "image" -> {
                        collectionUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                    }
                    "video" -> {
                        collectionUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                    }
                    "audio" -> {
                        collectionUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                    }
                }
                val selectionArgs = arrayOf<String>(split[1])
                // An unknown type returns an empty string, unlike the null returned by the other
                // unresolved branches.
                return if (null == collectionUri) "" else queryDataColumn(
                    App.instance,
                    collectionUri,
                    "_id=?",
                    selectionArgs
                )
            }
        } else if ("content".equals(uri.scheme, ignoreCase = true)) {
            // Non-document content Uris are queried directly for their _data column.
            return queryDataColumn(App.instance, uri, null, null)
        } else if ("file".equals(uri.scheme, ignoreCase = true)) {
            // File Uris already carry the path.
            return uri.path
        }
        // Reached for other schemes, for non-primary external storage IDs and for document Uris
        // from other authorities.
        return null
    }
}
