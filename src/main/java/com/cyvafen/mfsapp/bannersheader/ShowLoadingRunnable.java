/*
 * Switches the header to its loading state by hiding the banner widget and showing the progress
 * bar.
 */
package com.cyvafen.mfsapp.bannersheader;

import android.view.View;

class ShowLoadingRunnable implements Runnable {

    final BannersFragment fragment;

    ShowLoadingRunnable(BannersFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.bannerWidget.setVisibility(View.GONE);
        fragment.progressBar.setVisibility(View.VISIBLE);
    }
}
