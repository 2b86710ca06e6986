/*
 * Plain stand-in for net.sourceforge.zbar.Config (the ZBar Android library), an outside library
 * that can't be had here. Only the constants the app uses, with ZBar's values.
 */
package net.sourceforge.zbar;

public class Config {

    /** Scanner density along x: scan every Nth column. */
    public static final int X_DENSITY = 0x100;

    /** Scanner density along y: scan every Nth row. */
    public static final int Y_DENSITY = 0x101;

    private Config() {
    }
}
