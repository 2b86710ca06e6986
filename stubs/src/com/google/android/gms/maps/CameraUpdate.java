/*
 * Plain stand-in for com.google.android.gms.maps.CameraUpdate (Google Play services' maps API,
 * which runs only with the Google Play services app and its map renderer, lacking here). It holds
 * the change that CameraUpdateFactory made: a whole position, or a new target and/or zoom.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {

    private final CameraPosition position;
    private final LatLng target;
    private final float zoom;

    CameraUpdate(CameraPosition position, LatLng target, float zoom) {
        this.position = position;
        this.target = target;
        this.zoom = zoom;
    }

    /** The camera after this update is applied to the current one. */
    CameraPosition apply(CameraPosition current) {
        if (position != null) {
            return position;
        }
        return new CameraPosition(target != null ? target : current.target,
                Float.isNaN(zoom) ? current.zoom : zoom, current.tilt, current.bearing);
    }
}
