/*
 * Plain stand-in for com.google.android.gms.maps.GoogleMap (Google Play services' maps API, which
 * runs only with the Google Play services app and its map renderer, lacking here). It draws no map
 * tiles: it keeps its markers, camera and listeners, shows the markers on the plain view of its
 * SupportMapFragment and calls the listeners back (the camera listener after each camera change,
 * posted to the main thread as the real map does; the info window adapter and click listener for a
 * marker's info window). Only the members the app calls, under the real API's names.
 */
package com.google.android.gms.maps;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.LinkedHashMap;
import java.util.Map;

public class GoogleMap implements Marker.Host {

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    private static final float MIN_ZOOM = 2.0f;
    private static final float MAX_ZOOM = 21.0f;

    private final Map<Marker, MarkerOptions> markers = new LinkedHashMap<Marker, MarkerOptions>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private CameraPosition camera = new CameraPosition(new LatLng(0.0, 0.0), MIN_ZOOM, 0.0f, 0.0f);
    private boolean myLocationEnabled;
    private OnInfoWindowClickListener infoWindowClickListener;
    private OnCameraChangeListener cameraChangeListener;
    private InfoWindowAdapter infoWindowAdapter;
    private MapSurfaceView view;
    private Marker infoWindowMarker;

    GoogleMap() {
    }

    /** Shows this map on the given view (a SupportMapFragment's view, new on each onCreateView). */
    void attach(MapSurfaceView view) {
        this.view = view;
        view.setMap(this);
        if (infoWindowMarker != null) {
            showInfoWindow(infoWindowMarker);
        }
    }

    public final void clear() {
        markers.clear();
        hideInfoWindow(infoWindowMarker);
        redraw();
    }

    public final Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(this, options);
        markers.put(marker, options);
        redraw();
        return marker;
    }

    public final CameraPosition getCameraPosition() {
        return camera;
    }

    public final void moveCamera(CameraUpdate update) {
        setCamera(update.apply(camera), true);
    }

    /** Moves the camera at once; there is no animation to run. */
    public final void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public final Projection getProjection() {
        DisplayMetrics metrics = view != null ? view.getResources().getDisplayMetrics()
                : Resources.getSystem().getDisplayMetrics();
        int width = view != null && view.getWidth() > 0 ? view.getWidth() : metrics.widthPixels;
        int height = view != null && view.getHeight() > 0 ? view.getHeight() : metrics.heightPixels;
        return new Projection(camera, width, height, metrics.density);
    }

    /** Kept as the map's state; this stand-in draws no my-location layer. */
    public final void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public final void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        infoWindowClickListener = listener;
    }

    public final void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraChangeListener = listener;
    }

    public final void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    /** Sets the camera, zoom kept to the real map's range; notify tells the camera listener. */
    void setCamera(CameraPosition position, boolean notify) {
        float zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, position.zoom));
        camera = new CameraPosition(position.target, zoom, position.tilt, position.bearing);
        redraw();
        if (notify) {
            notifyCameraChange();
        }
    }

    /** Moves the camera target by a number of view pixels (a drag on the view). */
    void panBy(float dx, float dy) {
        float density = view != null ? view.getResources().getDisplayMetrics().density
                : Resources.getSystem().getDisplayMetrics().density;
        double size = Projection.worldSize(camera.zoom, density);
        LatLng target = Projection.fromWorld(Projection.worldX(camera.target, size) + dx,
                Projection.worldY(camera.target, size) + dy, size);
        setCamera(new CameraPosition(target, camera.zoom, camera.tilt, camera.bearing), false);
    }

    void notifyCameraChange() {
        final CameraPosition position = camera;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (cameraChangeListener != null) {
                    cameraChangeListener.onCameraChange(position);
                }
            }
        });
    }

    Map<Marker, MarkerOptions> markers() {
        return markers;
    }

    /** The marker nearest to a point of the view within the given distance in pixels, or null. */
    Marker markerAt(Point point, float maxDistance) {
        Projection projection = getProjection();
        Marker nearest = null;
        double best = maxDistance;
        for (Marker marker : markers.keySet()) {
            Point p = projection.toScreenLocation(marker.getPosition());
            double distance = Math.hypot(p.x - point.x, p.y - point.y);
            if (distance <= best) {
                best = distance;
                nearest = marker;
            }
        }
        return nearest;
    }

    @Override
    public void showInfoWindow(final Marker marker) {
        if (!markers.containsKey(marker)) {
            return;
        }
        infoWindowMarker = marker;
        if (view == null) {
            return;
        }
        View window = infoWindowAdapter != null ? infoWindowAdapter.getInfoWindow(marker) : null;
        if (window == null) {
            View contents = infoWindowAdapter != null ? infoWindowAdapter.getInfoContents(marker) : null;
            window = frame(contents != null ? contents : defaultContents(marker));
        }
        window.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (infoWindowClickListener != null) {
                    infoWindowClickListener.onInfoWindowClick(marker);
                }
            }
        });
        // This adds the info window as a live view over the map. The real map draws it as an
        // image, so views inside it get no touches of their own.
        view.showInfoWindow(window);
    }

    @Override
    public void hideInfoWindow(Marker marker) {
        if (marker != null && marker == infoWindowMarker) {
            infoWindowMarker = null;
            if (view != null) {
                view.showInfoWindow(null);
            }
        }
    }

    private View frame(View contents) {
        LinearLayout frame = new LinearLayout(view.getContext());
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
                view.getResources().getDisplayMetrics());
        frame.setPadding(padding, padding, padding, padding);
        frame.setBackgroundColor(Color.WHITE);
        frame.addView(contents);
        return frame;
    }

    private View defaultContents(Marker marker) {
        TextView text = new TextView(view.getContext());
        text.setTextColor(Color.BLACK);
        text.setText(marker.getSnippet() != null ? marker.getTitle() + "\n" + marker.getSnippet()
                : marker.getTitle());
        return text;
    }

    private void redraw() {
        if (view != null) {
            view.invalidate();
        }
    }
}
