/*
 * Forwards a click on the banner's action view to the widget listener's onActionClicked, passing
 * the banner; with no listener the click is ignored.
 */
package com.cyvafen.mfsapp.bannersheader;

import android.view.View;

class AdBannerAltClickListener implements View.OnClickListener {
    final AdBannerWidget banner;
    final AdBannerWidget.AdBannerWidgetListener listener;

    AdBannerAltClickListener(AdBannerWidget widget, AdBannerWidget.AdBannerWidgetListener widgetListener)
    {
        this.banner = widget;
        this.listener = widgetListener;
    }

    @Override
    public void onClick(View view)
    {
        if (listener != null) {
            listener.onActionClicked(banner);
        }
    }
}
