/*
 * Keeps the dot indicators, the page listener and the auto-advance timer in step with the pager.
 * On each selection, every dot is reset to gray and the selected one turns green. The widget's
 * listener, if set, then gets the index and the page count.
 */
package com.cyvafen.mfsapp.banners;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.cyvafen.mfsapp.R;

class PageChangeListener implements ViewPager.OnPageChangeListener {
    final BannerWidget bannerWidget;
    final ImageView[] dotViews;
    final ViewPager viewPager;

    PageChangeListener(BannerWidget bannerWidget, ImageView[] dotViews, ViewPager viewPager) {
        this.bannerWidget = bannerWidget;
        this.dotViews = dotViews;
        this.viewPager = viewPager;
    }

    @Override
    public void onPageScrolled(int i, float v, int i2) {

    }

    @Override
    public void onPageSelected(int i) {
        for (int k = 0; k < this.bannerWidget.pageCount; k++) {
            this.bannerWidget.setDotBackground(dotViews[k], this.bannerWidget.getResources().getDrawable(R.drawable.gray_circle));
        }
        this.bannerWidget.setDotBackground(dotViews[i], this.bannerWidget.getResources().getDrawable(R.drawable.green_circle));
        if (this.bannerWidget.getPageSelectedListener() != null) {
            this.bannerWidget.getPageSelectedListener().onPageSelected(i, this.bannerWidget.pageCount);
        }

        // Rescheduling here keeps auto-advance going after automatic steps as well as swipes.
        this.bannerWidget.scheduleAutoAdvance(this.viewPager);
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }
}
