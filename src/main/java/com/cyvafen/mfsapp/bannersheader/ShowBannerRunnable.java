/*
 * Reveals the bound header banner widget and hides the progress bar; both views must already
 * exist.
 */
package com.cyvafen.mfsapp.bannersheader;

import android.view.View;

class ShowBannerRunnable implements Runnable {

    final BannersFragment fragment;

    ShowBannerRunnable(BannersFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.bannerWidget.setVisibility(View.VISIBLE);
        fragment.progressBar.setVisibility(View.GONE);
    }
}
