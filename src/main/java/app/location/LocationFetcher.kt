/*
 * Obtains one device location and turns it into country-selection and address events.
 * requestLocation loads the saved country into LanguageHelper.savedCountry. It sets a 3-second
 * timeout only when no country is saved, then starts high-accuracy updates on the main looper. The
 * first result cancels the timeout, stops updates and reverse-geocodes the point. A recognised
 * country code is auto-selected, otherwise the country dialog is requested, and a LocationInfo is
 * posted on obtain_location. If geocoding fails, the coordinates are still posted with empty
 * address fields.
 */
package app.location

import android.os.Handler
import android.os.Looper
import android.util.Log
import app.language.LanguageHelper
import app.ui.text.AppLogger
import l0.w.r
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationAvailability
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.jeremyliao.liveeventbus.LiveEventBus
import com.x1262880469.bpo.App
import android.location.Geocoder
import java.util.Locale

object LocationFetcher {
    private val locationClient: FusedLocationProviderClient =
        LocationServices.getFusedLocationProviderClient(App.instance)

    /**
     * Updates every 2000 ms are requested, but the callback removes itself after the first fix.
     */
    val locationRequest = LocationRequest().apply {
        interval = 2000 // 期望的时间间隔（毫秒）
        fastestInterval = 2000 // 最快的时间间隔（毫秒）
        priority = LocationRequest.PRIORITY_HIGH_ACCURACY // 请求精确定位
    }

    /**
     * The no-argument Handler binds to the looper of the thread that first touches
     * LocationFetcher, so that thread must have a looper.
     */
    private val handler = Handler()

    /**
     * Runs only if no location callback arrives within 3000 ms of requestLocation while no country
     * is saved.
     */
    private val timeoutRunnable = Runnable {
        LiveEventBus.get("on_show_country_dialog", Boolean::class.javaObjectType).post(true)
        AppLogger.e("TraceLog","定位超时展示弹窗")
    }

    // 定义位置回调
    private val locationCallback = object : LocationCallback() {


        override fun onLocationResult(locationResult: LocationResult?) {
            // The timeout is cancelled on any callback, even when locationResult is null.
            handler.removeCallbacks(timeoutRunnable)
            locationResult?.let {
                it.lastLocation?.let { location ->
                    val latitude = location.latitude
                    val longitude = location.longitude
                    // 在这里处理新的位置数据
                    locationClient.removeLocationUpdates(this)
                    try {
                        // At most one address is requested, with names in Chinese; an empty result
                        // makes address[0] throw, which sends control to the catch branch.
                        val address = Geocoder(App.instance, Locale.CHINESE).getFromLocation(latitude, longitude, 1)
                        val add = address[0]
                        // 0 表示尚未从本地读取，-1 表示还没有保存过国家
                        var currentCountry = LanguageHelper.savedCountry
                        if (currentCountry == 0) {
                            currentCountry = r.A0("app_language", App.instance, "save_country", -1)
                            LanguageHelper.savedCountry = currentCountry
                        }
                        // A country is chosen automatically only when none is saved yet.
                        if (currentCountry == -1) {
                            // Example: countryCode KZ posts 2 on on_country_selected; any code
                            // other than UZ or KZ shows the dialog instead.
                            val autoCountry = when (add.countryCode) {
                                "UZ" -> 1
                                "KZ" -> 2
                                else -> null
                            }
                            if (autoCountry != null) {
                                LiveEventBus.get("on_country_selected", Int::class.javaObjectType).post(autoCountry)
                            } else {
                                LiveEventBus.get("on_show_country_dialog", Boolean::class.javaObjectType).post(true)
                            }
                        }

                        AppLogger.b("TraceLog","address:$add")
                        // countryName, adminArea, locality, subLocality and featureName fill
                        // country, province, city, district and street in that order.
                        val user = LocationInfo(add.countryName,add.adminArea,add.locality,add.subLocality,add.featureName,latitude.toString(),longitude.toString())
                        LiveEventBus.get("obtain_location", LocationInfo::class.java).post(user)
                    } catch (_:Exception){
                        Log.d("LocationFetcher", "位置经纬度解析失败")
                        var currentCountry = LanguageHelper.savedCountry
                        if (currentCountry == 0) {
                            currentCountry = r.A0("app_language", App.instance, "save_country", -1)
                            LanguageHelper.savedCountry = currentCountry
                        }
                        if (currentCountry == -1) {
                            LiveEventBus.get("on_show_country_dialog", Boolean::class.javaObjectType).post(true)
                        }
                        val user = LocationInfo("", "", "", "", "", latitude.toString(), longitude.toString())
                        LiveEventBus.get("obtain_location", LocationInfo::class.java).post(user)
                    }


                }
            }
        }

        // Availability changes are only logged and do not affect the timeout or the result.
        override fun onLocationAvailability(locationAvailability: LocationAvailability?) {
            super.onLocationAvailability(locationAvailability)
            Log.d("LocationFetcher", "address:${locationAvailability?.isLocationAvailable}")
        }
    }

    fun requestLocation() {
        var currentCountry = LanguageHelper.savedCountry
        // When savedCountry is 0, it is replaced by r.A0's result and cached, so later calls skip
        // that call.
        if (currentCountry == 0) {
            currentCountry = r.A0("app_language", App.instance, "save_country", -1)
            LanguageHelper.savedCountry = currentCountry
        }
        if (currentCountry == -1) {
            // With a country already saved, no timeout is set and no dialog is shown from here.
            handler.postDelayed(timeoutRunnable,3000)
        }
        AppLogger.e("TraceLog","address：start")
        // Callbacks run on the main looper, the same thread that receives the posted events.
        locationClient.requestLocationUpdates(locationRequest, locationCallback, Looper.getMainLooper())
    }
}
