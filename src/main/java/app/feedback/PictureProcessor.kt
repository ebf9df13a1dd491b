package app.feedback

import android.net.Uri
import com.x1262880469.bpo.App
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

/**
 * 处理选中或拍摄的图片：把每张图片复制为应用缓存中的文件，加入待上传列表（最多 3 张），再通知界面。
 */
class PictureProcessor(
    private val viewModel: FeedbackViewModel,
    private val uris: List<Uri>,
) : suspend () -> Unit {

    override suspend fun invoke() {
        for (uri in uris) {
            // The picker limits one pick, not the total, so pictures past the third are dropped.
            if (viewModel.imagePaths.size >= MAX_IMAGES) {
                break
            }
            val file = withContext(Dispatchers.IO) { copyToCache(uri) } ?: continue
            viewModel.imagePaths.add(file.path)
            // Each picture goes before the add tile, so images and imagePaths keep the same
            // positions.
            val image = FeedbackImage(file.path, online = false)
            val addIndex = viewModel.images.indexOfFirst { it.add }
            if (addIndex >= 0) {
                viewModel.images.add(addIndex, image)
            } else {
                viewModel.images.add(image)
            }
        }
        // With three pictures there is no room left, so the add tile goes.
        if (viewModel.imagePaths.size >= MAX_IMAGES) {
            viewModel.images.removeAll { it.add }
        }
        viewModel.uploadedImages.value = viewModel.images
    }

    /**
     * Copies the picture behind [uri] into the cache's pictures/feedback folder; null when the
     * picture cannot be opened.
     */
    private fun copyToCache(uri: Uri): File? {
        val cacheDir = App.instance.externalCacheDir ?: App.instance.cacheDir
        val dir = File(cacheDir, "pictures/feedback")
        if (!dir.exists()) {
            dir.mkdirs()
        }
        val input = App.instance.contentResolver.openInputStream(uri) ?: return null
        val file = File(dir, "feedback_" + System.currentTimeMillis() + "_" + viewModel.imagePaths.size + ".jpg")
        input.use { source ->
            file.outputStream().use { source.copyTo(it) }
        }
        return file
    }

    companion object {
        const val MAX_IMAGES = 3
    }
}
