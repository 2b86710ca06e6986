/*
 * Plain stand-in for com.google.android.gms.maps.model.VisibleRegion (Google Play services' maps
 * API, which runs only with the Google Play services app and its map renderer, lacking here). The
 * map stand-in draws flat, so the region is its bounds.
 */
package com.google.android.gms.maps.model;

public final class VisibleRegion {

    /**
     * Only the bounds, unlike Play services, whose region also has four corner points.
     */
    public final LatLngBounds latLngBounds;

    public VisibleRegion(LatLngBounds latLngBounds) {
        this.latLngBounds = latLngBounds;
    }
}
