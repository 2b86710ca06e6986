/*
 * Tries the refusals of both send-money forms as the same logged-in customer, who has a 250.00
 * balance. The form's own checks show as hints or alerts before anything reaches the backend. The
 * PIN, balance and number refusals come back only after confirming. Each test then reads the
 * balances, the transaction list or the voucher list to show that nothing moved. The alert helper
 * waits for a message and dismisses it, so the test can go on with the form beneath.
 */
package com.cyvafen.mfsapp.sendmoney;

import static org.junit.Assert.assertEquals;

import android.widget.GridView;

import com.cyvafen.mfsapp.AppDriver;
import com.cyvafen.mfsapp.AppTestRunner;
import com.cyvafen.mfsapp.R;
import com.cyvafen.mfsapp.login.LoginSteps;
import com.cyvafen.mfsapp.main.MsfMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

import backend.Backend;

/**
 * The rules sending money rests on: the forms' own checks and messages, the recipient's name from
 * the backend, a wrong PIN, a payment past the balance and a number that is no subscriber's,
 * refused by the backend with nothing moved.
 */
@RunWith(AppTestRunner.class)
public class SendMoneyRulesTest {

    /**
     * Opens a grid entry by its label; last picks the later of two equal labels, which for Send
     * money is the customer screen rather than the wallet form. The row view is built through the
     * adapter because the entry may lie past the grid's laid-out rows; the helper then waits for
     * the given field.
     */
    private static MsfMainActivity open(String label, boolean last, int field) {
        MsfMainActivity main = LoginSteps.startLoggedIn("0271234567", "1357");
        GridView grid = (GridView) main.findViewById(R.id.main_grid);
        int i = last ? AppDriver.rows(grid).lastIndexOf(label) : AppDriver.rows(grid).indexOf(label);
        grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, 0);
        AppDriver.waitForView(main, field);
        return main;
    }

    private static void alert(MsfMainActivity main, String text) {
        AppDriver.waitForText(main, text);
        AppDriver.pressOk(main);
    }

    @Test
    public void walletFormChecks() {
        MsfMainActivity main = open("Send money", false, R.id.edit_peer2peer_contact);
        AppDriver.click(main, R.id.button_peer2peer_next);
        // An empty form leaves hints on both the number and the amount.
        assertEquals("Enter a valid mobile number", AppDriver.hint(main, R.id.edit_peer2peer_contact));
        assertEquals("Enter a valid amount", AppDriver.hint(main, R.id.edit_peer2peer_amount));

        AppDriver.type(main, R.id.edit_peer2peer_contact, "0271234567");
        AppDriver.type(main, R.id.edit_peer2peer_amount, "5");
        AppDriver.click(main, R.id.button_peer2peer_next);
        // Sending to the logged-in number is refused before the confirmation screen.
        alert(main, "Dear customer\nYou cannot send money to your own number.");

        AppDriver.type(main, R.id.edit_peer2peer_contact, "0244000111");
        AppDriver.type(main, R.id.edit_peer2peer_amount, "1500");
        AppDriver.click(main, R.id.button_peer2peer_next);
        // 1500 is past the 250.00 balance, so the form refuses it and the balance stays the same.
        alert(main, "Dear customer\nYou do not have enough balance for this transaction.");
        assertEquals("250.00", AppDriver.balance("233271234567", 0));
    }

    @Test
    public void wrongPinPastTheBalanceAndUnknownNumberAreRefused() {
        MsfMainActivity main = open("Send money", false, R.id.edit_peer2peer_contact);
        // 250.00 is the whole balance: the fee (3.00) takes the payment past it.
        AppDriver.type(main, R.id.edit_peer2peer_contact, "0244000111");
        AppDriver.type(main, R.id.edit_peer2peer_amount, "250");
        AppDriver.click(main, R.id.button_peer2peer_next);
        // A typed number that is no contact gets the name the backend knows.
        AppDriver.waitForText(main, "You will send money\nAma Owusu\n0244000111\nAmount\nGHS250.00\n"
                + "Fee\nGHS3.00");
        // 2468 is not the PIN used to log in, so the first attempt is refused, and the same
        // confirmation then takes the right PIN.
        AppDriver.type(main, R.id.topup_edit_pincode, "2468");
        AppDriver.click(main, R.id.button_topup_confirm);
        alert(main, "Dear customer\nThe mobile number or PIN is not correct. For help, call 100.");
        AppDriver.type(main, R.id.topup_edit_pincode, "1357");
        AppDriver.click(main, R.id.button_topup_confirm);
        // With the right PIN, 250.00 plus the 3.00 fee makes 253.00, which is past the balance.
        alert(main, "The balance is not enough for this transaction.");
        assertEquals("250.00", AppDriver.balance("233271234567", 0));
        // The recipient keeps its 75.50.
        assertEquals("75.50", AppDriver.balance("233244000111", 0));
        assertEquals(13, Backend.state().section("Transactions").size()); // the seed's records only

        // Going back from the confirmation returns to the wallet form for the next case.
        main.onBackPressed();
        AppDriver.waitForView(main, R.id.button_peer2peer_next);
        AppDriver.type(main, R.id.edit_peer2peer_contact, "0209999999");
        AppDriver.type(main, R.id.edit_peer2peer_amount, "5");
        AppDriver.click(main, R.id.button_peer2peer_next);
        AppDriver.waitForView(main, R.id.button_topup_confirm);
        AppDriver.type(main, R.id.topup_edit_pincode, "1357");
        AppDriver.click(main, R.id.button_topup_confirm);
        // The unknown number passes the form and the confirmation, and only the backend refuses
        // it.
        alert(main, "Invalid number\nThe destination mobile number is not valid.");
        assertEquals(13, Backend.state().section("Transactions").size()); // the seed's records only
    }

    @Test
    public void withoutTheLookupTheNameComesFromThePhoneBook() {
        // The lambda turns off the subscriber lookup in the backend parameters for this log-in.
        MsfMainActivity main = LoginSteps.startLoggedIn("0271234567", "1357",
                () -> Backend.state().parameters().addProperty("SubscribersLookupEnabled", false));
        // The contact's number is stored with spaces, yet the typed 0244000111 still finds the
        // contact's name.
        SendMoneyTest.phoneBook("Ama O.", "024 400 0111");
        GridView grid = (GridView) main.findViewById(R.id.main_grid);
        // The first grid cell opens the wallet form and is already laid out, so its child view can
        // be clicked directly.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        AppDriver.waitForView(main, R.id.edit_peer2peer_contact);
        AppDriver.type(main, R.id.edit_peer2peer_contact, "0244000111");
        AppDriver.type(main, R.id.edit_peer2peer_amount, "20");
        AppDriver.click(main, R.id.button_peer2peer_next);
        // The name shown is the phone book's, not the one the backend lookup gives; 20.00 carries
        // a 0.70 fee.
        AppDriver.waitForText(main, "You will send money\nAma O.\n0244000111\nAmount\nGHS20.00\n"
                + "Fee\nGHS0.70");
    }

    @Test
    public void voucherFormChecksAndPastTheBalance() {
        MsfMainActivity main = open("Send money", true, R.id.sendMoney_btn_generateVoucher);
        AppDriver.click(main, R.id.sendMoney_btn_generateVoucher);
        AppDriver.waitForView(main, R.id.button_send_money_generate_voucher_next);
        AppDriver.type(main, R.id.send_money_generate_voucher_mobile_number, "0209876543");
        AppDriver.click(main, R.id.button_send_money_generate_voucher_next);
        // With only the number typed, the empty first name is flagged by its hint.
        assertEquals("Enter the first name",
                AppDriver.hint(main, R.id.send_money_generate_voucher_first_name));
        AppDriver.type(main, R.id.send_money_generate_voucher_first_name, "Abena");
        AppDriver.type(main, R.id.send_money_generate_voucher_last_name, "Mensah");
        AppDriver.type(main, R.id.send_money_generate_voucher_amount, "0");
        AppDriver.click(main, R.id.button_send_money_generate_voucher_next);
        // An amount of 0 is refused as invalid.
        assertEquals("Enter a valid amount", AppDriver.hint(main, R.id.send_money_generate_voucher_amount));

        // 250 passes the form's checks, and the backend refuses it only after the PIN.
        AppDriver.type(main, R.id.send_money_generate_voucher_amount, "250");
        AppDriver.click(main, R.id.button_send_money_generate_voucher_next);
        AppDriver.waitForView(main, R.id.button_topup_confirm);
        AppDriver.type(main, R.id.topup_edit_pincode, "1357");
        AppDriver.click(main, R.id.button_topup_confirm);
        alert(main, "The balance is not enough for this transaction.");
        // The voucher list keeps its three seeded entries and the balance stays at 250.00.
        assertEquals(3, Backend.state().section("Vouchers").size());
        assertEquals("250.00", AppDriver.balance("233271234567", 0));
    }
}
