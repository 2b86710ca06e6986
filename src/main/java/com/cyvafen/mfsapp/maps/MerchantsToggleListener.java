package com.cyvafen.mfsapp.maps;

import android.widget.CompoundButton;

/**
 * Reacts to the merchants filter toggle: restyles the button, then has the map fragment redraw its
 * stored pins so merchant markers appear or disappear.
 */
class MerchantsToggleListener implements CompoundButton.OnCheckedChangeListener {
    final MapFragment fragment;

    MerchantsToggleListener(MapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        MapFragment.FilterStyles.applyFilterStyle(buttonView, isChecked);
        fragment.redrawPins();
    }
}
