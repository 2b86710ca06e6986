/*
 * Runnable posted on the subscriber path when enrichment is off, the test flag is off or the
 * version does not match; it logs a marker and calls onTestMode.
 */
package com.cyvafen.mfsapp.headerenrichment;

import com.cyvafen.mfsapp.headerenrichment.HeaderEnrichmentHelper.HeaderEnrichmentCallback;
import com.cyvafen.mfsapp.utils.Logger;

final class SubscriberTestRunnable implements Runnable {
    final com.cyvafen.mfsapp.headerenrichment.HeaderEnrichmentHelper.HeaderEnrichmentCallback callback;

    SubscriberTestRunnable(HeaderEnrichmentCallback callback) {
        this.callback = callback;
    }

    public void run() {
        Logger.debug("HE TESTING");
        callback.onTestMode();
    }
}
