/*
 * Fetches the area list into the view model, then clears submitting; a throwing request skips that
 * reset.
 */
package app.ui.edit.personal

import app.network.ApiClient

class LoadAreasCoroutine(
    private val viewModel: ProfileViewModel,
) : suspend () -> Unit {
    override suspend fun invoke() {
        viewModel.areas.value = ApiClient.apiService.getAreas().apiData()
        viewModel.submitting.value = false
    }
}
