/*
 * Tests approving and denying the cash-outs an agent has started that wait on the subscriber. The
 * main grid's entry carries the count of pending ones, the list shows each with its code, time and
 * amount, and a row opens a confirmation with the fee. openApprovals logs in, waits for the count,
 * and opens the list with its two pending entries. status reads an entry's state from the
 * backend's PendingCashouts section, so each test can see what a PIN, an approval or a denial
 * changed.
 */
package com.cyvafen.mfsapp.cashout;

import static org.junit.Assert.assertEquals;

import android.widget.GridView;
import android.widget.ListView;

import com.cyvafen.mfsapp.AppDriver;
import com.cyvafen.mfsapp.AppTestRunner;
import com.cyvafen.mfsapp.R;
import com.cyvafen.mfsapp.login.LoginSteps;
import com.cyvafen.mfsapp.main.MsfMainActivity;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;

import backend.Backend;

/**
 * Job 2: the cash-outs an agent started wait in the approvals list; a row shows the backend's fee
 * and approving with the PIN pays the agent, denying settles it without money; the list shows
 * what is left.
 */
@RunWith(AppTestRunner.class)
public class CashOutConfirmationTest {

    /**
     * The one-slot array carries the list out to the caller and lets the wait's lambda read it,
     * since a lambda can capture only an effectively final local.
     */
    private static MsfMainActivity openApprovals(ListView[] list, Runnable setUp) {
        MsfMainActivity main = LoginSteps.startLoggedIn("0271234567", "1357", setUp);
        GridView grid = (GridView) main.findViewById(R.id.main_grid);
        // The grid label holds the pending count, so the entry is found by its full text, Cash out
        // approvals 2.
        AppDriver.waitUntil("the badge", () -> AppDriver.rows(grid).contains("Cash out approvals 2"));
        AppDriver.openEntry(grid, "Cash out approvals 2");
        AppDriver.waitForView(main, R.id.cash_out_confirmation_list);
        list[0] = (ListView) main.findViewById(R.id.cash_out_confirmation_list);
        AppDriver.waitUntil("the pending cash-outs", () -> list[0].getAdapter() != null
                && list[0].getAdapter().getCount() == 2);
        return main;
    }

    private static String status(int entry) {
        return Backend.state().section("PendingCashouts").get(entry).getAsJsonObject()
                .get("Status").getAsString();
    }

    @Test
    public void approveAPendingCashOut() {
        ListView[] list = new ListView[1];
        MsfMainActivity main = openApprovals(list, () -> { });
        assertEquals(Arrays.asList("CO-100231 13/12/2026 16:20 HRS GHS50.00",
                "CO-100232 13/12/2026 17:05 HRS GHS20.00"), AppDriver.rows(list[0]));
        list[0].performItemClick(null, 0, 0);
        AppDriver.waitUntil("the confirmation with the fee", () -> AppDriver.screenText(main)
                .contains("GHS50.00") && AppDriver.screenText(main).contains("GHS1.00"));
        AppDriver.type(main, R.id.topup_edit_pincode, "1357");
        AppDriver.click(main, R.id.button_topup_confirm);
        AppDriver.waitForText(main, "Transaction successful");
        assertEquals("approved", status(0));
        // The wallet pays the 50.00 and the 1.00 fee, so 250.00 - 51.00 = 199.00; the agent gets
        // the 50.00 alone, going from 5000.00 to 5050.00.
        assertEquals("199.00", AppDriver.balance("0271234567", 0));
        assertEquals("5050.00", AppDriver.balance("0205551234", 0));

        // Back at the menu, which counts what is left.
        AppDriver.pressOk(main);
        GridView grid = (GridView) main.findViewById(R.id.main_grid);
        AppDriver.waitUntil("one approval left", () -> grid != null
                && AppDriver.rows(grid).contains("Cash out approvals 1"));
    }

    @Test
    public void wrongPinPastTheBalanceThenDeny() {
        ListView[] list = new ListView[1];
        // The agent asked for more than the wallet (main, 250.00) holds.
        MsfMainActivity main = openApprovals(list, () -> Backend.state().section("PendingCashouts")
                .get(1).getAsJsonObject().addProperty("Amount", 500));
        list[0].performItemClick(null, 1, 0);
        AppDriver.waitForView(main, R.id.button_cashout_confirmation_deny);
        // Tapping deny with the PIN field empty only sets its hint, so a PIN is needed to deny as
        // well.
        AppDriver.click(main, R.id.button_cashout_confirmation_deny);
        assertEquals("Enter your PIN", AppDriver.hint(main, R.id.topup_edit_pincode));

        AppDriver.type(main, R.id.topup_edit_pincode, "2468");
        AppDriver.click(main, R.id.button_topup_confirm);
        AppDriver.waitForText(main, "The mobile number or PIN is not correct.");
        AppDriver.pressOk(main);
        AppDriver.type(main, R.id.topup_edit_pincode, "1357");
        AppDriver.click(main, R.id.button_topup_confirm);
        // 500 with its fee is beyond the wallet's 250.00, so the right PIN still gets the
        // backend's refusal and the entry stays pending.
        AppDriver.waitForText(main, "The balance is not enough for this transaction.");
        AppDriver.pressOk(main);
        assertEquals("pending", status(1));

        AppDriver.type(main, R.id.topup_edit_pincode, "1357");
        // Denying with the right PIN settles the entry without moving money, so the balance stays
        // at 250.00.
        AppDriver.click(main, R.id.button_cashout_confirmation_deny);
        AppDriver.waitForText(main, "Transaction denied");
        assertEquals("denied", status(1));
        assertEquals("250.00", AppDriver.balance("0271234567", 0));
    }
}
