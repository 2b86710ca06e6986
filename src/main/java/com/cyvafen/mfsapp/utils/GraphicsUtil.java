package com.cyvafen.mfsapp.utils;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;

import com.cyvafen.mfsapp.app.MfsApp;

import java.io.IOException;
import java.io.InputStream;

/**
 * Bitmap helpers for photos picked from the gallery or taken with the camera.
 */
public class GraphicsUtil {

    /** Longest side, in pixels, of a photo loaded for display. */
    private static final int MAX_SIDE = 1024;

    /**
     * Decodes the image that a picker result points to (the Uri from the result intent), scaled
     * down by a power of two until its longest side fits MAX_SIDE. Returns null when the image
     * cannot be opened or decoded.
     */
    public static Bitmap getUriFromIntent(Uri uri) {
        if (uri == null) {
            return null;
        }
        ContentResolver resolver = MfsApp.getInstance().getContentResolver();
        try {
            // First pass reads only the bounds, to pick the sample size.
            BitmapFactory.Options options = new BitmapFactory.Options();
            // With inJustDecodeBounds the decode returns no bitmap, only outWidth and outHeight;
            // the stream is used up, hence the second open below.
            options.inJustDecodeBounds = true;
            InputStream bounds = resolver.openInputStream(uri);
            try {
                BitmapFactory.decodeStream(bounds, null, options);
            } finally {
                bounds.close();
            }

            int sampleSize = 1;
            // When the bounds pass fails, both sizes are -1, the loop does not run and the sample
            // size stays 1.
            int longest = Math.max(options.outWidth, options.outHeight);
            // E.g. a 4000-pixel side: 4000/1 and 4000/2 exceed 1024, 4000/4 = 1000 does not, so
            // the sample size is 4.
            while (longest / sampleSize > MAX_SIDE) {
                sampleSize *= 2;
            }

            // Fresh options, so inJustDecodeBounds is false again and real pixels are decoded.
            options = new BitmapFactory.Options();
            options.inSampleSize = sampleSize;
            InputStream pixels = resolver.openInputStream(uri);
            try {
                return BitmapFactory.decodeStream(pixels, null, options);
            } finally {
                pixels.close();
            }
        } catch (IOException e) {
            Logger.error("Can't read image " + uri, e);
        } catch (SecurityException e) {
            Logger.error("No permission to read image " + uri, e);
        }
        return null;
    }

    /**
     * Turns a bitmap clockwise by an EXIF orientation in degrees (90, 180 or 270, as Exif reports
     * it). Any other value, and a null bitmap, give the bitmap back unchanged.
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, int degrees) {
        // Any multiple of 90 that is not a multiple of 360 rotates: 450 acts as 90, and -90 turns
        // anticlockwise.
        if (bitmap == null || degrees % 360 == 0 || degrees % 90 != 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        // createBitmap may return its input unchanged; only a new bitmap lets the input be
        // recycled. Callers must not use the bitmap they passed in afterwards.
        if (rotated != bitmap) {
            bitmap.recycle();
        }
        return rotated;
    }
}
