package app.menu

import app.base.viewmodel.BaseViewModel
import app.network.ApiClient
import app.ui.text.AppLogger
import app.ad.MoshiHolder
import com.jeremyliao.liveeventbus.LiveEventBus
import com.x1262880469.bpo.App
import com.x1262880469.bpo.model.bean.Ret
import com.x1262880469.bpo.model.bean.Unread
import com.x1262880469.bpo.model.bean.UserInfo
import l0.w.r

class FeedbackViewModel : BaseViewModel() {

    fun refreshUnread() {
        if (r.Y0()) {
            AppLogger.instance.log("RobinT", "FEEDBACK_UNREAD 1")
            asyncRequest({
                val unread = ApiClient.apiService.getUnreadMessageCount().apiData()
                LiveEventBus.get("feedback_unread", Unread::class.java).post(unread)
            })
        } else {
            AppLogger.instance.log("RobinT", "FEEDBACK_UNREAD 0")
            LiveEventBus.get("feedback_unread", Unread::class.java).post(Unread(0, 0, 0))
        }
    }

    fun refreshUserInfo() {
        asyncRequest({
            val userInfo = ApiClient.apiService.getUserInfo().apiData().ret
            r.y1("sp_user_info", App.instance, "userInfo", MoshiHolder.moshi.adapter(UserInfo::class.java).toJson(userInfo))
            LiveEventBus.get("user_info_updated", UserInfo::class.java).post(userInfo)
        })
    }

}
