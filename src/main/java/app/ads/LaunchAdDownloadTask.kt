/*
 * Caches the media of the first launch-screen ad in the AdCache directory, then serializes the
 * ad's description with Moshi and passes the JSON, along with "sp_settings" and "key_launch_ad",
 * to r.y1. For fileType 1, the image fetched by AdCache.loadCachedFile is copied into a file named
 * after the URL's last path segment. For fileType 2, the video download is queued on OkHttp
 * through AdFileDownloader using a ".temp" file. An existing destination file is reused without
 * copying or downloading, and any other fileType does nothing.
 */
package app.ads

import com.x1262880469.bpo.App
import com.x1262880469.bpo.model.bean.GilosAd
import com.x1262880469.bpo.model.bean.GilosAdsWrap
import app.ad.AdCache
import app.ad.AdFileDownloader
import app.ad.MoshiHolder
import app.ui.text.AppLogger as Logger
import l0.w.r
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.util.concurrent.TimeUnit

/**
 * 下载启动页广告
 */
class LaunchAdDownloadTask(private val ads: List<GilosAd>) {

    suspend fun execute() {
        // Only the first ad is used; an empty list throws IndexOutOfBoundsException.
        val ad = ads[0]
        when (ad.fileType) {
            1 -> {
                // A missing image URL returns before anything is copied or serialized.
                val imageUrl = ad.image ?: return
                Logger.log(Logger.level, "GilosAdsOperator", "下载启动页图片$imageUrl", 2)
                val file = AdCache.loadCachedFile(imageUrl, App.instance)
                Logger.log(Logger.level, "GilosAdsOperator", "下载启动页${file}", 2)
                // When loadCachedFile yields null, nothing is copied and no JSON is written.
                file?.let {
                    Logger.log(Logger.level, "GilosAdsOperator", "in", 2)
                    val cacheDir = AdCache.cacheDir
                    val destFile = File(cacheDir + imageUrl.substring(imageUrl.lastIndexOf("/")))
                    if (destFile.exists()) {
                        Logger.log(Logger.level, "JessieK", destFile.name + "文件存在不用下载", 2)

                    } else {
                        // 如果指定名称的文件不存在
                        val dir = File(cacheDir)
                        // 如果目录不存在则创建目录
                        if (!dir.exists()) dir.mkdir()
                        try {
                            if (!destFile.exists())
                                destFile.createNewFile()
                            val fis = FileInputStream(it)
                            val fos = FileOutputStream(destFile)
                            // Copies in 512-byte chunks until read returns -1; any exception is
                            // only printed, and the JSON below is still written.
                            val buffer = ByteArray(512)
                            var length = fis.read(buffer)
                            while (length > 0) {
                                fos.write(buffer, 0, length)
                                length = fis.read(buffer)
                            }
                            fis.close()
                            fos.close()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    Logger.log(Logger.level, "GilosAdsOperator", "launchAdsRes", 2)
                    // Built whether the file already existed, was copied or failed to copy;
                    // mediaType is 1, type defaults to 2 and a missing title or url becomes "".
                    val launchAdsRes = GilosAdsWrap.LaunchAdsRes(
                        ad.id,
                        1, ad.type ?: 2,
                        ad.title ?: "", imageUrl, ad.url ?: ""
                    )
                    val adapter = MoshiHolder.moshi.adapter(
                        GilosAdsWrap.LaunchAdsRes::class.java
                    )
                    val json = adapter.toJson(launchAdsRes)
                    r.y1("sp_settings", App.instance, "key_launch_ad", json)
                }
            }
            2 -> {
                val videoUrl = ad.video ?: return
                Logger.log(Logger.level, "GilosAdsOperator", "下载启动页视频$videoUrl", 2)
                val cacheDir = AdCache.cacheDir
                val destFileName = videoUrl.substring(videoUrl.lastIndexOf("/"))
                val destFile = File(cacheDir + destFileName)
                if (destFile.exists()) {
                    Logger.log(Logger.level, "JessieK", destFile.name + "文件存在不用下载", 2)
                } else {
                    val dir = File(cacheDir)
                    if (!dir.exists()) dir.mkdir()
                    // Only the connect timeout is set to 5 seconds; read and write timeouts keep
                    // OkHttp's defaults.
                    val client = OkHttpClient.Builder().connectTimeout(5L, TimeUnit.SECONDS).build()
                    val request = Request.Builder().url(videoUrl).get().build()
                    val tempFile = File("${cacheDir}${destFileName}.temp")
                    // A leftover temp file from an earlier attempt is deleted so the download
                    // starts fresh.
                    if (tempFile.exists()) {
                        tempFile.delete()
                    }
                    // enqueue returns at once and the download runs on OkHttp's dispatcher thread,
                    // so the code below runs before the video has arrived.
                    client.newCall(request).enqueue(
                        AdFileDownloader(
                            tempFile,
                            destFileName,
                            destFile
                        )
                    )
                }
                // Built right after the request is queued, whatever its outcome, with mediaType 2.
                val launchAdsRes = GilosAdsWrap.LaunchAdsRes(
                    ad.id,
                    2, ad.type ?: 2,
                    ad.title ?: "", videoUrl, ad.url ?: ""
                )
                val adapter = MoshiHolder.moshi.adapter(
                    GilosAdsWrap.LaunchAdsRes::class.java
                )
                val json = adapter.toJson(launchAdsRes)
                r.y1("sp_settings", App.instance, "key_launch_ad", json)
            }
        }

    }
}
