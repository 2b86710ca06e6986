/*
 * Autofocus callback that, whether or not focusing succeeded, schedules the fragment's retry
 * Runnable one second later, keeping focus cycling during a scan.
 */
package com.cyvafen.mfsapp.scancode;

import android.hardware.Camera;

class AutoFocusListener implements Camera.AutoFocusCallback {
    final BarcodeScanFragment fragment;

    AutoFocusListener(BarcodeScanFragment fragment) {
        this.fragment = fragment;
    }

    public void onAutoFocus(boolean b, Camera camera) {
        fragment.handler.postDelayed(fragment.autoFocusRunnable, 1000);
    }
}
