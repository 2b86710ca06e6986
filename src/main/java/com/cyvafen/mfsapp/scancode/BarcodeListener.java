/*
 * Receives scan results: either a parsed receipt with its amount, or the raw barcode.
 */
package com.cyvafen.mfsapp.scancode;

public interface BarcodeListener {
    public void onScanned(String barcode);
    public void onScannedWithAmount(String barcode, Double amount);
}
