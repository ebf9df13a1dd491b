/*
 * After a passed location-settings check, starts location fetching and then calls the activity's
 * onGranted callback if it is set.
 */
package app.location

import com.google.android.gms.location.LocationSettingsResponse
import com.google.android.gms.tasks.OnSuccessListener
import com.x1262880469.bpo.thirdsdk.location.LocationActivity

class LocationSettingsSuccessListener(
    private val activity: LocationActivity
) : OnSuccessListener<LocationSettingsResponse> {
    override fun onSuccess(locationSettingsResponse: LocationSettingsResponse?) {
        // Updates are requested before onGranted runs, so the callback fires with the location
        // request already in progress.
        LocationFetcher.requestLocation()
        activity.onGranted?.invoke()
    }
}
