/*
 * Checks two actions on a pending voucher's details for 0271234567: a cancel with a wrong PIN, and
 * then a resend with the right PIN. answer walks the confirm-then-PIN dialogs. The test reads the
 * backend's voucher status, the wallet balance, the last SMS to the recipient and the latest
 * toast.
 */
package com.cyvafen.mfsapp.vouchers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.cyvafen.mfsapp.AppDriver;
import com.cyvafen.mfsapp.AppTestRunner;
import com.cyvafen.mfsapp.R;
import com.cyvafen.mfsapp.login.LoginSteps;
import com.cyvafen.mfsapp.main.MsfMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/**
 * A voucher's cancel with a wrong PIN is refused and asks for the PIN again, nothing returned;
 * its resend sends the recipient the voucher again.
 */
@RunWith(AppTestRunner.class)
public class PendingVouchersRulesTest {

    /**
     * button opens a yes/no dialog, and yes then opens the PIN dialog. Each step waits for its
     * view before it is clicked.
     */
    private static void answer(MsfMainActivity main, int button, String pin) {
        AppDriver.click(main, button);
        AppDriver.waitForView(main, R.id.yes_button);
        AppDriver.click(main, R.id.yes_button);
        AppDriver.waitForView(main, R.id.edit_pincode);
        AppDriver.type(main, R.id.edit_pincode, pin);
        AppDriver.click(main, R.id.button_pincode_next);
    }

    @Test
    public void wrongPinKeepsTheVoucherAndResendSendsItAgain() {
        MsfMainActivity main = LoginSteps.startLoggedIn("0271234567", "1357");
        ListView side = (ListView) main.findViewById(R.id.left_drawer);
        // The side menu's row gets its count of 1 only once the vouchers have loaded, so the test
        // waits for that row.
        AppDriver.waitUntil("the badge", () -> AppDriver.rows(side).contains("Pending vouchers 1"));
        AppDriver.openEntry(side, "Pending vouchers 1");
        AppDriver.waitForText(main, "V-55810");
        ListView list = (ListView) main.findViewById(R.id.pending_vouchers_list);
        // Clicking row 0 opens the details of V-55810, the only pending voucher.
        list.performItemClick(list.getChildAt(0), 0, 0);
        AppDriver.waitForView(main, R.id.pending_vouchers_details_button_cancel);

        // 2468 is not this account's PIN.
        answer(main, R.id.pending_vouchers_details_button_cancel, "2468");
        AppDriver.waitForText(main, "Dear customer\nThe mobile number or PIN is not correct. For help, call 100.");
        AppDriver.pressOk(main);
        // The voucher stays pending, and the wallet keeps 250.00, so nothing was returned.
        assertEquals("pending", Backend.state().section("Vouchers").get(0).getAsJsonObject()
                .get("Status").getAsString());
        assertEquals("250.00", Backend.state().walletsOf("233271234567").get(0).getBalance().toString());
        // After the error, the PIN dialog asks again, and it is cancelled before the resend.
        AppDriver.waitForText(main, "PIN code\nPlease enter your PIN");
        AppDriver.click(main, R.id.button_pincode_cancel);

        answer(main, R.id.pending_transaction_details_button_resend, "1357");
        // lastSmsTo stays null until the resend reaches the backend.
        AppDriver.waitUntil("the SMS again", () -> Backend.state().lastSmsTo("0244000111") != null);
        assertTrue(Backend.state().lastSmsTo("0244000111").getText().contains("V-55810"));
        AppDriver.waitUntil("the toast", () -> "The voucher was sent again.".equals(
                ShadowToast.getTextOfLatestToast()));
        // A resend leaves the voucher pending.
        assertEquals("pending", Backend.state().section("Vouchers").get(0).getAsJsonObject()
                .get("Status").getAsString());
    }
}
