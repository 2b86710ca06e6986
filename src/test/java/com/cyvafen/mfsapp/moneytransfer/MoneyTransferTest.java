/*
 * Tests an agent sending money to another agent through the side-menu transfer form. openTransfer
 * logs the agent in on any device and waits for the recipient field, and balance reads the first
 * wallet straight from the backend. One test makes a full transfer through the fee screen. Another
 * hides the fee, and back from the single confirmation returns to the form. The last covers the
 * refusals for an empty or non-agent recipient, a wrong PIN and an amount past the balance.
 */
package com.cyvafen.mfsapp.moneytransfer;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.cyvafen.mfsapp.AppDriver;
import com.cyvafen.mfsapp.AppTestRunner;
import com.cyvafen.mfsapp.R;
import com.cyvafen.mfsapp.login.LoginSteps;
import com.cyvafen.mfsapp.main.MsfMainActivity;

import java.math.BigDecimal;

import org.junit.Test;
import org.junit.runner.RunWith;

import backend.Backend;

/**
 * Job 1: the agent's transfer to another agent checks the recipient's role, shows the backend's
 * fee and sends the transfer with the PIN.
 */
@RunWith(AppTestRunner.class)
public class MoneyTransferTest {

    private static MsfMainActivity openTransfer() {
        MsfMainActivity main = LoginSteps.startLoggedInAnyDevice("0205551234", "9753");
        ListView side = (ListView) main.findViewById(R.id.left_drawer);
        AppDriver.openEntry(side, "Transfer to agent");
        AppDriver.waitForView(main, R.id.edit_moneytransfer_contact);
        return main;
    }

    /**
     * Returns a BigDecimal, whose equals also compares scale, so expected values are written with
     * two decimals: 4898.50, not 4898.5.
     */
    private static BigDecimal balance(String msisdn) {
        return Backend.state().walletsOf(msisdn).get(0).getBalance();
    }

    @Test
    public void transferToAnAgent() {
        MsfMainActivity main = openTransfer();
        AppDriver.type(main, R.id.edit_moneytransfer_contact, "0209998877");
        AppDriver.type(main, R.id.edit_moneytransfer_amount, "100");
        AppDriver.click(main, R.id.button_moneytransfer_next);
        // The confirmation shows the amount followed by the backend's 1.50 fee.
        AppDriver.waitForText(main, "GHS100.00\nFee\nGHS1.50");
        AppDriver.type(main, R.id.topup_edit_pincode, "9753");
        AppDriver.click(main, R.id.button_topup_confirm);
        AppDriver.waitForText(main, "Transaction successful");
        // The sender pays amount plus fee: 5000.00 − (100 + 1.50) = 4898.50.
        assertEquals(new BigDecimal("4898.50"), balance("0205551234"));
        assertEquals(new BigDecimal("1600.00"), balance("0209998877"));
    }

    @Test
    public void withoutTheFeeTheConfirmationOpensOnce() {
        // Both parameters are set before login; with ShowFeeOnTransactions false the next button
        // leads straight to the PIN screen.
        MsfMainActivity main = LoginSteps.startLoggedIn("0205551234", "9753", () -> {
            Backend.state().parameters().addProperty("RegisterDeviceEnabled", false);
            Backend.state().parameters().addProperty("ShowFeeOnTransactions", false);
        });
        ListView side = (ListView) main.findViewById(R.id.left_drawer);
        AppDriver.openEntry(side, "Transfer to agent");
        AppDriver.waitForView(main, R.id.edit_moneytransfer_contact);
        AppDriver.type(main, R.id.edit_moneytransfer_contact, "0209998877");
        AppDriver.type(main, R.id.edit_moneytransfer_amount, "100");
        AppDriver.click(main, R.id.button_moneytransfer_next);
        AppDriver.waitForView(main, R.id.topup_edit_pincode);

        // Back from the one confirmation returns to the form.
        main.onBackPressed();
        // Landing on the form after a single back shows that only one confirmation screen was
        // stacked.
        AppDriver.waitUntil("the transfer form", () -> main.getSupportFragmentManager()
                .findFragmentById(R.id.content_frame) instanceof MoneyTransferFragment);
    }

    @Test
    public void recipientRulesWrongPinAndPastTheBalance() {
        MsfMainActivity main = openTransfer();
        AppDriver.type(main, R.id.edit_moneytransfer_amount, "100");
        AppDriver.click(main, R.id.button_moneytransfer_next);
        // With no recipient the form goes no further, and the contact field shows the error as its
        // hint.
        assertEquals("Enter a valid mobile number", AppDriver.hint(main, R.id.edit_moneytransfer_contact));

        // A subscriber is no agent.
        AppDriver.type(main, R.id.edit_moneytransfer_contact, "0271234567");
        AppDriver.click(main, R.id.button_moneytransfer_next);
        // The backend's role check refuses a subscriber's number before any confirmation screen.
        AppDriver.waitForText(main, "The number you entered is not a valid agent.");
        AppDriver.pressOk(main);

        AppDriver.type(main, R.id.edit_moneytransfer_contact, "0209998877");
        // The amount alone is under the balance, so the form accepts it and the refusal can only
        // come after the PIN.
        AppDriver.type(main, R.id.edit_moneytransfer_amount, "4995");
        AppDriver.click(main, R.id.button_moneytransfer_next);
        AppDriver.waitForView(main, R.id.topup_edit_pincode);
        AppDriver.type(main, R.id.topup_edit_pincode, "1111");
        AppDriver.click(main, R.id.button_topup_confirm);
        // A wrong PIN is refused first; after OK, the same PIN screen takes the right PIN for the
        // next attempt.
        AppDriver.waitForText(main, "The mobile number or PIN is not correct. For help, call 100.");
        AppDriver.pressOk(main);

        // 4995 + fee 10 is more than the 5000 in the wallet.
        AppDriver.type(main, R.id.topup_edit_pincode, "9753");
        AppDriver.click(main, R.id.button_topup_confirm);
        AppDriver.waitForText(main, "The balance is not enough for this transaction.");
        // Neither the wrong PIN nor the refused amount moved money.
        assertEquals(new BigDecimal("5000.00"), balance("0205551234"));
        assertEquals(13, Backend.state().section("Transactions").size()); // the seed's records only
    }
}
