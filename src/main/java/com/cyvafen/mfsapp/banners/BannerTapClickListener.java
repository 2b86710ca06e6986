/*
 * Click listener that opens the store locator from the banner activity, making the same call as
 * BannerTapAltClickListener.
 */
package com.cyvafen.mfsapp.banners;

import android.view.View;

class BannerTapClickListener implements View.OnClickListener {

    final MfsBannerActivity activity;

    BannerTapClickListener(MfsBannerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openStoreLocator();
    }
}
