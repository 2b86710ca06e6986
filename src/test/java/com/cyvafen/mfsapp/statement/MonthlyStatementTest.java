/*
 * Fills the monthly statement form from the side menu, confirms it with the PIN, then checks the
 * stored request and the charge in the backend state. fillForm is the shared route to the PIN
 * step, and each call starts a new login. The success path expects one request and the first
 * wallet reduced by the fee. The refusals expect a period error on an empty form and, with a wrong
 * PIN, no request and an unchanged balance.
 */
package com.cyvafen.mfsapp.statement;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.RadioGroup;

import com.cyvafen.mfsapp.AppDriver;
import com.cyvafen.mfsapp.AppTestRunner;
import com.cyvafen.mfsapp.R;
import com.cyvafen.mfsapp.login.LoginSteps;
import com.cyvafen.mfsapp.main.MsfMainActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;

import backend.Backend;

/**
 * Job 3: a monthly statement is asked for a period, a file type and an email; its fee is shown
 * and charged when the request goes with the PIN.
 */
@RunWith(AppTestRunner.class)
public class MonthlyStatementTest {

    /**
     * Chooses last month, the first file type (stored as PDF) and an email, presses Next, and
     * returns once the PIN field is shown.
     */
    private static MsfMainActivity fillForm() {
        MsfMainActivity main = LoginSteps.startLoggedIn("0271234567", "1357");
        ListView side = (ListView) main.findViewById(R.id.left_drawer);
        AppDriver.openEntry(side, "Monthly statements");
        AppDriver.waitForView(main, R.id.button_monthly_statement_next);
        main.findViewById(R.id.radio_last_month).performClick();
        ((RadioGroup) main.findViewById(R.id.radiogroup_type_of_file)).getChildAt(0).performClick();
        AppDriver.type(main, R.id.text_monthly_statement_email, "kofi.mensah@example.com");
        AppDriver.click(main, R.id.button_monthly_statement_next);
        AppDriver.waitForView(main, R.id.topup_edit_pincode);
        return main;
    }

    @Test
    public void requestWithFeeAndPin() {
        MsfMainActivity main = fillForm();
        AppDriver.type(main, R.id.topup_edit_pincode, "1357");
        AppDriver.click(main, R.id.button_topup_confirm);
        // Polls until the backend has stored exactly one request.
        AppDriver.waitUntil("the request kept", () -> Backend.state().section("StatementRequests").size() == 1);
        JsonObject request = Backend.state().section("StatementRequests").get(0).getAsJsonObject();
        // Joining the fields shows last month as MonthsFromNow 1, the first file type as PDF, and
        // a fee of 1.50.
        assertEquals("1 kofi.mensah@example.com PDF 1.50", request.get("MonthsFromNow").getAsString() + " "
                + request.get("Email").getAsString() + " " + request.get("FileType").getAsString() + " "
                + request.get("Fee").getAsString());
        // The reference shown is the backend's TransactionID.
        AppDriver.waitForText(main, "Reference: " + request.get("TransactionID").getAsString() + "\nFee: GHS1.50");
        // A starting balance of 250.00 minus the 1.50 fee leaves 248.50.
        assertEquals("248.50", Backend.state().walletsOf("0271234567").get(0).getBalance().toPlainString());
    }

    @Test
    public void noPeriodAndWrongPin() {
        MsfMainActivity main = LoginSteps.startLoggedIn("0271234567", "1357");
        ListView side = (ListView) main.findViewById(R.id.left_drawer);
        AppDriver.openEntry(side, "Monthly statements");
        AppDriver.waitForView(main, R.id.button_monthly_statement_next);
        // Next is pressed with no period chosen.
        AppDriver.click(main, R.id.button_monthly_statement_next);
        AppDriver.waitForText(main, "Select a period.");

        // A second login in the same test replaces main.
        main = fillForm();
        AppDriver.type(main, R.id.topup_edit_pincode, "2468");
        AppDriver.click(main, R.id.button_topup_confirm);
        AppDriver.waitForText(main, "The mobile number or PIN is not correct. For help, call 100.");
        // Nothing is stored, and the balance stays at 250.00.
        assertEquals(0, Backend.state().section("StatementRequests").size());
        assertEquals("250.00", Backend.state().walletsOf("0271234567").get(0).getBalance().toPlainString());
    }
}
