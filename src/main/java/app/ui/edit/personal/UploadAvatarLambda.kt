/*
 * Uploads a cropped avatar: a File is prepared off the caller's context and sent as a multipart
 * form, and the returned ret value becomes the user's img, which is saved through r.y1 and posted
 * on user_info_updated.
 */
package app.ui.edit.personal

import android.net.Uri
import com.jeremyliao.liveeventbus.LiveEventBus
import com.x1262880469.bpo.App
import com.x1262880469.bpo.model.bean.UserInfo
import app.ad.MoshiHolder
import app.network.ApiClient
import common.util.AppUtils
import l0.w.r
import kotlinx.coroutines.Dispatchers
import java.io.File
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

/**
 * 上传头像
 */
class UploadAvatarLambda(
  private val viewModel: ProfileViewModel,
  private val uri: Uri
) : suspend () -> Unit {

  override suspend fun invoke() {

    // The file is produced on the dispatcher passed to runOn, off the calling context.
    val file = AppUtils.runOn<File>(Dispatchers.IO) { AvatarSaveCoroutine(uri).invoke(this) }
    val requestBody = file.asRequestBody("image/*".toMediaTypeOrNull())
    // Builds a single form part named image that carries the file's own name.
    val part = MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart(
      "image",
      file.name,
      requestBody
    ).build()
    // apiData() gives the upload result, and its ret field is stored below as the new img.
    val upload = ApiClient.apiService.uploadAvatar(part).apiData()
    val key = upload.ret
    val userJsonStr =
      r.A0(
        "sp_user_info",
        App.instance,
        "userInfo", ""
      )
    // An empty or unparsable string gives null, which the !! below turns into an exception.
    val userInfo = if (userJsonStr.isNotEmpty()) {
      try {
        MoshiHolder.moshi.adapter(UserInfo::class.java).fromJson(userJsonStr)
      } catch (e: Exception) {
        null
      }
    } else {
      null
    }
    userInfo!!.img = key
    r.y1(
      "sp_user_info",
      App.instance,
      "userInfo",
      MoshiHolder.moshi.adapter(UserInfo::class.java).toJson(userInfo)
    )
    LiveEventBus.get("user_info_updated", UserInfo::class.java).post(userInfo)
    // This line runs only when every step above has succeeded.
    viewModel.loading.value = false
  }
}
