/*
 * Cashes out from the grid's Cash out form. The form and the wallet check the agent number and the
 * amount, then the backend checks them too. The backend gives the fee shown on the confirmation
 * and moves the money once the PIN is right. openCashOut and fill bring every test to the form and
 * submit it. The checks read the wallet's and the agent's balances at the backend and the agents
 * kept as recent.
 */
package com.cyvafen.mfsapp.cashout;

import static org.junit.Assert.assertEquals;

import android.widget.GridView;

import com.cyvafen.mfsapp.AppDriver;
import com.cyvafen.mfsapp.AppTestRunner;
import com.cyvafen.mfsapp.R;
import com.cyvafen.mfsapp.login.LoginSteps;
import com.cyvafen.mfsapp.main.MsfMainActivity;
import com.cyvafen.mfsapp.model.Agent;

import org.junit.Test;
import org.junit.runner.RunWith;

import backend.Backend;

/**
 * Job 1: cash out at an agent from the grid: the agent's role checked, the backend's fee shown,
 * the PIN sent, the money moved to the agent and the agent kept as recent.
 */
@RunWith(AppTestRunner.class)
public class CashOutTest {

    private static MsfMainActivity openCashOut() {
        MsfMainActivity main = LoginSteps.startLoggedIn("0271234567", "1357");
        GridView grid = (GridView) main.findViewById(R.id.main_grid);
        AppDriver.openEntry(grid, "Cash out");
        AppDriver.waitForView(main, R.id.edit_cashout_phone);
        return main;
    }

    /**
     * Submits even with empty or non-numeric values, so the form's own checks can be tested
     * through it.
     */
    private static void fill(MsfMainActivity main, String agent, String amount) {
        AppDriver.type(main, R.id.edit_cashout_phone, agent);
        AppDriver.type(main, R.id.edit_cashout_amount, amount);
        AppDriver.click(main, R.id.cashout_submit_button);
    }

    @Test
    public void cashOutAtAnAgent() {
        MsfMainActivity main = openCashOut();
        fill(main, "0205551234", "100");
        AppDriver.waitUntil("the confirmation with the fee", () -> AppDriver.screenText(main)
                .contains("GHS100.00") && AppDriver.screenText(main).contains("GHS1.50"));
        AppDriver.type(main, R.id.topup_edit_pincode, "1357");
        AppDriver.click(main, R.id.button_topup_confirm);
        AppDriver.waitForText(main, "Amount: GHS100.00\nFee: GHS1.50\nAgent: 0205551234");
        // From the wallet the header shows (Mobile Money) to the agent.
        assertEquals("148.50", AppDriver.balance("0271234567", 0));
        assertEquals("5100.00", AppDriver.balance("0205551234", 0));
        // Index 0 of the recents is the agent just used.
        assertEquals("0205551234", Agent.getRecents().get(0).getMsisdn());
    }

    @Test
    public void formRulesAgentCheckAndWrongPin() {
        MsfMainActivity main = openCashOut();
        fill(main, "", "abc");
        // Empty and non-numeric fields are flagged in their hints rather than in a dialog.
        assertEquals("Enter the agent number", AppDriver.hint(main, R.id.edit_cashout_phone));
        assertEquals("Enter a valid amount", AppDriver.hint(main, R.id.edit_cashout_amount));

        // Past the balance the header shows (Mobile Money, 250.00).
        fill(main, "0205551234", "1500");
        // 1500 is past the 250.00 in the wallet, so the app refuses it with its own balance
        // message.
        AppDriver.waitForText(main, "You do not have enough balance for this transaction.");
        AppDriver.pressOk(main);

        // A subscriber's number is no agent.
        fill(main, "0244000111", "10");
        AppDriver.waitForText(main, "The number you entered is not a valid agent.");
        AppDriver.pressOk(main);

        fill(main, "0205551234", "10");
        // The right agent and amount reach the PIN step; the wrong PIN then leaves both balances
        // as they began.
        AppDriver.waitForView(main, R.id.topup_edit_pincode);
        AppDriver.type(main, R.id.topup_edit_pincode, "2468");
        AppDriver.click(main, R.id.button_topup_confirm);
        AppDriver.waitForText(main, "The mobile number or PIN is not correct.");
        assertEquals("250.00", AppDriver.balance("0271234567", 0));
        assertEquals("5000.00", AppDriver.balance("0205551234", 0));
    }

    @Test
    public void cashOutToAnAgentByRoleWithNoAgentsEntry() {
        MsfMainActivity main = openCashOut();
        fill(main, "0209998877", "10");
        AppDriver.waitForView(main, R.id.topup_edit_pincode);
        AppDriver.type(main, R.id.topup_edit_pincode, "1357");
        AppDriver.click(main, R.id.button_topup_confirm);
        AppDriver.waitForText(main, "Agent: 0209998877");
        // The 10 reaches this number too, whose balance ends at 1510.00.
        assertEquals("1510.00", AppDriver.balance("0209998877", 0));
    }

    @Test
    public void cashOutWithAgentLookupOffAsksTheFeeAtOnce() {
        // The setUp turns AgentsLookupEnabled off in the backend's parameters; the same 100 still
        // brings the confirmation with the 1.50 fee.
        MsfMainActivity main = LoginSteps.startLoggedIn("0271234567", "1357",
                () -> Backend.state().parameters().addProperty("AgentsLookupEnabled", false));
        AppDriver.openEntry((GridView) main.findViewById(R.id.main_grid), "Cash out");
        AppDriver.waitForView(main, R.id.edit_cashout_phone);
        fill(main, "0205551234", "100");
        AppDriver.waitUntil("the confirmation with the fee", () -> AppDriver.screenText(main)
                .contains("GHS100.00") && AppDriver.screenText(main).contains("GHS1.50"));
    }
}
