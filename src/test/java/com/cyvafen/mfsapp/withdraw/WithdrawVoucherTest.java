/*
 * Drives the agent's "Withdraw voucher" entry as 0205551234 with PIN 9753. openVoucher picks the
 * cash-out or to-wallet path by button id. For cash-out, the form is built from the backend's
 * fields, and fill and field reach its inputs by child position. The tests check the commission
 * shown, the voucher's status in the backend and the balances.
 */
package com.cyvafen.mfsapp.withdraw;

import static org.junit.Assert.assertEquals;

import android.widget.GridView;
import android.widget.LinearLayout;

import com.cyvafen.mfsapp.AppDriver;
import com.cyvafen.mfsapp.AppTestRunner;
import com.cyvafen.mfsapp.R;
import com.cyvafen.mfsapp.components.CustomEditText;
import com.cyvafen.mfsapp.login.LoginSteps;
import com.cyvafen.mfsapp.main.MsfMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

import backend.Backend;

/**
 * Job 6: the agent cashes out a voucher for its recipient from the grid: the form is built from
 * the backend's fields, the commission quoted, and the voucher's amount and the commission
 * credited to the agent.
 */
@RunWith(AppTestRunner.class)
public class WithdrawVoucherTest {

    /**
     * choice is the id of the button that picks the path. The test waits for it before clicking,
     * because the choice screen appears only after the grid entry opens.
     */
    private static MsfMainActivity openVoucher(int choice) {
        MsfMainActivity main = LoginSteps.startLoggedInAnyDevice("0205551234", "9753");
        GridView grid = (GridView) main.findViewById(R.id.main_grid);
        AppDriver.openEntry(grid, "Withdraw voucher");
        AppDriver.waitForView(main, choice);
        AppDriver.click(main, choice);
        return main;
    }

    private static MsfMainActivity openVoucherForm() {
        MsfMainActivity main = openVoucher(R.id.withDraw_btn_cashout);
        // The form has eight children once the backend's four fields arrive, with each input at an
        // odd position. fill and field rely on that layout.
        AppDriver.waitUntil("the backend's four fields", () -> form(main) != null
                && form(main).getChildCount() == 8);
        return main;
    }

    private static LinearLayout form(MsfMainActivity main) {
        return (LinearLayout) main.findViewById(R.id.withdraw_form_container);
    }

    /** Fills the form's inputs (every second child) and sends it. */
    private static void fill(MsfMainActivity main, String... values) {
        // Value i goes to child 2i + 1: 1, 3, 5 and 7 for four values.
        for (int i = 0; i < values.length; i++) {
            ((CustomEditText) form(main).getChildAt(2 * i + 1)).getEditText().setText(values[i]);
        }
        AppDriver.click(main, R.id.button_with_draw_voucher_cashout_next);
    }

    private static String field(MsfMainActivity main, int i) {
        // A refused input shows its error as the hint, and this returns that hint.
        return String.valueOf(((CustomEditText) form(main).getChildAt(2 * i + 1)).getEditText().getHint());
    }

    @Test
    public void cashOutAVoucher() {
        MsfMainActivity main = openVoucherForm();
        // The values are, in order: the sender's number, the recipient's number, the voucher code
        // and the amount.
        fill(main, "0271234567", "0244000111", "V-55810", "30");
        AppDriver.waitUntil("the confirmation with the commission", () -> AppDriver.screenText(main)
                .contains("V-55810") && AppDriver.screenText(main).contains("GHS0.60"));
        AppDriver.type(main, R.id.withdraw_voucher_pincode, "9753");
        AppDriver.click(main, R.id.button_topup_confirm);
        AppDriver.waitForText(main, "The voucher was cashed out.");
        assertEquals("cashed", Backend.state().section("Vouchers").get(0).getAsJsonObject()
                .get("Status").getAsString());
        // The voucher's 30.00 and the commission of 0.60.
        assertEquals("5030.60", AppDriver.balance("0205551234", 0));
    }

    @Test
    public void emptyFieldsAndAnotherAmount() {
        MsfMainActivity main = openVoucherForm();
        // With no values, only the click happens, so the empty fields get error hints.
        fill(main);
        assertEquals("Enter a valid sender's number", field(main, 0));
        assertEquals("Enter a valid voucher code", field(main, 2));

        fill(main, "0271234567", "0244000111", "V-55810", "25");
        AppDriver.waitForView(main, R.id.withdraw_voucher_pincode);
        AppDriver.type(main, R.id.withdraw_voucher_pincode, "9753");
        AppDriver.click(main, R.id.button_topup_confirm);
        // 25 is not the voucher's 30, so the backend refuses, and the voucher stays pending.
        AppDriver.waitForText(main, "The amount is not the voucher's amount.");
        assertEquals("pending", Backend.state().section("Vouchers").get(0).getAsJsonObject()
                .get("Status").getAsString());
    }

    @Test
    public void voucherIntoTheRecipientsWallet() {
        MsfMainActivity main = openVoucher(R.id.withDraw_btn_sent_subscriber);
        AppDriver.waitForText(main, "Voucher to the recipient's wallet");
        AppDriver.type(main, R.id.withdrawvoucher_receiver, "0244000111");
        AppDriver.type(main, R.id.withdrawvoucher_wallet_voutcherCode, "V-55810");
        AppDriver.click(main, R.id.button_withdrawvoucher_wallet_next);
        AppDriver.waitUntil("the confirmation with the commission", () -> AppDriver.screenText(main)
                .contains("The voucher will be paid into the recipient's wallet")
                && AppDriver.screenText(main).contains("0244000111") && AppDriver.screenText(main).contains("GHS0.60"));
        AppDriver.type(main, R.id.withdraw_voucher_pincode, "9753");
        AppDriver.click(main, R.id.button_topup_confirm);
        AppDriver.waitUntil("the voucher cashed", () -> "cashed".equals(Backend.state()
                .section("Vouchers").get(0).getAsJsonObject().get("Status").getAsString()));
        // The recipient's wallet gets the 30: 75.50 + 30 = 105.50.
        assertEquals("105.50", Backend.state().walletsOf("0244000111").get(0).getBalance().toString());
        // On this path the agent gets only the commission of 0.60.
        assertEquals("5000.60", AppDriver.balance("0205551234", 0));
    }
}
