/*
 * Builds a comma-joined id string from the messages and sends it to the read-messages endpoint.
 */
package app.message

import app.network.ApiClient
import com.x1262880469.bpo.model.bean.Message

suspend fun readMessagesFlow(viewModel: MessageViewModel, list: List<Message>) {
    // Comma-separated list of message ids
    val strBuilder = StringBuilder()
    // Commas go only between items: ids 3, 7 and 9 give "3,7,9", and a single message gives no
    // comma.
    list.forEachIndexed { index, msg ->
        strBuilder.append(msg.id)
        if (index != list.lastIndex) {
            strBuilder.append(",")
        }
    }
    val ids = strBuilder.toString()
    ApiClient.apiService.readMessages(ids)
}
