/*
 * Part of the plain stand-in for Google Play services' maps API (which runs only with the Google
 * Play services app and its map renderer, lacking here): the plain view of a SupportMapFragment.
 * It draws no map, only the markers of its GoogleMap at their projected places; a drag moves the
 * camera, a tap on a marker shows its info window, a tap elsewhere hides it.
 */
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.Map;

/**
 * Stands in for the map view a SupportMapFragment shows: it draws each marker of its GoogleMap, as
 * its bitmap or as a hued circle, at the point the map's Projection gives, and turns drags into
 * camera pans and taps into info window changes. Unlike the real map view, it draws no map tiles
 * and handles no pinch, rotate or tilt gestures, so the zoom changes only through camera updates.
 */
final class MapSurfaceView extends FrameLayout {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private final int touchSlop;
    private GoogleMap map;
    private View infoWindow;
    private float lastX;
    private float lastY;
    private boolean dragging;

    MapSurfaceView(Context context) {
        super(context);
        density = context.getResources().getDisplayMetrics().density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setWillNotDraw(false);
        setBackgroundColor(Color.rgb(229, 227, 223));
    }

    void setMap(GoogleMap map) {
        this.map = map;
        invalidate();
    }

    /** Shows the given info window view over the map, or none for null. */
    void showInfoWindow(View window) {
        if (infoWindow != null) {
            removeView(infoWindow);
        }
        infoWindow = window;
        if (window != null) {
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                    Gravity.TOP | Gravity.CENTER_HORIZONTAL);
            params.topMargin = (int) (8 * density);
            addView(window, params);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (map == null) {
            return;
        }
        Projection projection = map.getProjection();
        float radius = 8 * density;
        for (Map.Entry<Marker, MarkerOptions> entry : map.markers().entrySet()) {
            Point p = projection.toScreenLocation(entry.getKey().getPosition());
            BitmapDescriptor icon = entry.getValue().getIcon();
            Bitmap bitmap = icon != null ? icon.getBitmap() : null;
            if (bitmap != null) {
                canvas.drawBitmap(bitmap, p.x - bitmap.getWidth() / 2f, p.y - bitmap.getHeight(), paint);
            } else {
                float hue = icon != null ? icon.getHue() : 0f;
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(Color.HSVToColor(new float[] {hue, 1f, 0.9f}));
                canvas.drawCircle(p.x, p.y - radius, radius, paint);
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(Color.DKGRAY);
                canvas.drawCircle(p.x, p.y - radius, radius, paint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (map == null) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - lastX;
                float dy = event.getY() - lastY;
                if (dragging || Math.hypot(dx, dy) > touchSlop) {
                    dragging = true;
                    map.panBy(-dx, -dy);
                    lastX = event.getX();
                    lastY = event.getY();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    map.notifyCameraChange();
                } else {
                    Marker marker = map.markerAt(new Point((int) event.getX(), (int) (event.getY() + 8 * density)),
                            24 * density);
                    if (marker != null) {
                        marker.showInfoWindow();
                    } else if (infoWindow != null) {
                        showInfoWindow(null);
                    }
                    performClick();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
