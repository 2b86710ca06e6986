/*
 * Hides the header banner on the UI thread: it cancels the fragment's running manager task and
 * hides both the widget and the progress bar. Each step is skipped when its field is still null.
 */
package com.cyvafen.mfsapp.bannersheader;

import android.view.View;

class HideBannerRunnable implements Runnable {

    final BannersFragment fragment;

    HideBannerRunnable(BannersFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {

        if (fragment.manager != null) {
            fragment.manager.cancelLoading();
        }

        if (fragment.bannerWidget != null) {
            fragment.bannerWidget.setVisibility(View.GONE);
        }

        if (fragment.progressBar != null) {
            fragment.progressBar.setVisibility(View.GONE);
        }
    }
}
