/*
 * Deletes the comments the user selected: it joins their pingIds into one comma-separated string,
 * sends a single delete request, then drops those comments from commentList on success.
 */
package app.mycomment.list

import com.x1262880469.bpo.model.bean.MyComment
import com.x1262880469.bpo.ui.mycomment.MyCommentActivity
import app.network.ApiClient

class DeleteSelectedAction(
    private val activity: MyCommentActivity,
    private val selectedComments: ArrayList<MyComment>
) : () -> Unit {
    override fun invoke() {
        activity.viewModel.run {
            val list = selectedComments
            loading.value = true
            // Example: pingIds 3, 7 and 9 give "3,7,9"; the index check keeps a comma from
            // following the last id.
            val pingIds = buildString {
                list.forEachIndexed { index, myComment ->
                    append(myComment.pingId)
                    if (index != list.lastIndex) append(",")
                }
            }
            asyncRequest({
                ApiClient.apiService.deleteComments(pingIds).apiData()
                // The current list is updated in place and posted again
                val newList = commentList.value ?: arrayListOf()
                // remove matches by MyComment equality and takes out one match per selected
                // comment.
                list.forEach { newList.remove(it) }
                commentList.value = newList
                loading.value = false
                showContent.value = true
                // Load state is refreshed only once no comments remain.
                if (newList.isEmpty()) updateLoadState()
            }, {
                loading.value = false
            }, showErrorToast = false)
        }
    }
}
