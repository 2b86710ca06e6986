/*
 * Delayed step of the focus loop. It starts another autofocus only while the fragment has
 * autofocus enabled, so the loop ends after the camera is released.
 */
package com.cyvafen.mfsapp.scancode;

class AutoFocusRetryRunnable implements Runnable {
    final BarcodeScanFragment fragment;

    AutoFocusRetryRunnable(BarcodeScanFragment fragment) {
        this.fragment = fragment;
    }

    public void run() {
        if (fragment.autoFocusEnabled) {
            fragment.camera.autoFocus(fragment.autoFocusCallback);
        }
    }
}
