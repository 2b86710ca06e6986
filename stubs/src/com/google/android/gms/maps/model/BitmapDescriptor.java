/*
 * Plain stand-in for com.google.android.gms.maps.model.BitmapDescriptor (Google Play services' maps
 * API, which runs only with the Google Play services app and its map renderer, lacking here). It
 * holds either a default marker's hue or a bitmap, which the map stand-in's view draws.
 */
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

/**
 * The real BitmapDescriptor has no public getters.
 */
public final class BitmapDescriptor {

    private final float hue;
    private final Bitmap bitmap;

    BitmapDescriptor(float hue, Bitmap bitmap) {
        this.hue = hue;
        this.bitmap = bitmap;
    }

    /** The default marker's hue in degrees; used when there is no bitmap. */
    public float getHue() {
        return hue;
    }

    /** The icon's bitmap, or null for a default marker. */
    public Bitmap getBitmap() {
        return bitmap;
    }
}
