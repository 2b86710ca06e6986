/*
 * Drives the bill-payment form into each refusal and checks the message it gives, using
 * BillPaymentTest's helpers to open a company and confirm with a PIN. The first test goes from the
 * form's own field checks to a balance refused by the app, then one refused by the backend, then a
 * wrong PIN. It ends by checking that no payment was recorded. The second switches the Water
 * Company's reference type, asks the backend for bills on a reference with none and on one with
 * bills, and commits the bill list with nothing chosen.
 */
package com.cyvafen.mfsapp.billpayment;

import static org.junit.Assert.assertEquals;

import com.cyvafen.mfsapp.AppDriver;
import com.cyvafen.mfsapp.AppTestRunner;
import com.cyvafen.mfsapp.R;
import com.cyvafen.mfsapp.components.SelectDocumentType;
import com.cyvafen.mfsapp.main.MsfMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

import backend.Backend;

/**
 * The rules bill payment rests on: the form's checks of the reference and the amount with the
 * code's own messages, the balance checked by the app and by the backend, a wrong PIN, a
 * reference with no bills and a bill list paid without a choice.
 */
@RunWith(AppTestRunner.class)
public class BillPaymentRulesTest {

    private static void submit(MsfMainActivity main, String reference, String amount) {
        AppDriver.type(main, R.id.input_text_1, reference);
        AppDriver.type(main, R.id.input_text_2, amount);
        AppDriver.click(main, R.id.button_commit);
    }

    private static void dismissAlert(MsfMainActivity main, String text) {
        AppDriver.waitForText(main, text);
        AppDriver.pressOk(main);
    }

    @Test
    public void formChecksBalanceAndPin() {
        MsfMainActivity main = BillPaymentTest.openCompanies();
        BillPaymentTest.open(main, "Electricity Company");
        submit(main, "12345", "40");
        dismissAlert(main, "Dear customer\nMeter number is too short.");
        submit(main, "12345678.0", "40");
        dismissAlert(main, "Dear customer\nMeter number is not valid.");
        // An empty amount is flagged in the field's hint, not in a dialog, so no alert is
        // dismissed here.
        submit(main, "1234567890", "");
        assertEquals("Enter a valid amount", AppDriver.hint(main, R.id.input_text_2));
        // 1300 is over the wallet's 250.00, so the app refuses it with its own balance message.
        submit(main, "1234567890", "1300");
        dismissAlert(main, "Dear customer\nYou do not have enough balance for this transaction.");

        // Within the balance, but not with the fee: the backend refuses it.
        submit(main, "1234567890", "249");
        BillPaymentTest.confirmWithPin(main, "1357");
        AppDriver.waitForText(main, "The balance is not enough for this transaction.");
        AppDriver.pressOk(main);
        // After the backend's refusal the confirmation screen is shown again, so the same screen
        // takes the wrong PIN next.
        AppDriver.waitUntil("the confirmation again", () -> BillPaymentTest.current(main) instanceof BillPaymentFragment);
        BillPaymentTest.confirmWithPin(main, "2468");
        AppDriver.waitForText(main,
                "Dear customer\nThe mobile number or PIN is not correct. For help, call 100.");
        assertEquals(13, Backend.state().section("Transactions").size()); // the seed's records only
    }

    @Test
    public void billsHeldForTheReference() {
        MsfMainActivity main = BillPaymentTest.openCompanies();
        BillPaymentTest.open(main, "Water Company");
        // The other reference type: its label and its own limits.
        ((SelectDocumentType) main.findViewById(R.id.documenttipy_spinner)).getDocsView().setSelection(1);
        AppDriver.waitUntil("the type's label", () -> AppDriver.screenText(main).contains("Customer ID"));
        AppDriver.type(main, R.id.input_text_1, "123456789");
        // The Customer ID type caps the field at eight characters: of the nine digits typed, only
        // 12345678 stays.
        assertEquals("12345678", AppDriver.textOf(main, R.id.input_text_1));
        AppDriver.type(main, R.id.input_text_1, "123");
        AppDriver.click(main, R.id.button_commit);
        AppDriver.waitForText(main, "Dear customer\nCustomer ID is too short.");
        AppDriver.pressOk(main);
        ((SelectDocumentType) main.findViewById(R.id.documenttipy_spinner)).getDocsView().setSelection(0);
        AppDriver.type(main, R.id.input_text_1, "ACC-1000");
        AppDriver.click(main, R.id.button_commit);
        AppDriver.waitForText(main, "There are no bills to pay for ACC-1000.");
        AppDriver.pressOk(main);
        AppDriver.type(main, R.id.input_text_1, "ACC-7788");
        AppDriver.click(main, R.id.button_commit);
        // ACC-7788 has bills at the backend, so the app moves to the bill list instead of the
        // confirmation.
        AppDriver.waitUntil("the bills", () -> BillPaymentTest.current(main) instanceof BillPaymentFragment3
                && BillPaymentTest.bills(main).getAdapter() != null);
        // Nothing in the list was clicked, so committing must stop with the selection message.
        AppDriver.click(main, R.id.button);
        AppDriver.waitForText(main, "Dear customer\nYou must select a bill to pay.");
    }
}
