/*
 * Runnable posted on the subscriber path when enrichment is enabled but the device is on Wi-Fi; it
 * reports onError with layer 1.
 */
package com.cyvafen.mfsapp.headerenrichment;

import com.cyvafen.mfsapp.headerenrichment.HeaderEnrichmentHelper.HeaderEnrichmentCallback;

final class SubscriberWifiRunnable implements Runnable {
    final com.cyvafen.mfsapp.headerenrichment.HeaderEnrichmentHelper.HeaderEnrichmentCallback callback;

    SubscriberWifiRunnable(HeaderEnrichmentCallback callback) {
        this.callback = callback;
    }

    public void run() {
        callback.onError(1);
    }
}
