/*
 * Runnable posted on the agent path when agent enrichment is enabled but the network is Wi-Fi; it
 * reports onError with layer 1.
 */
package com.cyvafen.mfsapp.headerenrichment;

import com.cyvafen.mfsapp.headerenrichment.HeaderEnrichmentHelper.HeaderEnrichmentCallback;

final class AgentWifiRunnable implements Runnable {
    final com.cyvafen.mfsapp.headerenrichment.HeaderEnrichmentHelper.HeaderEnrichmentCallback callback;

    AgentWifiRunnable(HeaderEnrichmentCallback callback) {
        this.callback = callback;
    }

    public void run() {
        callback.onError(1);
    }
}
