/*
 * Handles a failed location-settings check for a LocationActivity. A resolvable failure starts the
 * system resolution dialog, and any other failure, or one while starting that dialog, calls
 * onDenied if it is set.
 */
package app.location

import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.tasks.OnFailureListener
import com.x1262880469.bpo.thirdsdk.location.LocationActivity

class LocationSettingsFailureListener(
    private val activity: LocationActivity
) : OnFailureListener {
    override fun onFailure(exception: Exception) {
        when (exception) {
            is ResolvableApiException -> {
                try {
                    // The outcome comes back to activity under request code 2457.
                    exception.startResolutionForResult(activity, 2457)
                } catch (sendEx: Exception) {
                    activity.onDenied?.invoke()
                }
            }
            else -> {
                activity.onDenied?.invoke()
            }
        }
    }
}
