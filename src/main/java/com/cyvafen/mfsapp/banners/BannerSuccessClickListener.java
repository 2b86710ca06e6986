package com.cyvafen.mfsapp.banners;

import android.view.View;

/**
 * Click handler that only finishes the activity with a success outcome.
 */
class BannerSuccessClickListener implements View.OnClickListener {

    /**
     * Set once in the constructor, so every click finishes this same activity.
     */
    final MfsBannerActivity activity;

    BannerSuccessClickListener(MfsBannerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The success outcome is decided by the activity's finishWithSuccess method, not by the
        // click itself.
        activity.finishWithSuccess();
    }
}
