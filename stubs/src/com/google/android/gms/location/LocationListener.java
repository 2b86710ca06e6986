/*
 * Plain stand-in for com.google.android.gms.location.LocationListener (Google Play services'
 * location API), an outside library that can't run here without the Google Play services app.
 */
package com.google.android.gms.location;

import android.location.Location;

public interface LocationListener {
    void onLocationChanged(Location location);
}
