/*
 * Click listener that restarts self-registration on the banner activity, with the same effect as
 * BannerRetryClickListener.
 */
package com.cyvafen.mfsapp.banners;

import android.view.View;

class BannerRetryAltClickListener implements View.OnClickListener {

    final MfsBannerActivity activity;

    BannerRetryAltClickListener(MfsBannerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startSelfRegistration();
    }
}
