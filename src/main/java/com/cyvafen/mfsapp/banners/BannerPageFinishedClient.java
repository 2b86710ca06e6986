package com.cyvafen.mfsapp.banners;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cyvafen.mfsapp.R;

/**
 * WebView client for the self-registration dialog: once a page finishes loading, it runs the
 * default handling first and then hides the progress bar found in the dialog's view.
 */
class BannerPageFinishedClient extends WebViewClient {

    final MfsBannerActivity.SelfRegisterDialog container;

    BannerPageFinishedClient(MfsBannerActivity.SelfRegisterDialog container) {
        this.container = container;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);

        container.getView().findViewById(R.id.progressBar).setVisibility(View.GONE);
    }
}
