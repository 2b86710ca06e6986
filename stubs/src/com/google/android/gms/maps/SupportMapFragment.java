/*
 * Plain stand-in for com.google.android.gms.maps.SupportMapFragment (Google Play services' maps
 * API, which runs only with the Google Play services app and its map renderer, lacking here): a
 * support fragment whose view is a plain view showing the markers of its GoogleMap. As the real
 * getMap(), getMap() gives null until the fragment's view exists.
 */
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class SupportMapFragment extends Fragment {

    private final GoogleMap map = new GoogleMap();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MapSurfaceView view = new MapSurfaceView(inflater.getContext());
        map.attach(view);
        return view;
    }

    public final GoogleMap getMap() {
        return getView() != null ? map : null;
    }
}
