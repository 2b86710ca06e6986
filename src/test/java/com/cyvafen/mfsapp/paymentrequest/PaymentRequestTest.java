/*
 * A merchant logs in and fills the payment-request form through AppDriver. It then picks a photo
 * through a gallery-or-camera dialog and confirms with the PIN. The results of the camera and
 * gallery intents are fed back to the activity by hand with receiveResult. The test then reads the
 * newest record in the backend's "MerchantPayments" section to check what was stored.
 */
package com.cyvafen.mfsapp.paymentrequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.GridView;

import com.cyvafen.mfsapp.AppDriver;
import com.cyvafen.mfsapp.AppTestRunner;
import com.cyvafen.mfsapp.R;
import com.cyvafen.mfsapp.login.LoginSteps;
import com.cyvafen.mfsapp.main.MsfMainActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;

import backend.Backend;

/**
 * Job 2: a merchant asks a customer for a payment (contact, description, amount, a photo from the
 * gallery); the backend keeps it among the payer's merchant payments.
 */
@RunWith(AppTestRunner.class)
public class PaymentRequestTest {

    /**
     * The grid is read until its first row is the request entry; the click then goes to child view
     * 0 of the grid.
     */
    private static MsfMainActivity openForm() {
        MsfMainActivity main = LoginSteps.startLoggedInAnyDevice("0501112233", "8642");
        GridView grid = (GridView) main.findViewById(R.id.main_grid);
        AppDriver.waitUntil("the merchant's grid", () -> AppDriver.rows(grid).indexOf("Request a payment") == 0);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        AppDriver.waitForView(main, R.id.edit_create_payment_contact);
        return main;
    }

    /**
     * The newest request is the last element of the section.
     */
    private static JsonObject lastRequest() {
        JsonArray payments = Backend.state().section("MerchantPayments");
        return payments.get(payments.size() - 1).getAsJsonObject();
    }

    @Test
    public void requestAPaymentWithAPhoto() {
        MsfMainActivity main = openForm();
        AppDriver.type(main, R.id.edit_create_payment_contact, "0271234567");
        AppDriver.type(main, R.id.edit_create_payment_description, "Tomatoes");
        AppDriver.type(main, R.id.edit_create_payment_amount, "12.50");

        // A real 8×8 PNG is served for the content URI, so the gallery pick yields image bytes the
        // app can read.
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri photo = Uri.parse("content://media/external/images/media/7");
        shadowOf(main.getContentResolver()).registerInputStreamSupplier(photo,
                () -> new ByteArrayInputStream(png.toByteArray()));
        // The camera, given no place for its photo, may answer with no data: no photo is set.
        AppDriver.click(main, R.id.iv_create_payment_pic);
        // In this dialog the negative button starts the camera and the positive button starts the
        // gallery pick.
        AppDriver.waitUntil("the gallery or camera choice", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Intent camera = AppDriver.nextStarted();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        shadowOf(main).receiveResult(camera, Activity.RESULT_OK, null);
        assertTrue(main.findViewById(R.id.iv_create_payment_pic).isEnabled());

        // The reset clears the old dialog, so the wait below waits for the new one.
        ShadowAlertDialog.reset();
        AppDriver.click(main, R.id.iv_create_payment_pic);
        AppDriver.waitUntil("the gallery or camera choice", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent pick = AppDriver.nextStarted();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The pick's result carries the content URI registered above.
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));

        AppDriver.click(main, R.id.button_create_payment_next);
        AppDriver.waitForText(main, "Kofi Mensah");
        AppDriver.type(main, R.id.topup_edit_pincode, "8642");
        AppDriver.click(main, R.id.button_topup_confirm);
        AppDriver.waitForText(main, "The payment request was sent.\nTransaction ID: MP-");

        JsonObject request = lastRequest();
        // Numbers are stored with 233 in place of the leading 0: 0271234567 becomes 233271234567.
        assertEquals("233271234567", request.get("MSISDN").getAsString());
        assertEquals("233501112233", request.get("MerchantID").getAsString());
        assertEquals("Tomatoes", request.get("TransactionDescription").getAsString());
        // The typed "12.50" is stored as "12.5".
        assertEquals("12.5", request.get("Amount").getAsString());
        assertEquals("0.13", request.get("Fee").getAsString());
        assertEquals("pending", request.get("Status").getAsString());
        assertTrue(request.get("ProductPicture").getAsString().length() > 0);
    }

    @Test
    public void emptyFieldsAndAnUnknownPayer() {
        MsfMainActivity main = openForm();
        AppDriver.click(main, R.id.button_create_payment_next);
        assertEquals("Enter a valid mobile number", AppDriver.hint(main, R.id.edit_create_payment_contact));
        assertEquals("Enter a valid amount", AppDriver.hint(main, R.id.edit_create_payment_amount));

        // This payer passes the form's own checks; the backend refuses it only at the PIN
        // confirmation.
        AppDriver.type(main, R.id.edit_create_payment_contact, "0209999999");
        AppDriver.type(main, R.id.edit_create_payment_amount, "5");
        AppDriver.click(main, R.id.button_create_payment_next);
        AppDriver.waitForView(main, R.id.topup_edit_pincode);
        AppDriver.type(main, R.id.topup_edit_pincode, "8642");
        AppDriver.click(main, R.id.button_topup_confirm);
        AppDriver.waitForText(main, "The destination mobile number is not valid.");
        // The section's count stays at 1, so the refused request adds no record.
        assertEquals(1, Backend.state().section("MerchantPayments").size());
    }
}
