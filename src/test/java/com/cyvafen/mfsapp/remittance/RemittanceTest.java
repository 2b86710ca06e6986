/*
 * Drives both remittance flows from the side drawer as the same logged-in customer and checks the
 * main wallet in the backend state after each step. The pickup tests choose the first partner,
 * fill its form and commit; the form's fields are built at run time and found by tag. The send
 * tests go through sendForm, then a quote and a PIN confirmation. Each refusal is checked both by
 * its message and by the balance staying at its seeded 250.00.
 */
package com.cyvafen.mfsapp.remittance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.ListView;

import com.cyvafen.mfsapp.AppDriver;
import com.cyvafen.mfsapp.AppTestRunner;
import com.cyvafen.mfsapp.R;
import com.cyvafen.mfsapp.login.LoginSteps;
import com.cyvafen.mfsapp.main.MsfMainActivity;

import java.math.BigDecimal;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;

import backend.Backend;

/**
 * Jobs 4 and 5: a remittance picked up at the chosen partner is paid into the wallet, and one
 * sent abroad is quoted, then confirmed and paid out of the wallet.
 */
@RunWith(AppTestRunner.class)
public class RemittanceTest {

    private static MsfMainActivity open(String entry) {
        MsfMainActivity main = LoginSteps.startLoggedIn("0271234567", "1357");
        // These entries are opened from the side drawer by their label, not from the main grid.
        ListView side = (ListView) main.findViewById(R.id.left_drawer);
        AppDriver.openEntry(side, entry);
        return main;
    }

    private static BigDecimal mainWallet() {
        // The account's first wallet is the one these tests treat as the main wallet.
        return Backend.state().walletsOf("0271234567").get(0).getBalance();
    }

    /** The partners' list, then the partner's pickup form. */
    private static EditText pickupField(MsfMainActivity main, String field) {
        // The pickup fields are added to this layout at run time, so they are found by tag, the
        // field's name, instead of by id.
        return (EditText) main.findViewById(R.id.layout_intremittance_dinamic).findViewWithTag(field);
    }

    @Test
    public void pickupPaysIntoTheWallet() {
        MsfMainActivity main = open("Receive international money");
        AppDriver.waitForView(main, R.id.international_remittance_list);
        ListView partners = (ListView) main.findViewById(R.id.international_remittance_list);
        AppDriver.waitUntil("the partners", () -> partners.getAdapter() != null);
        assertEquals(Arrays.asList("Western Union", "MoneyGram"), AppDriver.rows(partners));
        partners.performItemClick(null, 0, 0);

        AppDriver.waitForView(main, R.id.layout_intremittance_dinamic);
        // The form's labels appear in order in the screen text, which shows that the chosen
        // partner's fields were built.
        assertTrue(AppDriver.screenText(main).contains("Remittance reference\nSender's name\nArgentina"));
        pickupField(main, "RemittIDNumber").setText("WU-4417-2231");
        pickupField(main, "SenderName").setText("Kwame Asare");
        AppDriver.click(main, R.id.button_commit);
        AppDriver.waitUntil("the pickup's confirmation", () -> main.getSupportFragmentManager()
                .findFragmentById(R.id.content_frame) instanceof RemittancePickupResultFragment);
        // The seeded 250.00 grows by the 120.00 remittance to 370.00.
        assertEquals(new BigDecimal("370.00"), mainWallet());

        // Back at the form, the same remittance is not paid twice.
        main.onBackPressed();
        AppDriver.waitForView(main, R.id.layout_intremittance_dinamic);
        pickupField(main, "RemittIDNumber").setText("WU-4417-2231");
        pickupField(main, "SenderName").setText("Kwame Asare");
        AppDriver.click(main, R.id.button_commit);
        // The reference now counts as paid out, so the second commit is refused and the balance
        // stays at 370.00.
        AppDriver.waitForText(main, "The remittance WU-4417-2231 was already paid out.");
        assertEquals(new BigDecimal("370.00"), mainWallet());
    }

