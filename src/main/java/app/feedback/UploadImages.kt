/*
 * Uploads each picked image path in order as a multipart form and appends each returned url plus a
 * comma to imgUrls, whose trailing comma submitFeedback later drops.
 */
package app.feedback

import app.network.ApiClient
import app.ui.text.AppLogger
import l0.w.r
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import java.io.File

class UploadImages(private val viewModel: FeedbackViewModel) {
    suspend operator fun invoke() {
        // Cleared first so that a repeated upload does not keep urls from an earlier run.
        viewModel.imgUrls.clear()
        viewModel.imagePaths.forEachIndexed { index, s ->
            val f = File(s)
            val fileRequestBody = f.asRequestBody("image/*".toMediaTypeOrNull())
            val request = MultipartBody.Builder()
            request.setType(MultipartBody.FORM)
            request.addFormDataPart("image", f.name, fileRequestBody)
            val response = ApiClient.apiService.uploadImage(request.build()).apiData()
            viewModel.imgUrls.append(response.ret)
            viewModel.imgUrls.append(",")
            val ret = response.ret
            r.j1({ AppLogger.d("UploadImages", "uploaded: $ret") })
            // Only the last index sets uploadFinished, so an empty path list never sets it.
            if (index == viewModel.imagePaths.size - 1) {
                viewModel.uploadFinished.value = true
            }
        }
    }

}
