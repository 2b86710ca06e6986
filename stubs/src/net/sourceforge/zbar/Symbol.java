/*
 * Plain stand-in for net.sourceforge.zbar.Symbol (the ZBar Android library), an outside library
 * that can't be had here. Only the member the app calls, under the real API's name: the data of
 * one decoded barcode.
 */
package net.sourceforge.zbar;

public class Symbol {

    /**
     * Only the data, while ZBar's Symbol also carries type and location.
     */
    private final String data;

    Symbol(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }
}
