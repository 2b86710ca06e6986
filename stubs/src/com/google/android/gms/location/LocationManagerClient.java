/*
 * Part of the plain stand-in for Google Play services' location API (an outside library that can't
 * run here without the Google Play services app): the fused location client, which hands on the
 * device location that Android's LocationManager reports. The request's priority picks the
 * provider: GPS first for high accuracy, the network first for balanced or low power, the passive
 * provider for no power.
 */
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Unlike the fused provider of Google Play services, this one draws on a single LocationManager
 * provider rather than blending GPS, Wi-Fi and cell readings, and its last location is the newest
 * last-known fix among the enabled providers.
 */
final class LocationManagerClient implements FusedLocationProviderApi {

    private static final String TAG = "FusedLocation";

    private final Map<LocationListener, android.location.LocationListener> listeners =
            new HashMap<LocationListener, android.location.LocationListener>();

    private static LocationManager locationManager(GoogleApiClient client) {
        return (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
    }

    @Override
    public Location getLastLocation(GoogleApiClient client) {
        LocationManager manager = locationManager(client);
        Location best = null;
        for (String provider : manager.getProviders(true)) {
            try {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            } catch (SecurityException e) {
                Log.w(TAG, "no permission for " + provider);
            }
        }
        return best;
    }

    @Override
    public synchronized void requestLocationUpdates(GoogleApiClient client, LocationRequest request,
            final LocationListener listener) {
        removeLocationUpdates(client, listener);
        LocationManager manager = locationManager(client);
        String provider = pickProvider(manager, request.getPriority());
        if (provider == null) {
            Log.w(TAG, "no location provider enabled");
            return;
        }
        android.location.LocationListener forward = new android.location.LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                listener.onLocationChanged(location);
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        };
        try {
            // Only the request's interval is passed on, with no minimum distance, so its fastest
            // interval, smallest displacement and update count are ignored.
            manager.requestLocationUpdates(provider, request.getInterval(), 0f, forward, Looper.getMainLooper());
            listeners.put(listener, forward);
        } catch (SecurityException e) {
            Log.w(TAG, "no permission for " + provider);
        }
    }

    @Override
    public synchronized void removeLocationUpdates(GoogleApiClient client, LocationListener listener) {
        android.location.LocationListener forward = listeners.remove(listener);
        if (forward != null) {
            locationManager(client).removeUpdates(forward);
        }
    }

    private static String pickProvider(LocationManager manager, int priority) {
        String[] order;
        if (priority == LocationRequest.PRIORITY_HIGH_ACCURACY) {
            order = new String[] {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};
        } else if (priority == LocationRequest.PRIORITY_NO_POWER) {
            order = new String[] {LocationManager.PASSIVE_PROVIDER};
        } else {
            order = new String[] {LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER};
        }
        List<String> enabled = manager.getProviders(true);
        for (String provider : order) {
            if (enabled.contains(provider)) {
                return provider;
            }
        }
        return enabled.contains(LocationManager.PASSIVE_PROVIDER) ? LocationManager.PASSIVE_PROVIDER : null;
    }
}
