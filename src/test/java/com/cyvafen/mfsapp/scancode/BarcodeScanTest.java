package com.cyvafen.mfsapp.scancode;

import static org.junit.Assert.assertEquals;

import android.hardware.Camera;

import com.cyvafen.mfsapp.AppDriver;
import com.cyvafen.mfsapp.AppTestRunner;
import com.cyvafen.mfsapp.R;
import com.cyvafen.mfsapp.billpayment.BillPaymentFragment;
import com.cyvafen.mfsapp.billpayment.BillPaymentTest;
import com.cyvafen.mfsapp.login.LoginSteps;
import com.cyvafen.mfsapp.main.MsfMainActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * Job 3: scanning a bill's barcode. The form's scan button opens the camera (Robolectric's); a
 * preview frame without a barcode is passed over, one with the bill's barcode gives the receipt
 * and amount that the company's settings (BC_*, AM_*) parse, and they fill the payment form.
 */
@RunWith(AppTestRunner.class)
public class BarcodeScanTest {

    /**
     * The camera's preview size is set to these values below, so the scanner reads each frame as
     * 480×320.
     */
    private static final int WIDTH = 480;
    private static final int HEIGHT = 320;

    /** A camera preview frame (NV21: luminance plane, then chroma) showing the barcode, or blank. */
    private static byte[] frame(String barcode) throws WriterException {
        // An NV21 frame holds one luminance byte per pixel plus half as many chroma bytes:
        // 480×320×3/2 = 230400 bytes.
        byte[] frame = new byte[WIDTH * HEIGHT * 3 / 2];
        // Every byte is 255, so the luminance is white. A frame without a barcode stays this way.
        Arrays.fill(frame, (byte) 255);
        if (barcode != null) {
            // The barcode spans the full width and half the height, 160 rows.
            BitMatrix bars = new MultiFormatWriter().encode(barcode, BarcodeFormat.CODE_128,
                    WIDTH, HEIGHT / 2);
            for (int y = 0; y < bars.getHeight(); y++) {
                for (int x = 0; x < WIDTH; x++) {
                    if (bars.get(x, y)) {
                        // The bars start at row HEIGHT/4 = 80, so they fill rows 80 to 239 in the
                        // middle of the frame. Only the luminance plane is written, and dark is 0.
                        frame[(y + HEIGHT / 4) * WIDTH + x] = 0;
                    }
                }
            }
        }
        return frame;
    }

    @Test
    public void scannedBillFillsTheForm() throws WriterException {
        MsfMainActivity main = BillPaymentTest.openCompanies(LoginSteps.startLoggedIn("0271234567", "1357"));
        BillPaymentTest.open(main, "Electricity Company");
        AppDriver.click(main, R.id.button_scanncode);
        AppDriver.waitUntil("the camera", () -> BillPaymentTest.current(main) instanceof BarcodeScanFragment
                && ((BarcodeScanFragment) BillPaymentTest.current(main)).camera != null);
        BarcodeScanFragment scanner = (BarcodeScanFragment) BillPaymentTest.current(main);
        Camera.Parameters parameters = scanner.camera.getParameters();
        parameters.setPreviewSize(WIDTH, HEIGHT);
        scanner.camera.setParameters(parameters);

        // The camera hands each preview frame to the scanner's callback.
        scanner.previewCallback.onPreviewFrame(frame(null), scanner.camera);
        // A frame with no barcode leaves the scanner open.
        assertEquals(scanner, BillPaymentTest.current(main));
        // The company's settings take the receipt 1234567890 and the amount 45.50 out of this
        // text.
        scanner.previewCallback.onPreviewFrame(frame("EC12345678900004550"), scanner.camera);

        // The scanner gives way to the payment form, whose view must exist before its fields are
        // read.
        AppDriver.waitUntil("the form filled", () -> BillPaymentTest.current(main).getView() != null
                && "1234567890".equals(AppDriver.textOf(main, R.id.input_text_1))
                && "45.50".equals(AppDriver.textOf(main, R.id.input_text_2)));
        AppDriver.click(main, R.id.button_commit);
        AppDriver.waitUntil("the confirmation", () -> BillPaymentTest.current(main) instanceof BillPaymentFragment
                && AppDriver.screenText(main).contains("1234567890\nAmount\nGHS45.50\nFee\nGHS1.46"));
    }
}
