/*
 * Forwards a click to the widget listener's onCloseClicked, passing the banner; with no listener
 * the click does nothing.
 */
package com.cyvafen.mfsapp.bannersheader;

import android.view.View;

class AdBannerClickListener implements View.OnClickListener {
    final AdBannerWidget banner;
    final AdBannerWidget.AdBannerWidgetListener listener;

    AdBannerClickListener(AdBannerWidget widget, AdBannerWidget.AdBannerWidgetListener widgetListener)
    {
        banner = widget;
        listener = widgetListener;
    }

    @Override
    public void onClick(View view)
    {
        if (listener != null) {
            listener.onCloseClicked(banner);
        }
    }
}
