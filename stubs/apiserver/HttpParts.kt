// Stand-in for the app's API server: request parsing (query, form, multipart), a small JSON
// writer, and the placeholder bytes it serves (solid-colour PNGs, an APK, video files).
package apiserver

import com.sun.net.httpserver.HttpExchange
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.net.URLDecoder
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import javax.imageio.ImageIO

/** An error answered inside the envelope: {"code": code, "message": message}. */
class ApiError(val code: Int, message: String) : Exception(message)

/** One uploaded multipart part. */
class Part(val name: String, val fileName: String?, val contentType: String, val bytes: ByteArray)

/** One parsed HTTP request. */
class Request(
    val method: String,
    val path: String,
    val headers: Map<String, String>,
    val query: Map<String, String>,
    val form: Map<String, String>,
    val parts: List<Part>,
    val rawBody: ByteArray
) {
    /** Header value, or "" (header names are matched case-insensitively). */
    fun header(name: String): String = headers[name.lowercase()] ?: ""

    /** A form field or query parameter; null when absent. */
    fun opt(name: String): String? = form[name] ?: query[name] ?: parts.firstOrNull { it.name == name && it.fileName == null }?.let { String(it.bytes, Charsets.UTF_8) }

    /** A required field; a missing one is a parameter error. */
    fun str(name: String): String = opt(name) ?: throw ApiError(1001, "missing parameter $name")

    fun int(name: String): Int = str(name).trim().let { v -> v.toIntOrNull() ?: v.toDoubleOrNull()?.toInt() ?: throw ApiError(1001, "bad parameter $name") }

    fun optInt(name: String, default: Int): Int = opt(name)?.trim()?.let { it.toIntOrNull() ?: it.toDoubleOrNull()?.toInt() } ?: default

    fun file(name: String): Part? = parts.firstOrNull { it.name == name && it.fileName != null } ?: parts.firstOrNull { it.name == name }

    companion object {
        fun read(exchange: HttpExchange): Request {
            val headers = HashMap<String, String>()
            for ((k, v) in exchange.requestHeaders) if (v.isNotEmpty()) headers[k.lowercase()] = v.joinToString(",")
            val body = exchange.requestBody.use { it.readBytes() }
            val contentType = headers["content-type"] ?: ""
            val form = if (contentType.startsWith("application/x-www-form-urlencoded", ignoreCase = true))
                decodePairs(String(body, Charsets.UTF_8)) else emptyMap()
            val parts = if (contentType.startsWith("multipart/", ignoreCase = true)) parseMultipart(contentType, body) else emptyList()
            val path = exchange.requestURI.rawPath.trimStart('/')
            return Request(exchange.requestMethod.uppercase(), decode(path), headers, decodePairs(exchange.requestURI.rawQuery ?: ""), form, parts, body)
        }

        fun decode(s: String): String = URLDecoder.decode(s, "UTF-8")

        /** "a=1&b=2" (URL-encoded) to a map; a repeated name keeps its last value. */
        fun decodePairs(s: String): Map<String, String> {
            val out = LinkedHashMap<String, String>()
            if (s.isEmpty()) return out
            for (pair in s.split('&')) {
                if (pair.isEmpty()) continue
                val i = pair.indexOf('=')
                if (i < 0) out[decode(pair)] = "" else out[decode(pair.substring(0, i))] = decode(pair.substring(i + 1))
            }
            return out
        }

        private fun parseMultipart(contentType: String, body: ByteArray): List<Part> {
            val boundary = contentType.split(';').map { it.trim() }
                .firstOrNull { it.startsWith("boundary=", ignoreCase = true) }
                ?.substringAfter('=')?.trim('"') ?: return emptyList()
            val delimiter = ("--$boundary").toByteArray(Charsets.ISO_8859_1)
            val parts = ArrayList<Part>()
            var pos = indexOf(body, delimiter, 0)
            while (pos >= 0) {
                var start = pos + delimiter.size
                // "--" after the delimiter closes the body
                if (start + 1 < body.size && body[start] == '-'.code.toByte() && body[start + 1] == '-'.code.toByte()) break
                if (start + 1 < body.size && body[start] == '\r'.code.toByte()) start += 2
                val headerEnd = indexOf(body, "\r\n\r\n".toByteArray(Charsets.ISO_8859_1), start)
                if (headerEnd < 0) break
                val next = indexOf(body, delimiter, headerEnd + 4)
                if (next < 0) break
                val headerText = String(body, start, headerEnd - start, Charsets.UTF_8)
                var contentEnd = next
                if (contentEnd >= 2 && body[contentEnd - 2] == '\r'.code.toByte() && body[contentEnd - 1] == '\n'.code.toByte()) contentEnd -= 2
                val content = body.copyOfRange(headerEnd + 4, maxOf(headerEnd + 4, contentEnd))
                var name = ""
                var fileName: String? = null
                var partType = "application/octet-stream"
                for (line in headerText.split("\r\n")) {
                    val lower = line.lowercase()
                    if (lower.startsWith("content-disposition:")) {
                        name = Regex("""\bname="([^"]*)"""").find(line)?.groupValues?.get(1) ?: ""
                        fileName = Regex("""\bfilename="([^"]*)"""").find(line)?.groupValues?.get(1)
                    } else if (lower.startsWith("content-type:")) {
                        partType = line.substringAfter(':').trim()
                    }
                }
                parts.add(Part(name, fileName, partType, content))
                pos = next
            }
            return parts
        }

        private fun indexOf(data: ByteArray, target: ByteArray, from: Int): Int {
            outer@ for (i in from..data.size - target.size) {
                for (j in target.indices) if (data[i + j] != target[j]) continue@outer
                return i
            }
            return -1
        }
    }
}

/** Writes maps, lists, strings, numbers, booleans and null as JSON. */
object Json {
    fun write(value: Any?): String = StringBuilder().also { append(it, value) }.toString()

    private fun append(sb: StringBuilder, value: Any?) {
        when (value) {
            null -> sb.append("null")
            is String -> quote(sb, value)
            is Boolean -> sb.append(value)
            is Double -> if (value == Math.floor(value) && !value.isInfinite() && Math.abs(value) < 1e15) sb.append(value.toLong()) else sb.append(value)
            is Float -> append(sb, value.toDouble())
            is Number -> sb.append(value)
            is Map<*, *> -> {
                sb.append('{')
                var first = true
                for ((k, v) in value) {
                    if (!first) sb.append(',')
                    first = false
                    quote(sb, k.toString())
                    sb.append(':')
                    append(sb, v)
                }
                sb.append('}')
            }
            is Iterable<*> -> {
                sb.append('[')
                var first = true
                for (v in value) {
                    if (!first) sb.append(',')
                    first = false
                    append(sb, v)
                }
                sb.append(']')
            }
            is Array<*> -> append(sb, value.asList())
            else -> quote(sb, value.toString())
        }
    }

    private fun quote(sb: StringBuilder, s: String) {
        sb.append('"')
        for (c in s) {
            when (c) {
                '"' -> sb.append("\\\"")
                '\\' -> sb.append("\\\\")
                '\n' -> sb.append("\\n")
                '\r' -> sb.append("\\r")
                '\t' -> sb.append("\\t")
                else -> if (c < ' ') sb.append(String.format("\\u%04x", c.code)) else sb.append(c)
            }
        }
        sb.append('"')
    }
}

/** Bytes this server hands out where the real one served media: all generated here, none fetched. */
object Placeholders {
    private val pngCache = HashMap<String, ByteArray>()

    /** A solid-colour PNG of w x h pixels (each side clamped to 1..1024); colour "rrggbb". */
    @Synchronized
    fun png(width: Int, height: Int, colour: String): ByteArray {
        val w = width.coerceIn(1, 1024)
        val h = height.coerceIn(1, 1024)
        val rgb = colour.toIntOrNull(16) ?: 0x999999
        val key = "$w:$h:$rgb"
        return pngCache.getOrPut(key) {
            val image = BufferedImage(w, h, BufferedImage.TYPE_INT_RGB)
            for (y in 0 until h) for (x in 0 until w) image.setRGB(x, y, rgb)
            val out = ByteArrayOutputStream()
            ImageIO.write(image, "png", out)
            out.toByteArray()
        }
    }

    /** A small zip archive standing for the update APK (the app only downloads and hands it on). */
    fun apk(versionName: String): ByteArray {
        val out = ByteArrayOutputStream()
        ZipOutputStream(out).use { zip ->
            // A fixed entry time, so every download of one version is the same file.
            zip.putNextEntry(ZipEntry("stand-in.txt").apply { time = 0 })
            zip.write("Stand-in update package, version $versionName\n".toByteArray(Charsets.UTF_8))
            zip.closeEntry()
        }
        return out.toByteArray()
    }

    /** A bare MP4 'ftyp' box: enough for a download, not a playable video. */
    fun video(): ByteArray = byteArrayOf(
        0, 0, 0, 24, 'f'.code.toByte(), 't'.code.toByte(), 'y'.code.toByte(), 'p'.code.toByte(),
        'i'.code.toByte(), 's'.code.toByte(), 'o'.code.toByte(), 'm'.code.toByte(), 0, 0, 2, 0,
        'i'.code.toByte(), 's'.code.toByte(), 'o'.code.toByte(), 'm'.code.toByte(),
        'm'.code.toByte(), 'p'.code.toByte(), '4'.code.toByte(), '1'.code.toByte()
    )
}
