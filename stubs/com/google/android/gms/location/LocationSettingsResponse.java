// Stand-in for Play services location: the result of a settings check, which always succeeds.
package com.google.android.gms.location;

public class LocationSettingsResponse {

    LocationSettingsResponse() {
    }
}
