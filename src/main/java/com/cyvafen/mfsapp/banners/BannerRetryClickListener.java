/*
 * Click listener that restarts self-registration on the banner activity, making the same call as
 * BannerRetryAltClickListener.
 */
package com.cyvafen.mfsapp.banners;

import android.view.View;

class BannerRetryClickListener implements View.OnClickListener {

    final MfsBannerActivity activity;

    BannerRetryClickListener(MfsBannerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startSelfRegistration();
    }
}
