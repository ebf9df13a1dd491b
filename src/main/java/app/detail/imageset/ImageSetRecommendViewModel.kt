/*
 * Holds the recommended news for an image set. It starts the load through BaseViewModel's
 * asyncRequest, which runs a new LoadImageSetRecommendAction.
 */
package app.detail.imageset

import androidx.lifecycle.MutableLiveData
import app.base.viewmodel.BaseViewModel
import com.x1262880469.bpo.model.bean.News

class ImageSetRecommendViewModel : BaseViewModel() {

    // 推荐列表
    val recommendList = MutableLiveData<List<News>>()

    /**
     * 加载图集推荐列表；页面状态随请求切换（加载中/成功/失败）
     */
    fun loadRecommendList(imageSetId: String) {
        asyncRequest(LoadImageSetRecommendAction(this, imageSetId)::invoke)
    }
}
