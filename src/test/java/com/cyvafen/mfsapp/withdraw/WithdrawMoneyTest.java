/*
 * Checks the two withdrawal paths from the logged-in main grid: cash-out at an agent and voucher
 * redemption. Each path first submits an empty form to see the field hint, then a refused value
 * and its alert, then a good value confirmed with the PIN. Balances are then compared through
 * AppDriver and in the backend state. openWithdraw, screen and confirmWithPin are the shared
 * steps. Two more tests cover turning the screen with progress showing, and alerts asked for after
 * a form has left.
 */
package com.cyvafen.mfsapp.withdraw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.GridView;

import com.cyvafen.mfsapp.AppDriver;
import com.cyvafen.mfsapp.AppTestRunner;
import com.cyvafen.mfsapp.R;
import com.cyvafen.mfsapp.core.BaseFragment;
import com.cyvafen.mfsapp.login.LoginSteps;
import com.cyvafen.mfsapp.main.MsfMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

import backend.Backend;

/**
 * Job 5: withdraw money from the grid: as cash at an agent (the backend's fee and the agent's
 * name shown, the money paid to the agent) or by redeeming a voucher sent to the user.
 */
@RunWith(AppTestRunner.class)
public class WithdrawMoneyTest {

    /** Kofi's menu with the withdrawal entry, opened, and the choice made. */
    private static MsfMainActivity openWithdraw(int choice) {
        // Logs in as the subscriber whose balance the tests assert, with the same PIN that
        // confirmWithPin types.
        MsfMainActivity main = LoginSteps.startLoggedIn("0271234567", "1357");
        GridView grid = (GridView) main.findViewById(R.id.main_grid);
        AppDriver.openEntry(grid, "Withdraw money");
        AppDriver.waitForView(main, choice);
        AppDriver.click(main, choice);
        return main;
    }

