/*
 * Drives the logged-in main screen through the balance flows against the test backend.
 * startWithoutHeader turns the balance header off before login, so the grid's first row opens a
 * PIN-guarded balance screen. enterPin answers that prompt once it shows, and pinDialog reports
 * whether the prompt's dialog is visible. The first two tests follow the prompt to a shown balance
 * or to a refusal. The third keeps the default header and expects the balance with no prompt at
 * all.
 */
package com.cyvafen.mfsapp.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Dialog;
import android.support.v4.app.DialogFragment;
import android.widget.GridView;
import android.widget.Spinner;

import com.cyvafen.mfsapp.AppDriver;
import com.cyvafen.mfsapp.AppTestRunner;
import com.cyvafen.mfsapp.R;
import com.cyvafen.mfsapp.balance.BalanceFragment;
import com.cyvafen.mfsapp.login.LoginSteps;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;

import backend.Backend;

/**
 * Job 4: the balance from the menu asks for the PIN, shows the wallets' balances from the backend
 * and another wallet's balance when it is chosen; in the balance header it needs no PIN.
 */
@RunWith(AppTestRunner.class)
public class BalanceTest {

    /** Balances in a screen of their own: the grid then starts with a balance button. */
    private static MsfMainActivity startWithoutHeader() {
        // The callback edits the backend's parameters before the login, so the app reads
        // ShowBalanceHeader as false from its first screen.
        MsfMainActivity main = LoginSteps.startLoggedIn("0271234567", "1357",
                () -> Backend.state().parameters().addProperty("ShowBalanceHeader", false));
        GridView grid = (GridView) main.findViewById(R.id.main_grid);
        // With the header off, the first three grid rows must be the balance, activity and send
        // entries, so the click on position 0 below opens the balance.
        assertEquals(Arrays.asList("My balance", "My activity", "Send money"),
                AppDriver.rows(grid).subList(0, 3));
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        return main;
    }

    private static void enterPin(MsfMainActivity main, String pin) {
        // The PIN waits for the dialog, since typing before it shows would find no PIN field.
        AppDriver.waitUntil("the PIN prompt", () -> pinDialog(main) != null);
        AppDriver.type(main, R.id.edit_pincode, pin);
        AppDriver.click(main, R.id.button_pincode_next);
    }

    private static Dialog pinDialog(MsfMainActivity main) {
        DialogFragment prompt = (DialogFragment) main.getSupportFragmentManager()
                .findFragmentByTag("PINCODE_DIALOG_TAG");
        // Null when the fragment is absent, has no dialog yet, or its dialog is hidden; callers
        // treat null as no prompt showing.
        return prompt == null || prompt.getDialog() == null || !prompt.getDialog().isShowing()
                ? null : prompt.getDialog();
    }

    @Test
    public void pinPromptBalancesAndAnotherWallet() {
        MsfMainActivity main = startWithoutHeader();
        // The fee line comes from the backend, so this also checks that the prompt shows the
        // backend's value.
        AppDriver.waitUntil("the PIN prompt with the backend's fee", () -> pinDialog(main) != null
                && AppDriver.screenText(main).contains(
                        "Check balance (*)\nPlease enter your PIN\n* This enquiry has a fee of GHS0.10"));
        enterPin(main, "1357");

        AppDriver.waitUntil("the balance", () -> AppDriver.screenText(main).contains(
                "Mobile Money\nGHS250.00\nUpdated: "));
        Spinner wallets = (Spinner) main.findViewById(R.id.spinner);
        // Position 0 holds the Savings wallet, not the Mobile Money wallet shown first, so
        // selecting it must bring up a different balance.
        wallets.setSelection(0);
        AppDriver.waitUntil("the other wallet's balance", () -> AppDriver.screenText(main).contains(
                "Savings\nGHS1,200.00\nUpdated: "));
    }

    @Test
    public void wrongPinShowsNoBalance() {
        MsfMainActivity main = startWithoutHeader();
        enterPin(main, "2468");
        // Both must hold: the refusal text is on screen and the content frame never switched to
        // the balance fragment.
        AppDriver.waitUntil("the refusal, and no balance screen", () -> AppDriver.screenText(main)
                .contains("Dear customer\nThe mobile number or PIN is not correct. For help, call 100.")
                && !(main.getSupportFragmentManager().findFragmentById(R.id.content_frame)
                        instanceof BalanceFragment));
    }

    @Test
    public void headerShowsBalanceWithoutPin() {
        MsfMainActivity main = LoginSteps.startLoggedIn("0271234567", "1357");
        // The header wraps the update time in parentheses, unlike the balance screen's plain
        // "Updated: " line.
        AppDriver.waitUntil("the balance header", () -> AppDriver.screenText(main).contains(
                "Mobile Money\nGHS250.00\n(Updated: "));
        // The header path must never have opened the PIN prompt.
        assertNull(pinDialog(main));
    }
}
