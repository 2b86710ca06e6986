/*
 * Click listener that opens the store locator from the banner activity, with the same effect as
 * BannerTapClickListener.
 */
package com.cyvafen.mfsapp.banners;

import android.view.View;

class BannerTapAltClickListener implements View.OnClickListener {

    final MfsBannerActivity activity;

    BannerTapAltClickListener(MfsBannerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openStoreLocator();
    }
}
