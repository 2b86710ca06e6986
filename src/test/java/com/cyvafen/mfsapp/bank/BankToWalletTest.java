package com.cyvafen.mfsapp.bank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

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
import backend.Ledger;

/**
 * Job 3: bank to wallet from the grid: the banks linked to the account, a row's form (amount,
 * comments), the confirmation with the PIN; the backend moves the money from the bank account
 * into the wallet.
 */
@RunWith(AppTestRunner.class)
public class BankToWalletTest {

    /**
     * The success test waits for this text and the refusal test asserts it never appears, so both
     * depend on the exact wording.
     */
    private static final String DONE =
            "The money from your bank account will be credited to your wallet.";

    /** Opens the screen from the grid and the linked bank of the row, up to the confirmation. */
    private static MsfMainActivity confirmation(int row, String amount, String comments) {
        MsfMainActivity main = LoginSteps.startLoggedIn("0271234567", "1357");
        GridView grid = (GridView) main.findViewById(R.id.main_grid);
        AppDriver.openEntry(grid, "Bank to wallet");
        AppDriver.waitForView(main, R.id.list_bank);
        ListView banks = (ListView) main.findViewById(R.id.list_bank);
        // The adapter stays null until the linked banks are set, so the rows are read only after
        // it appears.
        AppDriver.waitUntil("the linked banks", () -> banks.getAdapter() != null);
        assertEquals(Arrays.asList("Kofi GCB savings Account **** 5678",
                "Kofi Fidelity Account **** 7788"), AppDriver.rows(banks));
        // The click goes through the list's item click with a row view built for that position.
        // Row 0 is the GCB account and row 1 the Fidelity account, in the order asserted just
        // above.
        banks.performItemClick(banks.getAdapter().getView(row, null, banks), row, 0);
        AppDriver.waitForView(main, R.id.bank_to_wallet_ok_btn);
        AppDriver.type(main, R.id.bank_to_wallet_amount, amount);
        AppDriver.type(main, R.id.bank_to_wallet_comments, comments);
        AppDriver.click(main, R.id.bank_to_wallet_ok_btn);
        return main;
    }

    /** Sends with the PIN and waits for the reply (the progress gone). */
    private static void pay(MsfMainActivity main, String pin) {
        AppDriver.type(main, R.id.bank_to_wallet_confirm_pincode, pin);
        AppDriver.click(main, R.id.bank_to_wallet_confirm_btn);
        // The progress fragment goes away after a success and after a refusal alike, so callers
        // check the outcome themselves.
        AppDriver.waitUntil("the reply", () ->
                main.getSupportFragmentManager().findFragmentByTag("DIALOG_PROGRESS") == null);
    }

    /**
     * Reads the main wallet's balance from the backend ledger, not from the screen.
     */
    private static String wallet(String id) throws Exception {
        return Ledger.wallet(Backend.state(), "233271234567", id).getBalance().toString();
    }

    @Test
    public void linkedBankToWallet() throws Exception {
        MsfMainActivity main = confirmation(0, "100", "School fees");
        AppDriver.waitForText(main, "Bank\nGCB Bank\nAmount\nGHS100.00\nMobile number\n0271234567"
                + "\nTotal\nGHS100.00");
        pay(main, "1357");
        AppDriver.waitForText(main, DONE);
        // The wallet goes from 250.00 to 350.00: the 100 arrives with no fee, as the total of
        // GHS100.00 shows.
        assertEquals("350.00", wallet("main"));
        assertEquals("2900.00", Backend.state().section("LinkedBanks").get(0).getAsJsonObject()
                .get("Balance").getAsBigDecimal().toString());
    }

    @Test
    public void emptyFieldsWrongPinAndPastTheBanksBalance() throws Exception {
        // With both fields empty, OK keeps the form open and shows the two hints as errors.
        MsfMainActivity main = confirmation(1, "", "");
        assertEquals("Enter a valid amount", AppDriver.hint(main, R.id.bank_to_wallet_amount));
        assertEquals("Enter a comment", AppDriver.hint(main, R.id.bank_to_wallet_comments));
        AppDriver.type(main, R.id.bank_to_wallet_amount, "30");
        AppDriver.type(main, R.id.bank_to_wallet_comments, "Rent");
        AppDriver.click(main, R.id.bank_to_wallet_ok_btn);
        AppDriver.waitForView(main, R.id.bank_to_wallet_confirm_btn);
        // A refused payment only takes the progress away (PaymentCallback shows only success).
        pay(main, "2468");

        // The Fidelity account holds 40.00.
        main.onBackPressed();
        AppDriver.waitForView(main, R.id.bank_to_wallet_ok_btn);
        // 100 is more than the Fidelity account holds, so the backend refuses after the PIN.
        AppDriver.type(main, R.id.bank_to_wallet_amount, "100");
        AppDriver.type(main, R.id.bank_to_wallet_comments, "Rent");
        AppDriver.click(main, R.id.bank_to_wallet_ok_btn);
        AppDriver.waitForText(main, "GHS100.00");
        pay(main, "1357");
        assertFalse(AppDriver.screenText(main).contains(DONE));
        // Neither the wrong PIN nor the refusal moved money into the wallet.
        assertEquals("250.00", wallet("main"));
        assertEquals(13, Backend.state().section("Transactions").size()); // the seed's records only
    }
}