    @Test
    public void pickupRules() {
        MsfMainActivity main = open("Receive international money");
        AppDriver.waitForView(main, R.id.international_remittance_list);
        ListView partners = (ListView) main.findViewById(R.id.international_remittance_list);
        AppDriver.waitUntil("the partners", () -> partners.getAdapter() != null);
        partners.performItemClick(null, 0, 0);
        AppDriver.waitForView(main, R.id.layout_intremittance_dinamic);

        AppDriver.click(main, R.id.button_commit);
        // An empty commit sets the field's label as its error; String.valueOf turns a missing
        // error into the text null, so the assertion fails instead of throwing.
        assertEquals("Remittance reference", String.valueOf(pickupField(main, "RemittIDNumber").getError()));

        // Another partner's reference is none of this one's.
        pickupField(main, "RemittIDNumber").setText("MG-880412");
        pickupField(main, "SenderName").setText("Abena Mensah");
        AppDriver.click(main, R.id.button_commit);
        AppDriver.waitForText(main, "There is no remittance MG-880412 from Western Union.");
        // Nothing is paid in, so the wallet keeps its 250.00.
        assertEquals(new BigDecimal("250.00"), mainWallet());
    }

    /**
     * Fills in the receiver's name, ID, number and amount and commits, leaving the quote or the
     * form's hints on screen for the caller to check.
     */
    private static MsfMainActivity sendForm(String number, String amount) {
        MsfMainActivity main = open("Send international money");
        AppDriver.waitForView(main, R.id.input_text_send_receiver_name);
        AppDriver.type(main, R.id.input_text_send_receiver_name, "Chidi Okafor");
        AppDriver.type(main, R.id.input_text_send_receiver_id, "A01234567");
        AppDriver.type(main, R.id.input_text_send_receiver_msisdn, number);
        AppDriver.type(main, R.id.input_text_send_receiver_amount, amount);
        AppDriver.click(main, R.id.button_commit);
        return main;
    }

    @Test
    public void sendAbroad() {
        MsfMainActivity main = sendForm("+2348031234567", "100");
        // The receiver's country is not typed but shown from the number, and 100.00 is quoted as
        // 10550.00 in the receiving currency.
        AppDriver.waitForText(main, "Receiver name\nChidi Okafor\nReceiver ID\nA01234567\n"
                + "Receiver country\nNigeria\nAmount to send\n100.00\nAmount to receive\nNGN 10550.00");
        AppDriver.type(main, R.id.topup_edit_pincode, "1357");
        AppDriver.click(main, R.id.button_topup_confirm);
        AppDriver.waitForText(main, "The remittance was sent.");
        // Sending 100.00 costs 103.50, so the wallet goes from 250.00 to 146.50.
        assertTrue(AppDriver.screenText(main).contains("Amount: GHS103.50"));
        assertEquals(new BigDecimal("146.50"), mainWallet());
    }

    @Test
    public void sendRules() {
        MsfMainActivity main = sendForm("", "");
        // With both fields empty, the commit leaves hints on the number and the amount instead of
        // giving a quote.
        assertEquals("Enter the receiver's mobile number",
                AppDriver.hint(main, R.id.input_text_send_receiver_msisdn));
        assertEquals("Enter a valid amount", AppDriver.hint(main, R.id.input_text_send_receiver_amount));

        AppDriver.type(main, R.id.input_text_send_receiver_msisdn, "0241234567");
        AppDriver.type(main, R.id.input_text_send_receiver_amount, "100");
        AppDriver.click(main, R.id.button_commit);
        // This number is refused before any quote is made; pressOk dismisses the alert so the same
        // form can be typed into again.
        AppDriver.waitForText(main, "Remittances can't be sent to the number 0241234567.");
        AppDriver.pressOk(main);

        // Past the balance: the quote is made, the payment refused.
        AppDriver.type(main, R.id.input_text_send_receiver_msisdn, "+447700900123");
        AppDriver.type(main, R.id.input_text_send_receiver_amount, "300");
        AppDriver.click(main, R.id.button_commit);
        AppDriver.waitForView(main, R.id.topup_edit_pincode);
        AppDriver.type(main, R.id.topup_edit_pincode, "1357");
        AppDriver.click(main, R.id.button_topup_confirm);
        AppDriver.waitForText(main, "The balance is not enough for this transaction.");
        // The refused payment leaves the balance unchanged.
        assertEquals(new BigDecimal("250.00"), mainWallet());
    }
}
