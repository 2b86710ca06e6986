/*
 * Drives the top-up screen from the main grid, logged in as 0271234567 with PIN 1357, and checks
 * the confirmation text, the backend's transaction record and the wallet balance. openTopUp lets a
 * test change the backend before login, and confirm sends a PIN. The second test empties
 * TopUpAmountValues, then walks through the app's own amount checks, the backend's wrong-PIN
 * refusal and its balance refusal.
 */
package com.cyvafen.mfsapp.topup;

import static org.junit.Assert.assertEquals;

import android.widget.GridView;
import android.widget.Spinner;

import com.cyvafen.mfsapp.AppDriver;
import com.cyvafen.mfsapp.AppTestRunner;
import com.cyvafen.mfsapp.R;
import com.cyvafen.mfsapp.login.LoginSteps;
import com.cyvafen.mfsapp.main.MsfMainActivity;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;

import backend.Backend;

/**
 * Job 1: top-up from the grid, for the own number or another one (shown with its name), with an
 * amount from the settings' list or a typed one, the backend's fee and the PIN; the backend
 * charges the wallet and the header shows its new balance.
 */
@RunWith(AppTestRunner.class)
public class TopupTest {

    /**
     * setUp runs inside LoginSteps.startLoggedIn. Waiting for edit_topup_contact makes sure the
     * form is up before a caller clicks or types into it.
     */
    private static MsfMainActivity openTopUp(Runnable setUp) {
        MsfMainActivity main = LoginSteps.startLoggedIn("0271234567", "1357", setUp);
        GridView grid = (GridView) main.findViewById(R.id.main_grid);
        AppDriver.openEntry(grid, "Top up");
        AppDriver.waitForView(main, R.id.edit_topup_contact);
        return main;
    }

    /**
     * The PIN must be in topup_edit_pincode before the confirm click reads it.
     */
    private static void confirm(MsfMainActivity main, String pin) {
        AppDriver.type(main, R.id.topup_edit_pincode, pin);
        AppDriver.click(main, R.id.button_topup_confirm);
    }

    @Test
    public void ownNumberWithAnAmountFromTheList() {
        MsfMainActivity main = openTopUp(() -> { });
        AppDriver.click(main, R.id.topup_myphone_button);
        AppDriver.waitForText(main, "Kofi Mensah\n0271234567");
        Spinner amounts = (Spinner) main.findViewById(R.id.select_amount_spinner);
        // Index 2 is the list's third amount, which the next lines show as GHS5.00 with a fee of
        // 0.10.
        amounts.setSelection(2);
        AppDriver.click(main, R.id.button_topup_next);
        AppDriver.waitForText(main, "You will top up\nKofi Mensah\n0271234567\nAmount\nGHS5.00\n"
                + "Fee\nGHS0.10\nTotal\nGHS5.10");
        confirm(main, "1357");
        AppDriver.waitForText(main, "Transaction successful");
        // The wallet loses the total: 250.00 - 5.10 = 244.90.
        assertEquals("244.90", AppDriver.balance("0271234567", 0));
        JsonArray records = Backend.state().section("Transactions");
        // The last entry of Transactions is the record this top-up just added.
        JsonObject record = records.get(records.size() - 1).getAsJsonObject();
        // The record names the number in its 233 form and carries the negative total, not the 5.00
        // amount.
        assertEquals("TopUp -5.10 Airtime for 233271234567", record.get("Service").getAsString()
                + " " + record.get("Amount").getAsString() + " " + record.get("Description").getAsString());
        // The header shows the new balance from the backend's reply.
        AppDriver.pressOk(main);
        AppDriver.waitForText(main, "Mobile Money\nGHS244.90");
    }

    @Test
    public void typedAmountRulesWrongPinAndPastTheBalance() {
        // JsonObject.add replaces any existing TopUpAmountValues, so the list is empty.
        MsfMainActivity main = openTopUp(
                () -> Backend.state().parameters().add("TopUpAmountValues", new JsonArray()));
        AppDriver.click(main, R.id.topup_contact_button);
        // An empty number is refused, and the error is shown as the field's hint.
        assertEquals("Enter a valid mobile number", AppDriver.hint(main, R.id.edit_topup_contact));
        AppDriver.type(main, R.id.edit_topup_contact, "0244000111");
        AppDriver.click(main, R.id.topup_contact_button);
        AppDriver.waitForText(main, "Ama Owusu\n0244000111");

        // An amount of 0 is refused by the app before any request, again as a hint.
        AppDriver.type(main, R.id.edit_amount_topup, "0");
        AppDriver.click(main, R.id.button_topup_next);
        assertEquals("Enter a valid amount", AppDriver.hint(main, R.id.edit_amount_topup));
        // 5000 is past the balance, so the app answers with its own alert, which pressOk
        // dismisses.
        AppDriver.type(main, R.id.edit_amount_topup, "5000");
        AppDriver.click(main, R.id.button_topup_next);
        AppDriver.waitForText(main, "You do not have enough balance for this transaction.");
        AppDriver.pressOk(main);

        // 250 and the fee of 1.00 are more than the wallet's 250: the backend refuses.
        AppDriver.type(main, R.id.edit_amount_topup, "250");
        AppDriver.click(main, R.id.button_topup_next);
        // The fee depends on the amount: 1.00 here against 0.10 for 5.00.
        AppDriver.waitForText(main, "Fee\nGHS1.00\nTotal\nGHS251.00");
        // The wrong PIN comes first, so the correct PIN afterwards reaches the backend's balance
        // check.
        confirm(main, "2468");
        AppDriver.waitForText(main, "The mobile number or PIN is not correct.");
        AppDriver.pressOk(main);
        confirm(main, "1357");
        AppDriver.waitForText(main, "The balance is not enough for this transaction.");
        // The balance is still 250.00, so neither refusal charged the wallet.
        assertEquals("250.00", AppDriver.balance("0271234567", 0));
    }
}
