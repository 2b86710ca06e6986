package com.cyvafen.mfsapp.banners;

import android.view.View;

/**
 * Despite its name, this click handler only finishes the activity with a success outcome.
 */
class BannerRefreshClickListener implements View.OnClickListener {

    final MfsBannerActivity activity;

    BannerRefreshClickListener(MfsBannerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The success outcome is decided by the activity's finishWithSuccess method, not by the
        // click itself.
        activity.finishWithSuccess();
    }
}
