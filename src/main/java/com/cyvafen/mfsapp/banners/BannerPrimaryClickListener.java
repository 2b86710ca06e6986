/*
 * Click listener that hands control back to the caller of the banner activity through its
 * returnToCaller method.
 */
package com.cyvafen.mfsapp.banners;

import android.view.View;

class BannerPrimaryClickListener implements View.OnClickListener {

    final MfsBannerActivity activity;

    BannerPrimaryClickListener(MfsBannerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.returnToCaller();
    }
}
