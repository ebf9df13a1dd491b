/*
 * State for loadNextPageWithAd: the last loaded page number (0 before any), the latest page with
 * any ad appended, and loadJob.
 */
package app.ui.play.loadnextad

import androidx.lifecycle.MutableLiveData
import app.base.viewmodel.BaseViewModel
import kotlinx.coroutines.Job
import com.x1262880469.bpo.model.bean.PageVideos

class LoadVideosWithAdViewModel : BaseViewModel() {
    var loadJob: Job? = null
    val pageVideos = MutableLiveData<PageVideos>()

    var page: Int = 0
}
