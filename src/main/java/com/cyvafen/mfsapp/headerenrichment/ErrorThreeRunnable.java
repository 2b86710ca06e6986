/*
 * Reports layer 3 to the listener's callback when the token response says the device is not
 * registered.
 */
package com.cyvafen.mfsapp.headerenrichment;

class ErrorThreeRunnable implements Runnable {
    final RegistrationResultListener listener;

    ErrorThreeRunnable(RegistrationResultListener listener) {
        this.listener = listener;
    }

    public void run() {
        listener.callback.onError(3);
    }
}
