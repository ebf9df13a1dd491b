// Stand-in for Play services location: the location settings check always succeeds (there is no
// Play services settings dialog to resolve); the device's own location is what
// FusedLocationProviderClient then serves.
package com.google.android.gms.location;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class SettingsClient {

    SettingsClient() {
    }

    public Task<LocationSettingsResponse> checkLocationSettings(LocationSettingsRequest request) {
        // The request is never read, unlike Play services, which checks it against the device's
        // location settings.
        return Tasks.forResult(new LocationSettingsResponse());
    }
}
