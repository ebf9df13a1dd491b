// Stand-in for Play services location (it needs Play services): the clients that serve the
// device's own location from android.location.LocationManager.
package com.google.android.gms.location;

import android.app.Activity;
import android.content.Context;

public final class LocationServices {

    private LocationServices() {
    }

    public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return new FusedLocationProviderClient(context);
    }

    public static SettingsClient getSettingsClient(Activity activity) {
        return new SettingsClient();
    }
}
