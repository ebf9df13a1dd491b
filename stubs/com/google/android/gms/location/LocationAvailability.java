// Stand-in for Play services location: whether the device can give a location now.
package com.google.android.gms.location;

public final class LocationAvailability {

    private final boolean available;

    LocationAvailability(boolean available) {
        this.available = available;
    }

    public boolean isLocationAvailable() {
        return available;
    }
}
