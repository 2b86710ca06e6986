/*
 * Opens the link URL stored for one banner page, using a view intent started from the clicked
 * view's context.
 */
package com.cyvafen.mfsapp.banners;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class BannerClickListener implements View.OnClickListener {
    final BannerWidget.BannerPagerAdapter bannerPagerAdapter;
    final int position;

    BannerClickListener(BannerWidget.BannerPagerAdapter bannerPagerAdapter, int position) {
        this.bannerPagerAdapter = bannerPagerAdapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The position is fixed when the page is built, so it indexes the adapter's linkUrls array
        // directly.
        String url = bannerPagerAdapter.linkUrls[position];
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        v.getContext().startActivity(i);
    }
}
