package app.detail.imageset

import androidx.lifecycle.MutableLiveData
import app.base.viewmodel.BaseViewModel
import com.x1262880469.bpo.model.bean.News

/**
 * Holds the recommended News list for an image set.
 */
class ImageSetRecommendViewModel : BaseViewModel() {

    // 推荐列表
    val recommendList = MutableLiveData<List<News>>()
}