    private static BaseFragment screen(MsfMainActivity main) {
        // The current form is the fragment in the content frame; the cast holds for the withdrawal
        // screens opened here.
        return (BaseFragment) main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    private static void confirmWithPin(MsfMainActivity main) {
        AppDriver.type(main, R.id.topup_edit_pincode, "1357");
        AppDriver.click(main, R.id.button_topup_confirm);
    }

    @Test
    public void cashAtAnAgent() {
        MsfMainActivity main = openWithdraw(R.id.withDraw_btn_cashout);
        AppDriver.waitForView(main, R.id.withdrawmoney_cashout_mobile_number);
        AppDriver.click(main, R.id.button_with_draw_money_cashout_next);
        // Next with an empty number only sets this error hint and shows no alert.
        assertEquals("Enter a valid mobile number",
                AppDriver.hint(main, R.id.withdrawmoney_cashout_mobile_number));
        // A subscriber's number is none of the backend's agents.
        AppDriver.type(main, R.id.withdrawmoney_cashout_mobile_number, "0244000111");
        AppDriver.type(main, R.id.withdrawmomney_cashout_amount, "30");
        AppDriver.click(main, R.id.button_with_draw_money_cashout_next);
        AppDriver.waitForText(main, "The number you entered is not a valid agent.");
        AppDriver.pressOk(main);
        // Only the number is retyped; the amount of 30 typed before stays in its field.
        AppDriver.type(main, R.id.withdrawmoney_cashout_mobile_number, "0205551234");
        AppDriver.click(main, R.id.button_with_draw_money_cashout_next);
        AppDriver.waitUntil("the agent's name and the fee", () -> AppDriver.screenText(main)
                .contains("Yaw Boateng") && AppDriver.screenText(main).contains("GHS0.80"));
        confirmWithPin(main);
        AppDriver.waitForText(main, "Transaction successful");
        // Expects the amount of 30 plus the 0.80 fee shown above, 30.80 in all, to leave the first
        // wallet at 219.20.
        assertEquals("219.20", AppDriver.balance("0271234567", 0));
        // The agent's first wallet is expected at 5030.00, which credits the amount without the
        // fee.
        assertEquals("5030.00", Backend.state().walletsOf("0205551234").get(0).getBalance().toString());
    }

    @Test
    public void redeemAVoucher() {
        MsfMainActivity main = openWithdraw(R.id.withDraw_btn_transfer);
        AppDriver.waitForView(main, R.id.withdrawmoney_transfer_voucherNumber);
        AppDriver.click(main, R.id.button_withdrawmoney_transfer_next);
        assertEquals("Enter a valid voucher number",
                AppDriver.hint(main, R.id.withdrawmoney_transfer_voucherNumber));
        // Sent to another subscriber, not to Kofi.
        AppDriver.type(main, R.id.withdrawmoney_transfer_voucherNumber, "V-55810");
        AppDriver.click(main, R.id.button_withdrawmoney_transfer_next);
        AppDriver.waitForText(main, "The voucher number is not valid.");
        AppDriver.pressOk(main);

        AppDriver.type(main, R.id.withdrawmoney_transfer_voucherNumber, "V-55920");
        AppDriver.click(main, R.id.button_withdrawmoney_transfer_next);
        AppDriver.waitUntil("the sender and amount", () -> AppDriver.screenText(main)
                .contains("Ama Owusu") && AppDriver.screenText(main).contains("GHS25.00"));
        confirmWithPin(main);
        AppDriver.waitForText(main, "Transaction successful");
        // The redeemed 25.00 shown on the confirmation raises the first wallet to 275.00.
        assertEquals("275.00", AppDriver.balance("0271234567", 0));
        // Index 2 of the backend's Vouchers section is expected to be the redeemed voucher, now
        // marked cashed.
        assertEquals("cashed", Backend.state().section("Vouchers").get(2).getAsJsonObject()
                .get("Status").getAsString());
    }

    @Test
    public void redeemAfterTheScreenTurnsWithItsProgressShowing() {
        MsfMainActivity main = openWithdraw(R.id.withDraw_btn_transfer);
        AppDriver.waitForView(main, R.id.withdrawmoney_transfer_voucherNumber);
        AppDriver.type(main, R.id.withdrawmoney_transfer_voucherNumber, "V-55920");
        AppDriver.click(main, R.id.button_withdrawmoney_transfer_next);
        AppDriver.waitForText(main, "Ama Owusu");
        // Shows the progress dialog by hand so that it is present when the activity is turned.
        screen(main).showProgress();
        AppDriver.waitUntil("the progress", () -> main.getSupportFragmentManager()
                .findFragmentByTag("DIALOG_PROGRESS") != null);

        // The turned confirmation keeps the voucher and sender, and the redeem closes the restored
        // progress instead of adding it again.
        MsfMainActivity turned = AppDriver.turn(main);
        AppDriver.waitUntil("the sender and voucher", () -> AppDriver.screenText(turned)
                .contains("Ama Owusu") && AppDriver.screenText(turned).contains("V-55920"));
        confirmWithPin(turned);
        AppDriver.waitForText(turned, "Transaction successful");
        assertEquals("275.00", AppDriver.balance("0271234567", 0));
        // No progress dialog is left after success, so the restored one was closed and not added a
        // second time.
        assertNull(turned.getSupportFragmentManager().findFragmentByTag("DIALOG_PROGRESS"));
    }

    @Test
    public void anAlertForAScreenAlreadyLeftIsDropped() {
        MsfMainActivity main = openWithdraw(R.id.withDraw_btn_transfer);
        AppDriver.waitForView(main, R.id.withdrawmoney_transfer_voucherNumber);
        BaseFragment form = screen(main);
        // Back leaves the form, and the wait makes sure it is detached before showAlert is called.
        main.onBackPressed();
        AppDriver.waitUntil("the form to close", () -> !form.isAdded());
        // Both overloads, by resource ids and by text, must return null for a detached fragment
        // instead of showing an alert.
        assertNull(form.showAlert(R.string.dear_customer, R.string.error_generic_try_again_message, null));
        assertNull(form.showAlert("Dear customer", "A late reply", null));
    }
}
