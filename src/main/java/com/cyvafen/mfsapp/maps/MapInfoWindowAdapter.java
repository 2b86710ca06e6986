package com.cyvafen.mfsapp.maps;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

/**
 * Fills a marker's info window with its title in bold (the point's name, or the pin count of a
 * cluster) and, when there is one, its snippet below (the neighbourhood).
 */
class MapInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {
    final MapFragment fragment;

    MapInfoWindowAdapter(MapFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Only the window's contents are built here; the map draws the frame itself.
     */
    @Override
    public View getInfoWindow(Marker marker) {
        // Null keeps the map's own window frame around the contents below.
        return null;
    }

    @Override
    public View getInfoContents(Marker marker) {
        Context context = fragment.getActivity();
        // A new view is built on each call; the map shows it as a still image, so later changes to
        // it do not appear.
        LinearLayout contents = new LinearLayout(context);
        contents.setOrientation(LinearLayout.VERTICAL);

        TextView title = new TextView(context);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        title.setText(marker.getTitle());
        contents.addView(title);

        // Without a snippet the window holds the title alone, with no empty second line.
        if (!TextUtils.isEmpty(marker.getSnippet())) {
            TextView snippet = new TextView(context);
            snippet.setText(marker.getSnippet());
            contents.addView(snippet);
        }
        return contents;
    }
}
