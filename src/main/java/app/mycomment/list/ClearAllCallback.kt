/*
 * Runs a delete request through the activity's view model when invoked; success empties
 * commentList and refreshes the load state, while failure only clears the loading flag, with no
 * error toast.
 */
package app.mycomment.list

import com.x1262880469.bpo.ui.mycomment.MyCommentActivity
import app.network.ApiClient

class ClearAllCallback(
    private val activity: MyCommentActivity
) : () -> Unit {
    override fun invoke() {
        activity.viewModel.run {
            loading.value = true
            asyncRequest({
                // An empty id list clears all comments
                ApiClient.apiService.deleteComments("").apiData()
                commentList.value = arrayListOf()
                loading.value = false
                showContent.value = true
                updateLoadState()
            }, {
                loading.value = false
            }, showErrorToast = false)
        }
    }
}
