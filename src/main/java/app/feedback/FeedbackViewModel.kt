package app.feedback

import androidx.lifecycle.MutableLiveData
import app.base.viewmodel.BaseViewModel
import app.network.ApiClient

class FeedbackViewModel : BaseViewModel() {
    val isLoading = MutableLiveData(false)
    var uploadedImages = MutableLiveData<List<FeedbackImage>>()
    var images: MutableList<FeedbackImage> = arrayListOf()
    /**
     * Holds each uploaded url followed by a comma, cleared at the start of every upload pass.
     */
    var imgUrls = StringBuilder()
    var imagePaths: MutableList<String> = arrayListOf()
    var submitSuccess = MutableLiveData<Boolean>()
    var progress = MutableLiveData<Int>()
    var uploadFinished = MutableLiveData<Boolean>()

    fun submitFeedback(content: String, contact: String, type: String) {
        // drop the trailing comma of the joined image urls
        val urls = if (imgUrls.length > 1) {
            // Removes only the last character, the comma appended after each uploaded url, so
            // "a,b," becomes "a,b". With a length of 0 or 1 the urls are sent as empty.
            imgUrls.toString().substring(0, imgUrls.toString().length - 1)
        } else {
            ""
        }
        isLoading.value = true
        asyncRequest(
            {
                requestAsync { ApiClient.apiService.setFeedback(content, urls, contact, type).apiData() }.await()
                // The success value and the loading flag are set only after the await returns; a
                // failed request goes to the second block, which sets both to false instead.
                submitSuccess.value = true
                isLoading.value = false
            },
            {
                submitSuccess.value = false
                isLoading.value = false
            }
        )
    }

    /**
     * Uploads the picked images one by one; the last upload sets uploadFinished, which submits the
     * form.
     */
    fun uploadImages() {
        isLoading.value = true
        asyncRequest({ UploadImages(this)() }, { UploadErrorHandler(this)(it) })
    }

    /**
     * Loads the number of feedback replies not yet read into progress.
     */
    fun loadUnreadCount() {
        asyncRequest({
            progress.value = ApiClient.apiService.getUnreadMessageCount().apiData().feedback
        })
    }

}
