package com.cyvafen.mfsapp.maps;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;

/**
 * Moves the map to the place chosen in the search field, at the map's zoom level, and hides the
 * keyboard. The camera change then loads the markers of that area.
 */
class SearchSelectionListener implements ClearableAutoTextView.SelectionListener {
    final MapFragment fragment;

    SearchSelectionListener(MapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuggestionSelected(ClearableAutoTextView view, ClearableAutoTextView.SuggestionItem item) {
        // Without a map the camera step is skipped, but the keyboard is still hidden.
        if (fragment.googleMap != null) {
            fragment.googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
                    new LatLng(item.getLatitude(), item.getLongitude()), fragment.zoomLevel));
        }
        // A detached fragment has no activity to ask for the input method service, so the keyboard
        // is then left as it is.
        if (fragment.getActivity() != null) {
            InputMethodManager imm = (InputMethodManager) fragment.getActivity().getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
