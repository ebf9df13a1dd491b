/*
 * Image item for the feedback posting grid; url and online describe a picture, and add marks the
 * add-button cell that itemType reports.
 */
package app.feedback

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * 意見反饋發佈介面的圖片類
 */
data class FeedbackImage(
  val url: String = "",
  val online: Boolean = false,
  val add: Boolean = false
) : MultiItemEntity {

  override val itemType: Int get() {

    // 添加按钮为 2，普通图片为 1
    return if (add) 2 else 1
  }

  override fun toString(): String {

    return "FeedbackImg(url=$url, online=$online, add=$add)"
  }

  companion object
}
