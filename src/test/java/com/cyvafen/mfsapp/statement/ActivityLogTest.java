package com.cyvafen.mfsapp.statement;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.Spinner;

import com.cyvafen.mfsapp.AppDriver;
import com.cyvafen.mfsapp.AppTestRunner;
import com.cyvafen.mfsapp.R;
import com.cyvafen.mfsapp.login.LoginSteps;
import com.cyvafen.mfsapp.main.MsfMainActivity;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * Job 1: My activity asks for the PIN, shows the tabs and pages through the log the backend keeps
 * of the user's payments and other operations.
 */
@RunWith(AppTestRunner.class)
public class ActivityLogTest {

    /**
     * Logs in with 1357, then types the given PIN in the entry's prompt, so a wrong PIN hits only
     * the prompt.
     */
    static MsfMainActivity openWithPin(String entry, String pin) {
        MsfMainActivity main = LoginSteps.startLoggedIn("0271234567", "1357");
        openWithPin(main, entry, pin);
        return main;
    }

    /** Opens the side menu's entry and enters the PIN in its prompt. */
    public static void openWithPin(MsfMainActivity main, String entry, String pin) {
        // The entry's own screen asks for the PIN again, separate from the login.
        AppDriver.openEntry((ListView) main.findViewById(R.id.left_drawer), entry);
        AppDriver.waitForView(main, R.id.edit_pincode);
        AppDriver.type(main, R.id.edit_pincode, pin);
        AppDriver.click(main, R.id.button_pincode_next);
    }

    /** Generates the open mini statement for the settings' type at that place and reads its rows. */
    public static List<String> miniStatement(MsfMainActivity main, int type) {
        // type is a position in the filter spinner, not a backend code.
        AppDriver.waitForView(main, R.id.mini_statement_filter_transaction_type);
        ((Spinner) main.findViewById(R.id.mini_statement_filter_transaction_type)).setSelection(type);
        AppDriver.click(main, R.id.button_generate_statement);
        AppDriver.waitForView(main, R.id.mini_statement_list);
        ListView list = (ListView) main.findViewById(R.id.mini_statement_list);
        // Waits for at least one row, so an empty statement would time out here.
        AppDriver.waitUntil("the statement", () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        return AppDriver.rows(list);
    }

    @Test
    public void pinTabsAndPages() {
        MsfMainActivity main = openWithPin("My activity", "1357");
        AppDriver.waitForView(main, R.id.activity_log_list);
        ListView log = (ListView) main.findViewById(R.id.activity_log_list);
        // Showing the last row asks for the next page, the second is the last.
        AppDriver.waitUntil("both pages", () -> log.getAdapter() != null && AppDriver.rows(log).size() == 12);
        assertEquals(Arrays.asList("Log in 13/12/2026 08:00 HRS", "Top up 12/12/2026 07:55 HRS",
                "Bill payment 10/12/2026 19:30 HRS"), AppDriver.rows(log).subList(0, 3));
        // Row 11 is the last and oldest.
        assertEquals("Deposit 20/11/2026 09:15 HRS", AppDriver.rows(log).get(11));
    }

    @Test
    public void wrongPinShowsTheRefusal() {
        MsfMainActivity main = openWithPin("My activity", "2468");
        AppDriver.waitForText(main, "The mobile number or PIN is not correct. For help, call 100.");
    }

    @Test
    public void miniStatementByType() {
        // Filter position 5 gives only the deposit rows.
        MsfMainActivity main = openWithPin("Mini statement", "1357");
        // The wallet selected in the balance header, Mobile Money, has two deposits.
        assertEquals(Arrays.asList("Deposit 233205551234 08/12/2026 09:00 GHS100.00",
                "Deposit 233205551234 20/11/2026 09:15 GHS300.00"), miniStatement(main, 5));
    }
}
