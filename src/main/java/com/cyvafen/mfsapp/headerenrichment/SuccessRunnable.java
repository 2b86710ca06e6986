/*
 * Calls onSuccess on the listener's callback once the token response reports the device as
 * registered.
 */
package com.cyvafen.mfsapp.headerenrichment;

class SuccessRunnable implements Runnable {
    final RegistrationResultListener listener;

    SuccessRunnable(RegistrationResultListener listener) {
        this.listener = listener;
    }

    public void run() {
        listener.callback.onSuccess();
    }
}
