/*
 * Finishes the hosting activity when the Play services error dialog raised by the tabs fragment is
 * cancelled.
 */
package com.cyvafen.mfsapp.maps;

import android.content.DialogInterface;

class FinishOnCancelListener implements DialogInterface.OnCancelListener {
    final MapTabsFragment fragment;

    FinishOnCancelListener(MapTabsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        fragment.getActivity().finish();
    }
}
