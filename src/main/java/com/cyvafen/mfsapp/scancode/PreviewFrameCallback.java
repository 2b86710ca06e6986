/*
 * Scans each preview frame for barcodes and passes the first decoded symbol to the fragment. The
 * fragment's scanned flag turns every later symbol and frame into a no-op.
 */
package com.cyvafen.mfsapp.scancode;

import android.hardware.Camera;

import net.sourceforge.zbar.Image;
import net.sourceforge.zbar.Symbol;
import net.sourceforge.zbar.SymbolSet;

class PreviewFrameCallback implements Camera.PreviewCallback {
    final BarcodeScanFragment fragment;

    PreviewFrameCallback(BarcodeScanFragment fragment) {
        this.fragment = fragment;
    }

    public void onPreviewFrame(byte[] bytes, Camera camera) {
        Camera.Parameters parameters = camera.getParameters();
        Camera.Size size = parameters.getPreviewSize();

        // Y800 is an 8-bit greyscale image. The luminance plane at the start of the default NV21
        // preview frame is used as it.
        Image barcode = new Image(size.width, size.height, "Y800");
        barcode.setData(bytes);

        int result = fragment.scanner.scanImage(barcode);
        // Results are read only when scanImage returns non-zero; zero means no symbol was found.
        if (result != 0) {
            SymbolSet syms = fragment.scanner.getResults();
            for (Symbol sym : syms) {
                if (!fragment.scanned) {
                    fragment.onBarcodeScanned(sym.getData());
                }
            }
        }
    }
}
