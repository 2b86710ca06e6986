/*
 * Tests the list of payments that merchants request from the subscriber. openList logs in with a
 * short refresh period and opens the side-menu entry once its count shows. It waits for a
 * non-empty list and hands the activity back through a one-element array. status and balance read
 * the backend's state directly, so outcomes are checked without the UI. One test accepts the
 * single pending payment; the other adds a larger one, has it refused on the balance, and then
 * denies it.
 */
package com.cyvafen.mfsapp.merchant;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.cyvafen.mfsapp.AppDriver;
import com.cyvafen.mfsapp.AppTestRunner;
import com.cyvafen.mfsapp.R;
import com.cyvafen.mfsapp.login.LoginSteps;
import com.cyvafen.mfsapp.main.MsfMainActivity;
import com.google.gson.JsonObject;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;

import backend.Backend;

/**
 * Job 1: the payments merchants ask of the user (refreshed on the list's timer), a row with its
 * fee from the backend, accepted (the money moves) or denied; refused past the balance.
 */
@RunWith(AppTestRunner.class)
public class MerchantPaymentTest {

    /** Kofi's list of payments to approve, refreshed every 300 ms. */
    private static ListView openList(MsfMainActivity[] main) {
        // The parameter is set in the login callback, so the app has it before the list first
        // opens; the second test relies on this period to see a payment added later.
        main[0] = LoginSteps.startLoggedIn("0271234567", "1357",
                () -> Backend.state().parameters().addProperty("RefreshTimeCashOut", 300));
        ListView side = (ListView) main[0].findViewById(R.id.left_drawer);
        AppDriver.waitUntil("the badge", () -> AppDriver.rows(side).contains("Merchant payments 1"));
        AppDriver.openEntry(side, "Merchant payments 1");
        // The list counts as loaded only when the view exists and holds at least one row.
        AppDriver.waitUntil("the list", () -> main[0].findViewById(R.id.merchant_payment_list) != null
                && ((ListView) main[0].findViewById(R.id.merchant_payment_list)).getCount() > 0);
        return (ListView) main[0].findViewById(R.id.merchant_payment_list);
    }

    /**
     * Linear scan by transaction ID over the backend's entries; returns null when no entry has
     * that ID.
     */
    private static String status(String id) {
        for (int i = 0; i < Backend.state().section("MerchantPayments").size(); i++) {
            JsonObject entry = Backend.state().section("MerchantPayments").get(i).getAsJsonObject();
            if (entry.get("TransactionID").getAsString().equals(id)) {
                return entry.get("Status").getAsString();
            }
        }
        return null;
    }

    private static String balance(String msisdn) {
        // Only the number's first wallet is read, and toPlainString keeps both decimals, so a
        // balance compares as text such as "204.55".
        return Backend.state().walletsOf(msisdn).get(0).getBalance().toPlainString();
    }

    @Test
    public void acceptAPaymentAMerchantAsked() {
        MsfMainActivity[] main = new MsfMainActivity[1];
        ListView list = openList(main);
        // Each row joins the merchant's number, the request time and the amount.
        assertEquals(Arrays.asList("233501112233 2026-12-13T12:30:00 GHS45.00"), AppDriver.rows(list));
        list.performItemClick(null, 0, 0);
        // The 0.45 fee is 1% of 45.00, so the total is 45.00 + 0.45 = 45.45.
        AppDriver.waitForText(main[0], "Makola Fresh Mart\nGroceries\nAmount\nGHS45.00\nFee\nGHS0.45\nTotal\nGHS45.45");

        AppDriver.type(main[0], R.id.topup_edit_pincode, "1357");
        AppDriver.click(main[0], R.id.button_topup_confirm);
        AppDriver.waitForText(main[0], "You paid GHS45.45 to merchant 233501112233.");
        assertEquals("accepted", status("MP-7001"));
        // The payer drops from 250.00 by the 45.45 total to 204.55.
        assertEquals("204.55", balance("233271234567"));
        assertEquals("875.25", balance("233501112233"));

        // Back at the menu, which asks for the count again.
        AppDriver.pressOk(main[0]);
        ListView side = (ListView) main[0].findViewById(R.id.left_drawer);
        // Once nothing is pending the side-menu row loses its count suffix and shows the bare
        // label.
        AppDriver.waitUntil("no payment left to approve",
                () -> AppDriver.rows(side).contains("Merchant payments"));
    }

    @Test
    public void emptyPinPastTheBalanceAndDeny() {
        MsfMainActivity[] main = new MsfMainActivity[1];
        ListView list = openList(main);
        // A payment asked meanwhile shows on the list's next refresh.
        JsonObject big = Backend.state().section("MerchantPayments").get(0).getAsJsonObject().deepCopy();
        big.addProperty("TransactionID", "MP-7002");
        big.addProperty("Amount", 300.00);
        big.addProperty("TransactionDescription", "Fridge");
        Backend.state().section("MerchantPayments").add(big);
        // The screen is already open, so the second row can only arrive through the timed refresh.
        AppDriver.waitUntil("both payments", () -> list.getCount() == 2);
        list.performItemClick(null, 1, 0);
        AppDriver.waitForText(main[0], "Fridge\nAmount\nGHS300.00\nFee\nGHS3.00");

        // Confirming with an empty PIN puts an error hint in the PIN field instead of going on.
        AppDriver.click(main[0], R.id.button_topup_confirm);
        assertEquals("Enter your PIN", AppDriver.hint(main[0], R.id.topup_edit_pincode));
        AppDriver.type(main[0], R.id.topup_edit_pincode, "1357");
        AppDriver.click(main[0], R.id.button_topup_confirm);
        // 300.00 plus its 3.00 fee is 303.00, more than the 250.00 balance, so the payment is
        // refused and nothing moves.
        AppDriver.waitForText(main[0], "The balance is not enough for this transaction.");
        assertEquals("pending", status("MP-7002"));
        assertEquals("250.00", balance("233271234567"));

        AppDriver.pressOk(main[0]);
        // Deny stays available on the same detail screen after the refusal; it must reach the
        // backend while the first payment stays pending.
        AppDriver.click(main[0], R.id.button_cashout_confirmation_deny);
        AppDriver.waitUntil("the payment denied", () -> "denied".equals(status("MP-7002")));
        assertEquals("250.00", balance("233271234567"));
        assertEquals("pending", status("MP-7001"));
    }
}
