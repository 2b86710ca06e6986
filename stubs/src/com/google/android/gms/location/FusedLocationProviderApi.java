/*
 * Plain stand-in for com.google.android.gms.location.FusedLocationProviderApi (Google Play
 * services' location API), an outside library that can't run here without the Google Play services
 * app. Only the members the app calls, under the real API's names; the real request and remove
 * methods return a PendingResult that the app does not use, here they return nothing.
 */
package com.google.android.gms.location;

import android.location.Location;

import com.google.android.gms.common.api.GoogleApiClient;

public interface FusedLocationProviderApi {

    Location getLastLocation(GoogleApiClient client);

    void requestLocationUpdates(GoogleApiClient client, LocationRequest request, LocationListener listener);

    void removeLocationUpdates(GoogleApiClient client, LocationListener listener);
}
