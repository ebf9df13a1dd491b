/*
 * An OkHttp callback that streams a successful response body into targetFile and then renames it
 * to finalFile. finalFile gets the content only after the whole body has been copied. After each
 * download it trims AdCache.cacheDir: when more than five files are present, the one with the
 * oldest modification time is deleted. Unsuccessful HTTP codes and transport errors are only
 * logged.
 */
package app.ad

import app.AppConfig
import app.ui.text.log
import com.jeremyliao.liveeventbus.LiveEventBus
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

class AdFileDownloader(private val targetFile: File, private val adName: String,private val finalFile: File) : Callback {
    override fun onResponse(call: Call, response: Response) {
        // Responses without a success code are closed right away to release the connection, and
        // nothing is written.
        if (!response.isSuccessful) {
            "${adName}下载失败，${response.code}".log()
            response.close()
            return
        }
        response.body?.let { responseBody ->
            val fileSize = responseBody.contentLength()
            val inputStream = responseBody.byteStream()
            val outputStream = FileOutputStream(targetFile)
            val buffer = ByteArray(4096)
            var bytesRead: Int
            var bytesSoFar = 0
            while ((inputStream.read(buffer)).also { bytesRead = it } != -1) {
                outputStream.write(buffer, 0, bytesRead)
                bytesSoFar += bytesRead
                // The 100L makes the product a Long. For example, 2048 of 8192 bytes gives 204800
                // / 8192 = 25, and large byte counts don't overflow Int.
                val progress = (bytesSoFar * 100L / fileSize).toInt()
                "广告缓存下载进度$progress".log()
            }
            if (AppConfig.currentMode == AppConfig.MODE_DEBUG) {
                LiveEventBus.get("toast", String::class.java).post("广告缓存下载完成")
            }

            inputStream.close()
            outputStream.flush()
            outputStream.close()
            "${adName}下载完成".log()
            targetFile.renameTo(finalFile)

            val cacheDirectory = File(AdCache.cacheDir)
            if (!cacheDirectory.exists()) {
                return
            }
            val files = cacheDirectory.listFiles()
            if (files.isNullOrEmpty()) {
                return
            }else{
                // 超过 5 个缓存文件时删除最早修改的那个
                if(cacheDirectory.listFiles().size > 5){
                    // A linear scan for the smallest lastModified. With six files the oldest is
                    // removed and five remain, and at most one file is removed per completed
                    // download.
                    var fileTime = cacheDirectory.listFiles().first().lastModified()
                    var fileTemp = cacheDirectory.listFiles().first()
                    for (f in  cacheDirectory.listFiles()){
                        if(f.lastModified() < fileTime){
                            fileTemp = f
                            fileTime = f.lastModified()
                        }
                    }
                    ("达到最大文件数5，移除文件" +fileTemp.path).log()
                    fileTemp.delete()
                }
            }
        }
    }

    /**
     * Called for transport-level failures such as timeouts; no file is created or renamed.
     */
    override fun onFailure(call: Call, e: IOException) {
        e.printStackTrace()
        "文件下载失败，$Unit".log()
    }
}
