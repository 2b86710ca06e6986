/*
 * WebViewClient for the tariff page whose only change is to log an SSL error before deferring to
 * the base handling, which cancels the load.
 */
package com.cyvafen.mfsapp.tariff;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cyvafen.mfsapp.utils.Logger;

class TariffWebViewClient extends WebViewClient {
    final TariffFragment fragment;

    TariffWebViewClient(TariffFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceivedSslError(WebView webview, SslErrorHandler sslerrorhandler, SslError sslerror) {
        Logger.debug("Tarifario ssl error: " + sslerrorhandler.obtainMessage().toString());
        super.onReceivedSslError(webview, sslerrorhandler, sslerror);
    }
}
