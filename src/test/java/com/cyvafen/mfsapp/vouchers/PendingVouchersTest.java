/*
 * Opens the pending vouchers from the side menu as 0271234567, checks the details of V-55810, and
 * cancels it through the yes dialog and the PIN. It then checks the empty list, the wallet and the
 * voucher's status in the backend.
 */
package com.cyvafen.mfsapp.vouchers;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.cyvafen.mfsapp.AppDriver;
import com.cyvafen.mfsapp.AppTestRunner;
import com.cyvafen.mfsapp.R;
import com.cyvafen.mfsapp.login.LoginSteps;
import com.cyvafen.mfsapp.main.MsfMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

import backend.Backend;

/**
 * Job 3: the side menu's pending vouchers, one voucher's details, and its cancel with the PIN,
 * which returns the amount to the wallet and takes it off the list.
 */
@RunWith(AppTestRunner.class)
public class PendingVouchersTest {

    @Test
    public void cancelsAVoucher() {
        MsfMainActivity main = LoginSteps.startLoggedIn("0271234567", "1357");
        ListView side = (ListView) main.findViewById(R.id.left_drawer);
        // The count in the menu row appears only after the vouchers have loaded.
        AppDriver.waitUntil("the badge", () -> AppDriver.rows(side).contains("Pending vouchers 1"));
        AppDriver.openEntry(side, "Pending vouchers 1");
        AppDriver.waitForText(main, "V-55810");
        ListView list = (ListView) main.findViewById(R.id.pending_vouchers_list);
        list.performItemClick(list.getChildAt(0), 0, 0);
        AppDriver.waitForView(main, R.id.pending_vouchers_details_button_cancel);
        // The amount shows as 30.0, and the number shows in its 233 form.
        AppDriver.waitForText(main, "Voucher details\nVoucher number\nV-55810\nAmount\n30.0\n"
                + "Date\n2026-12-12T10:45:00\nMobile number\n233244000111\nRecipient\nAma Owusu");
        AppDriver.click(main, R.id.pending_vouchers_details_button_cancel);
        AppDriver.waitForView(main, R.id.yes_button);
        AppDriver.click(main, R.id.yes_button);
        AppDriver.waitForView(main, R.id.edit_pincode);
        AppDriver.type(main, R.id.edit_pincode, "1357");
        // The correct PIN lets the cancel go through, so the list becomes empty.
        AppDriver.click(main, R.id.button_pincode_next);
        AppDriver.waitForText(main, "You have no pending vouchers.");
        // The voucher's 30 goes back to the wallet: 250.00 + 30 = 280.00.
        assertEquals("280.00", Backend.state().walletsOf("233271234567").get(0).getBalance().toString());
        assertEquals("cancelled", Backend.state().section("Vouchers").get(0).getAsJsonObject()
                .get("Status").getAsString());
    }
}
