package com.cyvafen.mfsapp.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

import java.io.IOException;
import java.io.InputStream;

/**
 * Static helpers that decode, downsample, scale and circle-crop bitmaps.
 */
public class BitmapUtils {

    /**
     * returns A bitmap
     *
     *
     * @param bitmap  the source bitmap to process
     * @param radius  the radius of the final bitmap
     * @param mask    the mask color to apply to final output
     * @return final cropped bitmap
     */
    public static Bitmap getRoundedBitmap(Bitmap bitmap, int radius, int mask) {
        int diameter = radius * 2;
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        //Create the output bitmap
        Bitmap output = Bitmap.createBitmap(diameter, diameter, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();


        //create Rectangles to draw and crop image
        Rect src = new Rect((width / 2) - radius, (height / 2) - radius, (width / 2) + radius, (height / 2) + radius);
        // Dest is also built from edges, centered on the output with the same size as src.
        Rect dest = new Rect(radius - (src.width() / 2), radius - (src.height() / 2), radius + (src.width() / 2), radius + (src.height() / 2));

        //create circular crop region and draw image in the required region
        paint.setAntiAlias(true);
        // Clears the output to fully transparent so only the circle drawn next has alpha.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(mask);
        canvas.drawCircle(diameter / 2, diameter / 2, radius, paint);
        // SRC_IN keeps bitmap pixels only where the circle already has alpha, which does the round
        // crop; it must be set after the circle is drawn.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, src, dest, paint);
        return output;
    }

    /**
     * returns A bitmap
     *
     *
     * @param inputstream  the source input stream
     * @param radius  the radius of the final bitmap
     * @param mask    the mask color to apply to final output
     * @return final cropped bitmap
     */
    public static Bitmap getRoundedBitmap(InputStream inputstream, int radius, int mask) {
        // Returns null when the stream cannot be decoded; the decoded source is recycled because
        // only the cropped copy is returned.
        Bitmap bitmap = null;
        bitmap = BitmapFactory.decodeStream(inputstream);
        Bitmap params = null;
        if (bitmap != null) {
            params = getRoundedBitmap(bitmap, radius, mask);
            bitmap.recycle();
        }
        return params;
    }

    /**
     * returns A bitmap
     *
     *
     * @param inputstream  the source input stream
     * @param width   the width to scale the decoded bitmap to
     * @param height  the height to scale the decoded bitmap to
     * @param radius  the radius of the final bitmap
     * @param mask    the mask color to apply to final output
     * @return final cropped bitmap
     */
    public static Bitmap getRoundedBitmap(InputStream inputstream, int width, int height, int radius, int mask) {
        // Same as the stream overload, but the stream is first decoded downsampled and scaled to
        // width by height.
        Bitmap bitmap = null;
        bitmap = decodeSampledBitmap(inputstream, width, height);
        Bitmap params = null;
        if (bitmap != null) {
            params = getRoundedBitmap(bitmap, radius, mask);
            bitmap.recycle();
        }
        return params;
    }

    /**
     * returns A bitmap, decoded with a sample size and scaled
     * to the specified width and height
     *
     * @param inputstream  the source input stream
     * @param width   the width of the bitmap
     * @param height  the height of final bitmap
     * @return final scaled bitmap
     */
    public static Bitmap decodeSampledBitmap(InputStream inputstream, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // First pass reads only the image bounds, so no pixel memory is allocated.
        options.inJustDecodeBounds = true;
        try {
            //must mark the point to reset the streams
            inputstream.mark(Integer.MAX_VALUE);

            BitmapFactory.decodeStream(inputstream, null, options);
            options.inSampleSize = calculateInSampleSize(options, width, height);
            options.inJustDecodeBounds = false;

            //reset the stream to its previous position
            inputstream.reset();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // If the reset failed, this second decode starts mid-stream and may return null, which
        // createScaledBitmap would reject.
        Bitmap bitmap = BitmapFactory.decodeStream(inputstream, null, options);
        // Scale to the requested dimensions
        Bitmap scaledbitmap = Bitmap.createScaledBitmap(bitmap, width, height, false);
        // Only the scaled copy is kept; createScaledBitmap can return the same object when sizes
        // already match.
        if (scaledbitmap != bitmap) {
            bitmap.recycle();
        }
        return scaledbitmap;
    }

    /**
     * returns A bitmap, decoded with a sample size and scaled
     * to the specified width and height
     *
     * @param res          the resources to load bitmap from
     * @param resId        the bitmap resource id
     * @param reqWidth  the width of final bitmap
     * @param reqHeight    the height of final bitmap
     * @return final scaled bitmap
     */
    public static Bitmap decodeSampledBitmap(Resources res, int resId, int reqWidth, int reqHeight) {

        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, resId, options);

        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        // Decodes at the reduced sample size before exact scaling, to keep peak memory low.
        Bitmap bitmap = BitmapFactory.decodeResource(res, resId, options);
        // Scale to the requested dimensions
        Bitmap scaledbitmap = Bitmap.createScaledBitmap(bitmap, reqWidth, reqHeight, false);
        if (scaledbitmap != bitmap) {
            bitmap.recycle();
        }
        return scaledbitmap;
    }

    /**
     * returns the sample size to decode an image with
     *
     * @param options  the options holding the decoded image bounds
     * @param width   the requested width
     * @param height  the requested height
     * @return final largest possible sample size
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, int width, int height) {
        // Raw height and width of image
        final int imgHeight = options.outHeight;
        final int imgWidth = options.outWidth;
        int inSampleSize = 1;

        // Images no larger than the request keep a sample size of 1.
        if (imgHeight > height || imgWidth > width) {
            final int halfHeight = imgHeight / 2;
            final int halfWidth = imgWidth / 2;
            // Calculate the largest inSampleSize value that is a power of 2 and keeps both
            // height and width larger than the requested height and width.
            while ((halfHeight / inSampleSize) > height
                    && (halfWidth / inSampleSize) > width) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }

}
