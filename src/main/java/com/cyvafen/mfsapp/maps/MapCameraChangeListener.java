package com.cyvafen.mfsapp.maps;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;

/**
 * Reloads the markers when the camera has moved to show another area.
 */
class MapCameraChangeListener implements GoogleMap.OnCameraChangeListener {
    final MapFragment fragment;

    MapCameraChangeListener(MapFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Called after every camera move, whether from a gesture or from code; the bounds check alone
     * decides whether markers reload.
     */
    @Override
    public void onCameraChange(CameraPosition position) {
        // The fragment compares the visible bounds with the last loaded ones, so a change that
        // leaves the area as it was loads nothing.
        fragment.reloadIfBoundsChanged();
    }
}
