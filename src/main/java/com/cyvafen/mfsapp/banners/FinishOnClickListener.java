/*
 * Closes the banner activity when the attached view is clicked.
 */
package com.cyvafen.mfsapp.banners;

import android.view.View;

class FinishOnClickListener implements View.OnClickListener {
    final MfsBannerActivity bannerActivity;

    FinishOnClickListener(MfsBannerActivity bannerActivity) {
        this.bannerActivity = bannerActivity;
    }

    @Override
    public void onClick(View v) {
        bannerActivity.finish();
    }
}
