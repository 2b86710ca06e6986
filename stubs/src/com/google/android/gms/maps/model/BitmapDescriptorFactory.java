/*
 * Plain stand-in for com.google.android.gms.maps.model.BitmapDescriptorFactory (Google Play
 * services' maps API, which runs only with the Google Play services app and its map renderer,
 * lacking here). Only the members the app uses, under the real API's names and values.
 */
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptorFactory {

    public static final float HUE_RED = 0.0f;
    public static final float HUE_GREEN = 120.0f;

    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor defaultMarker(float hue) {
        if (hue < 0.0f || hue >= 360.0f) {
            throw new IllegalArgumentException("hue must be in [0, 360): " + hue);
        }
        return new BitmapDescriptor(hue, null);
    }

    public static BitmapDescriptor fromBitmap(Bitmap image) {
        return new BitmapDescriptor(HUE_RED, image);
    }
}
