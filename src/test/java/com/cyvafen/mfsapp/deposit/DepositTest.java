/*
 * Both tests log in the seeded agent number with device registration off and open Deposit money
 * through openDeposit. The first test deposits 100 to a subscriber and checks that the
 * confirmation shows the name and a 0.50 commission. It then confirms with the PIN and checks both
 * wallet balances in the backend and the newest statement row. The second test checks the
 * empty-amount hint and the refusal of a recipient who is not a customer.
 */
package com.cyvafen.mfsapp.deposit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.cyvafen.mfsapp.AppDriver;
import com.cyvafen.mfsapp.AppTestRunner;
import com.cyvafen.mfsapp.R;
import com.cyvafen.mfsapp.login.LoginSteps;
import com.cyvafen.mfsapp.main.MsfMainActivity;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;

import backend.Backend;

/**
 * Job 3: an agent deposits into a subscriber's wallet: the subscriber's name and the agent's
 * commission come from the backend, the deposit goes with the PIN and the commission is credited
 * and listed in the commission statement.
 */
@RunWith(AppTestRunner.class)
public class DepositTest {

    /**
     * Waits for the balance header before touching the side menu, then waits for the deposit
     * form's contact field, so callers can type at once.
     */
    private static MsfMainActivity openDeposit() {
        MsfMainActivity main = LoginSteps.startLoggedInAnyDevice("0205551234", "9753");
        // The agent pays from the wallet the balance header selects: Mobile Money.
        AppDriver.waitForText(main, "Mobile Money\nGHS5,000.00");
        ListView side = (ListView) main.findViewById(R.id.left_drawer);
        AppDriver.openEntry(side, "Deposit money");
        AppDriver.waitForView(main, R.id.edit_deposit_money_contact);
        return main;
    }

    private static BigDecimal balance(String msisdn) {
        // Reads the first wallet the backend lists for the number. The assertions assume it is the
        // one the deposit moves.
        return Backend.state().walletsOf(msisdn).get(0).getBalance();
    }

    @Test
    public void depositIntoASubscribersWallet() {
        MsfMainActivity main = openDeposit();
        AppDriver.type(main, R.id.edit_deposit_money_contact, "0271234567");
        AppDriver.type(main, R.id.edit_deposit_money_amount, "100");
        AppDriver.click(main, R.id.button_deposit_money_next);
        // Polls the screen text until the confirmation text, the recipient's name and the
        // commission all appear.
        AppDriver.waitUntil("the confirmation with name and commission", () -> {
            String text = AppDriver.screenText(main);
            return text.contains("You will deposit money") && text.contains("Kofi Mensah")
                    && text.contains("GHS0.50");
        });
        AppDriver.type(main, R.id.topup_edit_pincode, "9753");
        AppDriver.click(main, R.id.button_topup_confirm);
        AppDriver.waitForText(main, "Transaction successful");
        // The subscriber's wallet ends at 350.00 after a 100 deposit. The agent's goes from the
        // header's 5,000.00 to 5000.00 − 100 + 0.50 = 4900.50, the commission being credited.
        assertEquals(new BigDecimal("350.00"), balance("0271234567"));
        assertEquals(new BigDecimal("4900.50"), balance("0205551234"));

        // The commission statement lists the commission the deposit earned.
        AppDriver.openEntry((ListView) main.findViewById(R.id.left_drawer), "Commission statement");
        AppDriver.waitForView(main, R.id.commission_statement_list);
        ListView list = (ListView) main.findViewById(R.id.commission_statement_list);
        AppDriver.waitUntil("the statement", () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        String row = AppDriver.rows(list).get(0);
        // The row is passed as the failure message. It must begin with today's date as dd/MM/yyyy
        // plus a space and end with the 0.50 commission.
        assertTrue(row, row.startsWith(new SimpleDateFormat("dd/MM/yyyy ").format(new Date()))
                && row.endsWith(" HRS GHS0.50"));
    }

    @Test
    public void amountAndRecipientRules() {
        MsfMainActivity main = openDeposit();
        AppDriver.type(main, R.id.edit_deposit_money_contact, "0209998877");
        // The empty amount is caught on the form and reported as the amount field's hint.
        AppDriver.type(main, R.id.edit_deposit_money_amount, "");
        AppDriver.click(main, R.id.button_deposit_money_next);
        assertEquals("Enter a valid amount", AppDriver.hint(main, R.id.edit_deposit_money_amount));

        // An agent is no customer to deposit for.
        AppDriver.type(main, R.id.edit_deposit_money_amount, "20");
        // Same recipient, now with a valid amount, so the refusal comes from the recipient check.
        AppDriver.click(main, R.id.button_deposit_money_next);
        AppDriver.waitForText(main, "The number you entered is not a valid customer.");
    }
}
