// Stand-in for Play services location: how often and how precisely location updates are wanted.
// The interval is passed on to android.location.LocationManager; the priority is kept only.
package com.google.android.gms.location;

public class LocationRequest {

    public static final int PRIORITY_HIGH_ACCURACY = 100;

    private long interval = 3600000;
    private long fastestInterval = 600000;
    private int priority = 102;

    public long getInterval() {
        return interval;
    }

    /**
     * Any value is stored as given, including a negative one. The Play services setter rejects a
     * negative interval with IllegalArgumentException.
     */
    public void setInterval(long millis) {
        this.interval = millis;
    }

    public long getFastestInterval() {
        return fastestInterval;
    }

    public void setFastestInterval(long millis) {
        this.fastestInterval = millis;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }
}
