/*
 * Runnable for an agent whose checks fall through to the last branch; it reports onError with
 * layer 1, on the UI thread or inline.
 */
package com.cyvafen.mfsapp.headerenrichment;

import com.cyvafen.mfsapp.headerenrichment.HeaderEnrichmentHelper.HeaderEnrichmentCallback;

final class AgentFallbackRunnable implements Runnable {
    final com.cyvafen.mfsapp.headerenrichment.HeaderEnrichmentHelper.HeaderEnrichmentCallback callback;

    AgentFallbackRunnable(HeaderEnrichmentCallback callback) {
        this.callback = callback;
    }

    public void run() {
        callback.onError(1);
    }
}
