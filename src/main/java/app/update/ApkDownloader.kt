/*
 * Downloads an APK over HTTP into a temporary file, renames it on success to a path derived from
 * the URL, and reports status and percentage progress through optional callbacks. downloadApk
 * prepares the directory and temp file and posts the start status, then downloadUpdateApk enqueues
 * an OkHttp call whose DownloadCallback streams the body to disk. Every callback is posted through
 * mainHandler to the main looper, because OkHttp delivers responses on its own threads.
 * currentCall is the shared handle that cancelDownload uses to stop the single download in flight.
 */
package app.update

import android.os.Handler
import android.os.Looper
import app.ui.text.AppLogger
import com.x1262880469.bpo.App
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.concurrent.TimeUnit
import l0.w.r.s1
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import okhttp3.OkHttpClient
import okhttp3.Request

object ApkDownloader {
    /**
     * Built once, when the object is first used, from the app's external files directory plus an
     * apk subfolder. All APK and temp paths are formed by appending to it, so it ends with a
     * slash.
     */
    private var apkDir: String
    private val mainHandler: Handler =
        Handler(Looper.getMainLooper())
    /**
     * The download in flight. It is set when the call is enqueued and again in onResponse, and
     * cleared on finish, failure or cancel.
     */
    private var currentCall: Call? = null

    init {
        apkDir = App.instance.getExternalFilesDir("")?.path + "/apk/"
    }

    fun cancelDownload() {
        currentCall?.cancel()
        currentCall = null
    }

    /**
     * UpdateHelper calls this with the same URL to test whether a finished APK is already on disk.
     */
    fun getApkPath(updateInfo: String): String {
        return apkDir + updateInfo.s1() + ".apk"
    }


    // onStatus receives 1 when the download starts, 2 when it has finished and 3 when it failed
    fun downloadApk(
        apkUrl: String,
        onStatus: ((Int) -> Unit)?,
        onProgress: ((Int) -> Unit)?,
    ) {
        // Only one download runs at a time: any earlier call is cancelled before a new one starts.
        cancelDownload()
        val apkPathDir = File(apkDir)
        if (!apkPathDir.exists()) {
            // mkdir creates only the last level, so the external files directory above it must
            // already exist.
            apkPathDir.mkdir()
        }
        val file = File(getApkPath(apkUrl))
        // Bytes go to this fixed temp name first and are renamed only after the whole body is
        // read. The final path therefore exists only for a complete download. Any leftover from an
        // earlier attempt is removed first.
        val tempFile = File(apkDir + "gilos.apk.temp")
        if (tempFile.exists()) {
            tempFile.delete()
        }
        // Status 1 is posted before the request is enqueued, so on the main thread it arrives
        // ahead of any progress or end status.
        mainHandler.post(StartRunnable(onStatus))
        downloadUpdateApk(
            apkUrl, tempFile, file, onProgress, onStatus
        )
    }

    private class DownloadCallback(
        val onStatus: ((Int) -> Unit)?,
        private val tempFile: File,
        private val onProgress: ((Int) -> Unit)?,
        private val file: File
    ) : Callback {
        @Throws(IOException::class)
        override fun onResponse(call: Call, response: Response) {
            currentCall = call
            val responseBody = response.body
            // A missing body or a non-2xx status is reported through CallbackRunnable kind 0,
            // which becomes status 3.
            if (responseBody == null || !response.isSuccessful) {
                mainHandler.post(CallbackRunnable(0, this))
                return
            }

            try {
                val contentLength = responseBody.contentLength()
                val input = responseBody.byteStream()

                val outputStream = FileOutputStream(tempFile)
                // A 4096-byte buffer. Each read may return fewer bytes, and only that many are
                // written.
                val bytes = ByteArray(2 * 2048)
                var totalRead = 0
                while (true) {
                    val read = input.read(bytes)
                    if (read == -1) break
                    outputStream.write(bytes, 0, read)
                    totalRead += read
                    // The percentage of the declared length is computed in Long so the
                    // multiplication does not overflow Int. For example, 4096 of 10000 bytes read
                    // gives 40.
                    val progress = (totalRead * 100L / contentLength).toInt()
                    AppLogger.log(
                        AppLogger.enabled,
                        "RobinT",
                        "apk下载进度$progress",
                        2,
                    )
                    // A progress update is posted for every chunk, so the main thread may receive
                    // the same percentage several times.
                    mainHandler.post {
                        onProgress?.invoke(progress)
                    }
                }
                input.close()
                outputStream.flush()
                outputStream.close()
                // The rename is what makes the APK visible at its final path.
                tempFile.renameTo(file)
                currentCall = null
                mainHandler.post(CallbackRunnable(1, this))
            } catch (ex: IOException) {
                // Stream errors go through onFailure, so they end in status 3 just like a network
                // failure.
                onFailure(call, ex)
            }
        }

        /**
         * OkHttp calls this for connection errors and cancellation, and onResponse calls it for
         * I/O errors while writing.
         */
        override fun onFailure(call: Call, e: IOException) {
            currentCall = null
            mainHandler.post {
                onStatus?.invoke(3)
            }
        }

    }

    private fun downloadUpdateApk(
        downloadUrl: String,
        tempFile: File,
        apkFile: File,
        onProgress: ((Int) -> Unit)?,
        onStatus: ((Int) -> Unit)?,
    ) {
        // A new client with a 5-second connect timeout is built for each download. Read and write
        // timeouts keep the OkHttp defaults.
        val builder = OkHttpClient.Builder()
        builder.connectTimeout(5L, TimeUnit.SECONDS)
        val ossHttpClient: OkHttpClient = builder.build()
        val requestBuilder = Request.Builder()
        requestBuilder.url(downloadUrl)
        requestBuilder.method("GET", null)
        val newCall: Call = ossHttpClient.newCall(requestBuilder.build())
        // The call is stored before enqueueing so that cancelDownload can stop the request even
        // before a response arrives.
        currentCall = newCall
        newCall.enqueue(
            DownloadCallback(
                onStatus, tempFile, onProgress, apkFile
            )
        )
    }

    // kind 0: the response had no usable body, kind 1: the download has finished
    private class CallbackRunnable(private val kind: Int, val owner: DownloadCallback) :
        Runnable {
        override fun run() {
            val onStatus = owner.onStatus
            // Maps the internal kinds onto the public status codes: kind 0 becomes 3 and kind 1
            // becomes 2.
            when (this.kind) {
                0 -> {
                    onStatus?.invoke(3)
                }
                1 -> {
                    onStatus?.invoke(2)
                }
                else -> {
                    throw NullPointerException()
                }
            }
        }

    }

    /**
     * Posted once per downloadApk call to deliver status 1 on the main thread.
     */
    private class StartRunnable(val onStatus: ((Int) -> Unit)? = null) : Runnable {
        override fun run() {
            onStatus?.invoke(1)
        }
    }
}
