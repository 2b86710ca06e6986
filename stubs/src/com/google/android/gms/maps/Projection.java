/*
 * Plain stand-in for com.google.android.gms.maps.Projection (Google Play services' maps API, which
 * runs only with the Google Play services app and its map renderer, lacking here). It maps between
 * LatLng and the map view's pixels with the Web Mercator projection of the real map (a world of
 * 256 dp at zoom 0, doubling with each zoom level), for the camera and view size it was made with.
 */
package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;

public final class Projection {

    private final double worldSize;
    private final double centerX;
    private final double centerY;
    private final int width;
    private final int height;

    /**
     * Camera tilt and bearing are ignored here, unlike the real projection, which accounts for
     * both.
     */
    Projection(CameraPosition camera, int width, int height, float density) {
        this.worldSize = worldSize(camera.zoom, density);
        this.centerX = worldX(camera.target, worldSize);
        this.centerY = worldY(camera.target, worldSize);
        this.width = width;
        this.height = height;
    }

    static double worldSize(float zoom, float density) {
        return 256.0 * density * Math.pow(2.0, zoom);
    }

    static double worldX(LatLng latLng, double worldSize) {
        return (latLng.longitude + 180.0) / 360.0 * worldSize;
    }

    static double worldY(LatLng latLng, double worldSize) {
        double sin = Math.sin(Math.toRadians(latLng.latitude));
        sin = Math.max(-0.9999, Math.min(0.9999, sin));
        return (0.5 - Math.log((1.0 + sin) / (1.0 - sin)) / (4.0 * Math.PI)) * worldSize;
    }

    static LatLng fromWorld(double x, double y, double worldSize) {
        double yClamped = Math.max(0.0, Math.min(worldSize, y));
        double longitude = Math.max(-180.0, Math.min(180.0, x / worldSize * 360.0 - 180.0));
        double n = Math.PI - 2.0 * Math.PI * yClamped / worldSize;
        double latitude = Math.toDegrees(Math.atan(Math.sinh(n)));
        // 180 itself wraps to -180 in LatLng, so the eastern edge stays just inside
        return new LatLng(latitude, longitude >= 180.0 ? Math.nextDown(180.0) : longitude);
    }

    public Point toScreenLocation(LatLng location) {
        return new Point((int) Math.round(worldX(location, worldSize) - centerX + width / 2.0),
                (int) Math.round(worldY(location, worldSize) - centerY + height / 2.0));
    }

    public LatLng fromScreenLocation(Point point) {
        return fromWorld(centerX - width / 2.0 + point.x, centerY - height / 2.0 + point.y, worldSize);
    }

    public VisibleRegion getVisibleRegion() {
        LatLng southwest = fromWorld(centerX - width / 2.0, centerY + height / 2.0, worldSize);
        LatLng northeast = fromWorld(centerX + width / 2.0, centerY - height / 2.0, worldSize);
        return new VisibleRegion(new LatLngBounds(southwest, northeast));
    }
}
