package com.cyvafen.mfsapp.maps;

import android.view.KeyEvent;
import android.view.View;

/**
 * Closes the search bar on the back key, putting the action bar back as it was; other keys go on
 * to the search field.
 */
class SearchKeyListener implements View.OnKeyListener {
    final MapFragment fragment;

    SearchKeyListener(MapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Both key events are consumed so the activity does not also go back; the bar is
            // restored when the key is released.
            if (event.getAction() == KeyEvent.ACTION_UP) {
                // Acting only on ACTION_UP restores the bar once per press, since the ACTION_DOWN
                // of the same press is consumed without acting.
                fragment.restoreActionBar();
            }
            return true;
        }
        return false;
    }
}
