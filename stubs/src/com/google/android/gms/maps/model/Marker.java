/*
 * Plain stand-in for com.google.android.gms.maps.model.Marker (Google Play services' maps API,
 * which runs only with the Google Play services app and its map renderer, lacking here). Only the
 * members the app and the map stand-in use, under the real API's names. As the real constructor
 * takes the map's delegate, this one takes the map (Host) that shows its info window.
 */
package com.google.android.gms.maps.model;

public final class Marker {

    /** The map that holds the marker and shows its info window. */
    public interface Host {
        void showInfoWindow(Marker marker);

        void hideInfoWindow(Marker marker);
    }

    private final Host host;
    private final LatLng position;
    private final String title;
    private final String snippet;

    public Marker(Host host, MarkerOptions options) {
        this.host = host;
        this.position = options.getPosition();
        this.title = options.getTitle();
        this.snippet = options.getSnippet();
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    public void showInfoWindow() {
        host.showInfoWindow(this);
    }

    public void hideInfoWindow() {
        host.hideInfoWindow(this);
    }
}
