/*
 * Plain stand-in for com.google.android.gms.location.LocationServices (Google Play services'
 * location API), an outside library that can't run here without the Google Play services app. Its
 * FusedLocationApi hands on the device location that Android's LocationManager reports.
 */
package com.google.android.gms.location;

import com.google.android.gms.common.api.Api;

public class LocationServices {

    public static final Api<Api.ApiOptions.NoOptions> API = new Api<Api.ApiOptions.NoOptions>("LocationServices.API");

    public static final FusedLocationProviderApi FusedLocationApi = new LocationManagerClient();

    private LocationServices() {
    }
}
