// Stand-in for Play services' GoogleApiAvailability (play-services-base): this build has no Play
// services, and the location stand-ins (com.google.android.gms.location) serve the device's own
// location instead, so they always count as available.
package com.google.android.gms.common;

import android.content.Context;

public class GoogleApiAvailability {

    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

    public static GoogleApiAvailability getInstance() {
        return INSTANCE;
    }

    public int isGooglePlayServicesAvailable(Context context) {
        // This always returns SUCCESS. The Play services version checks the installed Play
        // services and can return other codes, such as SERVICE_MISSING.
        return ConnectionResult.SUCCESS;
    }
}
