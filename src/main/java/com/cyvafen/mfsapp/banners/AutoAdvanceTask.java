/*
 * Moves the banner pager one page forward each time it runs, and wraps to the first page after the
 * last.
 */
package com.cyvafen.mfsapp.banners;

import android.support.v4.view.ViewPager;

class AutoAdvanceTask implements Runnable {
    final BannerWidget bannerWidget;
    final ViewPager viewPager;

    AutoAdvanceTask(BannerWidget bannerWidget, ViewPager viewPager) {
        this.bannerWidget = bannerWidget;
        this.viewPager = viewPager;
    }

    @Override
    public void run() {
        bannerWidget.currentPage = viewPager.getCurrentItem() + 1;
        // With pageCount 3 and item 2 showing, the next index 3 fails this test, so the pager
        // wraps back to 0.
        if (bannerWidget.currentPage < bannerWidget.pageCount) {
            viewPager.setCurrentItem(bannerWidget.currentPage++);
        }
        else{
            bannerWidget.currentPage = 0;
            viewPager.setCurrentItem(bannerWidget.currentPage);
        }
    }
}
