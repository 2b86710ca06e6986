/*
 * Runnable posted to the UI thread on the agent path when the test flag reads false; it logs a
 * marker and then calls the callback's onTestMode.
 */
package com.cyvafen.mfsapp.headerenrichment;

import com.cyvafen.mfsapp.headerenrichment.HeaderEnrichmentHelper.HeaderEnrichmentCallback;
import com.cyvafen.mfsapp.utils.Logger;

final class AgentTestRunnable implements Runnable {
    final com.cyvafen.mfsapp.headerenrichment.HeaderEnrichmentHelper.HeaderEnrichmentCallback callback;

    AgentTestRunnable(HeaderEnrichmentCallback callback) {
        this.callback = callback;
    }

    public void run() {
        Logger.debug("HE TESTING");
        callback.onTestMode();
    }
}
