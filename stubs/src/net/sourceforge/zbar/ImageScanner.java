/*
 * Plain stand-in for net.sourceforge.zbar.ImageScanner (the ZBar Android library, native code that
 * can't be had here). Only the members the app calls, under the real API's names. Decoding is
 * handed on to ZXing (com.google.zxing:core): the luminance plane of the frame goes through a
 * PlanarYUVLuminanceSource to a MultiFormatReader, and a decoded barcode comes back as one Symbol.
 */
package net.sourceforge.zbar;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public class ImageScanner {

    private final MultiFormatReader reader = new MultiFormatReader();
    private int xDensity = 1;
    private int yDensity = 1;
    private SymbolSet results = new SymbolSet(new ArrayList<Symbol>());

    public ImageScanner() {
        applyHints();
    }

    /**
     * Sets a scanner option. The densities are kept: at 1 (every line, ZBar's most thorough scan)
     * ZXing is asked to try harder; above 1 it reads at its normal speed.
     */
    public void setConfig(int symbology, int config, int value) {
        // The symbology is ignored and other options are dropped, unlike ZBar, which applies each
        // option to the given symbology.
        if (config == Config.X_DENSITY) {
            xDensity = value;
        } else if (config == Config.Y_DENSITY) {
            yDensity = value;
        }
        applyHints();
    }

    private void applyHints() {
        Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
        if (xDensity <= 1 && yDensity <= 1) {
            hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        }
        reader.setHints(hints);
    }

    /** Scans the image and returns how many symbols were found (0 or 1). */
    public int scanImage(Image image) {
        List<Symbol> found = new ArrayList<Symbol>();
        byte[] data = image.getData();
        int width = image.getWidth();
        int height = image.getHeight();
        if (data != null && width > 0 && height > 0 && data.length >= width * height) {
            PlanarYUVLuminanceSource source =
                    new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
            try {
                Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
                // At most one symbol per frame, whereas ZBar returns every barcode it finds.
                found.add(new Symbol(result.getText()));
            } catch (ReaderException e) {
                // no barcode in this frame
            } finally {
                reader.reset();
            }
        }
        results = new SymbolSet(found);
        return found.size();
    }

    public SymbolSet getResults() {
        return results;
    }
}
