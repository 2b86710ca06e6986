/*
 * Opens the customer send-money screen, the later of the grid's two Send money entries, and runs
 * its two paths. Each path goes through the form, a confirmation showing the fee and the new
 * balance, and the PIN. Results are checked on the backend state: the voucher list and its SMS for
 * a voucher, and both wallets' balances for a transfer. The voucher path ends in the side drawer,
 * where the pending-voucher count includes the new voucher.
 */
package com.cyvafen.mfsapp.sendmoney;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.GridView;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import com.cyvafen.mfsapp.AppDriver;
import com.cyvafen.mfsapp.AppTestRunner;
import com.cyvafen.mfsapp.R;
import com.cyvafen.mfsapp.login.LoginSteps;
import com.cyvafen.mfsapp.main.MsfMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

import backend.Backend;

/**
 * Job 2 (and the list of job 3 reflecting it): money to a customer from the grid's second "Send money" (SendMoneyCustomer): a P2P
 * transfer, or a voucher the backend keeps pending for the recipient.
 */
@RunWith(AppTestRunner.class)
public class SendMoneyCustomerTest {

    private static MsfMainActivity openSelect() {
        MsfMainActivity main = LoginSteps.startLoggedIn("0271234567", "1357");
        GridView grid = (GridView) main.findViewById(R.id.main_grid);
        // lastIndexOf picks the second Send money entry, because the first one opens the
        // wallet-to-wallet form instead.
        int i = AppDriver.rows(grid).lastIndexOf("Send money");
        // The entry is past the grid's laid-out rows: its row view is made as the grid would.
        grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, 0);
        AppDriver.waitForView(main, R.id.sendMoney_btn_generateVoucher);
        return main;
    }

    @Test
    public void generatesAVoucherThatWaitsInThePendingList() {
        MsfMainActivity main = openSelect();
        AppDriver.click(main, R.id.sendMoney_btn_generateVoucher);
        AppDriver.waitForView(main, R.id.button_send_money_generate_voucher_next);
        AppDriver.type(main, R.id.send_money_generate_voucher_mobile_number, "0209876543");
        AppDriver.type(main, R.id.send_money_generate_voucher_first_name, "Abena");
        AppDriver.type(main, R.id.send_money_generate_voucher_last_name, "Mensah");
        AppDriver.type(main, R.id.send_money_generate_voucher_amount, "40");
        AppDriver.click(main, R.id.button_send_money_generate_voucher_next);
        // 40.00 plus the 1.00 fee makes 41.00, which leaves 209.00 of the 250.00 balance.
        AppDriver.waitForText(main, "You will send a voucher\n0209876543\nRecipient\nAbena Mensah\n"
                + "Mobile number\n0209876543\nAmount\nGHS40.00\nAmount\nGHS40.00\nFee\nGHS1.00\n"
                + "Total\nGHS41.00\nYour new balance is GHS209.00");
        AppDriver.type(main, R.id.topup_edit_pincode, "1357");
        AppDriver.click(main, R.id.button_topup_confirm);

        JsonArray vouchers = Backend.state().section("Vouchers");
        // The seed holds three vouchers, so the new one is the fourth, at index 3.
        AppDriver.waitUntil("the new voucher", () -> vouchers.size() == 4);
        JsonObject voucher = vouchers.get(3).getAsJsonObject();
        String id = voucher.get("VoucherID").getAsString();
        AppDriver.waitForText(main, "Transaction successful\nYou sent a voucher to " + id + " for 40.0.");
        assertEquals("pending", voucher.get("Status").getAsString());
        // The recipient number is stored in international form, with 233 in place of the leading 0
        // of 0209876543.
        assertEquals("233209876543", voucher.get("RecipientMSISDN").getAsString());
        // Balances are looked up by the international number and the wallet index.
        assertEquals("209.00", AppDriver.balance("233271234567", 0));
        // The recipient is sent the voucher ID by SMS.
        assertTrue(Backend.state().lastSmsTo("0209876543").getText().contains(id));

        AppDriver.pressOk(main);
        ListView side = (ListView) main.findViewById(R.id.left_drawer);
        // The drawer's label carries the count, which reaches 2 with the new voucher.
        AppDriver.waitUntil("two pending vouchers", () -> AppDriver.rows(side).contains("Pending vouchers 2"));
        AppDriver.openEntry(side, "Pending vouchers 2");
        AppDriver.waitForText(main, id);
    }

    @Test
    public void sendsMoneyToACustomer() {
        MsfMainActivity main = openSelect();
        AppDriver.click(main, R.id.sendMoney_btn_sendMoney);
        AppDriver.waitForView(main, R.id.send_money_p2p_first_name);
        AppDriver.type(main, R.id.edit_peer2peer_contact, "0244000111");
        AppDriver.type(main, R.id.send_money_p2p_first_name, "Ama");
        AppDriver.type(main, R.id.send_money_p2p_last_name, "Owusu");
        AppDriver.type(main, R.id.edit_peer2peer_amount, "10");
        AppDriver.click(main, R.id.button_peer2peer_next);
        // 10.00 plus the 0.60 fee makes 10.60, which leaves 239.40 of the 250.00 balance.
        AppDriver.waitForText(main, "You will send money\n0244000111\nRecipient\nAma Owusu\n"
                + "Mobile number\n0244000111\nAmount\nGHS10.00\nAmount\nGHS10.00\nFee\nGHS0.60\n"
                + "Total\nGHS10.60\nYour new balance is GHS239.40");
        AppDriver.type(main, R.id.topup_edit_pincode, "1357");
        AppDriver.click(main, R.id.button_topup_confirm);
        // The success text shows the amount as 10.0, followed by a transaction reference that
        // starts with TX.
        AppDriver.waitForText(main, "Transaction successful\nYou sent 10.0 to TX");
        assertEquals("239.40", AppDriver.balance("233271234567", 0));
        // The recipient gets only the 10.00, not the fee: 75.50 becomes 85.50.
        assertEquals("85.50", AppDriver.balance("233244000111", 0));
    }
}
