/*
 * Holds the comment list screen's LiveData and loads a page of comments from the server at the
 * base class's pageIndex; a load-more page is appended to the current list, and any other
 * non-empty page replaces it.
 */
package app.mycomment.list

import androidx.lifecycle.MutableLiveData
import com.x1262880469.bpo.model.bean.MyComment
import app.base.viewmodel.BaseViewModel
import app.network.ApiClient

class MyCommentViewModel : BaseViewModel() {
    val loading = MutableLiveData<Boolean>()
    val showContent = MutableLiveData<Boolean>()
    var commentList = MutableLiveData<MutableList<MyComment>>()

    fun loadComments(isRefresh: Boolean, isLoadMore: Boolean) {
        asyncRequest({
            ApiClient.apiService.getMyCommentList(pageIndex).apiData().let {
                // An empty page leaves commentList as it is and only updates the load state with
                // both flags.
                if (it.data.isEmpty()) {
                    updateLoadState(isLoadMore, isRefresh)
                } else {
                    if (isLoadMore) {
                        val newList = commentList.value ?: arrayListOf()
                        newList.addAll(it.data)
                        commentList.value = newList
                    } else {
                        commentList.value = it.data
                    }
                }
            }
        }, isRefresh = isRefresh, isLoadMore = isLoadMore)
    }
}
