/*
 * Reports layer 2 to the listener's callback after a non-success status response or a failed
 * request.
 */
package com.cyvafen.mfsapp.headerenrichment;

class ErrorTwoRunnable implements Runnable {
    final RegistrationResultListener listener;

    ErrorTwoRunnable(RegistrationResultListener listener) {
        this.listener = listener;
    }

    public void run() {
        listener.callback.onError(2);
    }
}
