/*
 * Click listener that closes the banner activity it was built with by calling its finish method on
 * every tap.
 */
package com.cyvafen.mfsapp.banners;

import android.view.View;

class BannerFinishListener implements View.OnClickListener {

    final MfsBannerActivity activity;

    BannerFinishListener(MfsBannerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
