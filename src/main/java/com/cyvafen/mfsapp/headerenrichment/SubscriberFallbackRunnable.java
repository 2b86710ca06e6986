/*
 * Runnable for a subscriber whose checks fall through to the last branch; it reports onError with
 * layer 1, on the UI thread or inline.
 */
package com.cyvafen.mfsapp.headerenrichment;

import com.cyvafen.mfsapp.headerenrichment.HeaderEnrichmentHelper.HeaderEnrichmentCallback;

final class SubscriberFallbackRunnable implements Runnable {
    final com.cyvafen.mfsapp.headerenrichment.HeaderEnrichmentHelper.HeaderEnrichmentCallback callback;

    SubscriberFallbackRunnable(HeaderEnrichmentCallback callback) {
        this.callback = callback;
    }

    public void run() {
        callback.onError(1);
    }
}
