package com.cyvafen.mfsapp.maps;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

/**
 * Answers the prompt to turn on GPS: yes opens the location settings, and their result makes the
 * fragment ask for the location again; no only closes the prompt.
 */
class GpsDialogListener implements DialogInterface.OnClickListener {
    final MapFragment fragment;

    GpsDialogListener(MapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            // Started from the fragment, so its onActivityResult gets REQUEST_ENABLE_LOCATION when
            // the user leaves the settings screen.
            fragment.startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS),
                    MapFragment.REQUEST_ENABLE_LOCATION);
        }
        // The prompt closes on every button, not only on yes.
        dialog.dismiss();
    }
}
