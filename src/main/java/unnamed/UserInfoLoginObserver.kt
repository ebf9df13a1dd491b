/*
 * Submits report tasks to SafeRunner when observed values change. Variant 0 watches a login flag:
 * on true it parses the stored user info JSON with Moshi and submits a UserInfoUpdateTask carrying
 * a user id and a login type name; on false it submits UserInfoReset. Variant 1 turns each
 * LocationInfo into a LocationUpdateTask.
 */
package unnamed

import androidx.lifecycle.Observer

import com.x1262880469.bpo.App
import com.x1262880469.bpo.model.bean.UserInfo

import java.util.ArrayList

import app.ad.MoshiHolder
import app.location.LocationInfo
import app.report.init.LocationUpdateTask
import app.report.init.SafeRunner
import app.report.init.UserInfoReset
import app.report.init.UserInfoUpdateTask
import l0.w.r

class UserInfoLoginObserver<T>(@JvmField val variant: Int) : Observer<T> {

    override fun onChanged(t: T) {
        when (variant) {
            0 -> {
                if (t as Boolean) {
                    val userInfo =
                        r.A0("sp_user_info", App.instance, "userInfo", "")
                    // An empty stored string and malformed JSON both yield a null info instead of
                    // an exception.
                    val info = if (userInfo.isNotEmpty()) {
                        try {
                            MoshiHolder.moshi.adapter(UserInfo::class.java).fromJson(userInfo)
                        } catch (e: Exception) {
                            null
                        }
                    } else null
                    val userId = r.p2(info?.id)

                    val thirdUserInfo =
                        r.A0("sp_user_info",
                            App.instance,
                            "userInfo",
                            "")
                    // Reads the same file and key as above, and parses the result with the same
                    // empty-string and exception handling.
                    val user = if (thirdUserInfo.isNotEmpty()) {
                        try {
                            MoshiHolder.moshi.adapter(UserInfo::class.java).fromJson(thirdUserInfo)
                        } catch (e: Exception) {
                            null
                        }
                    } else null

                    // Maps loginType to a name: 1 gives "facebook". A missing user or loginType
                    // gives an empty string, and any code outside 0 to 2 gives "default".
                    val uid = when (user?.loginType) {
                        null -> {
                            ""
                        }
                        0 -> {
                            "phone"
                        }
                        1 -> {
                            "facebook"
                        }
                        2 -> {
                            "twitter"
                        }
                        else -> {
                            "default"
                        }
                    }
                    // The remaining arguments are fixed: "0", an empty string and a new empty
                    // list.
                    SafeRunner.submit(UserInfoUpdateTask(userId, uid, "0", "", ArrayList()))
                } else {
                    SafeRunner.submit(UserInfoReset)
                }
            }
            1 -> {
                // Each location field is passed across in order, with nothing checked or
                // converted.
                val location = t as LocationInfo
                SafeRunner.submit(LocationUpdateTask(location.country,
                    location.province,
                    location.city,
                    location.district,
                    location.street,
                    location.longitude,
                    location.latitude))
            }
            else -> throw NullPointerException()
        }
    }
}
