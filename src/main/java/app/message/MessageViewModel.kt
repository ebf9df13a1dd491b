/*
 * Loads message pages through asyncRequest and publishes them as LiveData. Each non-empty page is
 * reported read in its own coroutine. Load-more appends the page to the current list; otherwise
 * the page replaces it.
 */
package app.message

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.base.viewmodel.BaseViewModel
import app.network.ApiClient
import com.x1262880469.bpo.model.bean.Message
import kotlinx.coroutines.launch

class MessageViewModel : BaseViewModel() {

    var messageList = MutableLiveData<ArrayList<Message>>()

    fun loadMessages(isRefresh: Boolean, isLoadMore: Boolean) {
        asyncRequest(block = {
            val list = ApiClient.apiService.getMessageList(pageIndex).apiData()
            if (list.isEmpty()) {
                // An empty page publishes nothing, and updateLoadState gets the flags instead.
                updateLoadState(isLoadMore, isRefresh)
                return@asyncRequest
            }
            // Report the fetched messages as read without blocking the list update
            viewModelScope.launch {
                readMessagesFlow(this@MessageViewModel, list)
            }
            if (isLoadMore) {
                // With no current list, an empty one is started so that the first appended page
                // still publishes.
                val data = messageList.value ?: arrayListOf()
                data.addAll(list)
                messageList.value = data
                return@asyncRequest
            }
            messageList.value = ArrayList(list)
        }, isRefresh = isRefresh, isLoadMore = isLoadMore)
    }
}
