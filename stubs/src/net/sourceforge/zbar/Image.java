/*
 * Plain stand-in for net.sourceforge.zbar.Image (the ZBar Android library), an outside library that
 * can't be had here. Only the members the app calls, under the real API's names: a frame of the
 * given size whose first width*height bytes are its luminance (greyscale) plane, as in the "Y800"
 * format the app names and in the camera's NV21 preview frames.
 */
package net.sourceforge.zbar;

public class Image {

    private final int width;
    private final int height;
    private byte[] data;

    public Image(int width, int height, String format) {
        // The format is ignored here, while ZBar's Image records it.
        this.width = width;
        this.height = height;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    int getWidth() {
        return width;
    }

    int getHeight() {
        return height;
    }

    byte[] getData() {
        return data;
    }
}
