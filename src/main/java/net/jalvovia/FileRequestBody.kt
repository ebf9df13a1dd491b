/*
 * An OkHttp request body that streams a file's bytes under a fixed media type.
 */
package net.jalvovia

import java.io.File
import java.io.FileInputStream
import java.io.IOException
import okhttp3.MediaType
import okhttp3.RequestBody
import okio.BufferedSink
import okio.source

class FileRequestBody(
    private val file: File,
    private val mediaType: MediaType,
) : RequestBody() {
    /**
     * The length is read at call time, so a file that changes before writeTo can mismatch it.
     */
    override fun contentLength(): Long = file.length()

    override fun contentType(): MediaType = mediaType

    @Throws(IOException::class)
    override fun writeTo(sink: BufferedSink) {
        val fis = FileInputStream(file)
        val source = fis.source()
        // The use block closes the source and its stream even if copying throws, while the sink
        // stays open.
        source.use { sink.writeAll(it) }
    }
}
