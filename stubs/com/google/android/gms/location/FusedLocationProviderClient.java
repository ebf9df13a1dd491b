// Stand-in for Play services location's fused provider, serving the device's own location from
// android.location.LocationManager. requestLocationUpdates first reports (on the given looper)
// whether a location is available and the newest last-known fix of the enabled providers, if there
// is one, then every fix those providers deliver, until removeLocationUpdates. With no
// LocationManager, no enabled provider, no fix or no permission, only "not available" is reported
// and no result ever comes, so the caller's own timeout decides.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FusedLocationProviderClient {

    private final Context context;
    private final Map<LocationCallback, LocationListener> listeners = new HashMap<>();

    FusedLocationProviderClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public Task<Void> requestLocationUpdates(LocationRequest request, final LocationCallback callback, Looper looper) {
        // A null looper means the main looper here. The Play services client instead calls back on
        // the calling thread's looper.
        if (looper == null) {
            looper = Looper.getMainLooper();
        }
        final LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        final LocationListener listener = location -> callback.onLocationResult(new LocationResult(Collections.singletonList(location)));
        removeLocationUpdates(callback);
        listeners.put(callback, listener);
        List<String> providers = manager == null ? Collections.<String>emptyList() : manager.getProviders(true);
        Location last = null;
        for (String provider : providers) {
            try {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (last == null || location.getTime() > last.getTime())) {
                    last = location;
                }
                // Only the interval reaches LocationManager, with no minimum distance. The
                // request's priority and fastest interval are ignored, although the fused provider
                // uses them to choose sources and cap the update rate.
                manager.requestLocationUpdates(provider, request.getInterval(), 0f, listener, looper);
            } catch (SecurityException | IllegalArgumentException e) {
                // No permission for this provider, or it went away: it gives nothing.
            }
        }
        final Location lastKnown = last;
        new Handler(looper).post(() -> {
            if (listeners.get(callback) != listener) {
                return;
            }
            callback.onLocationAvailability(new LocationAvailability(lastKnown != null));
            if (lastKnown != null) {
                callback.onLocationResult(new LocationResult(Collections.singletonList(lastKnown)));
            }
        });
        return Tasks.forResult(null);
    }

    public Task<Void> removeLocationUpdates(LocationCallback callback) {
        LocationListener listener = listeners.remove(callback);
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (listener != null && manager != null) {
            manager.removeUpdates(listener);
        }
        return Tasks.forResult(null);
    }
}
