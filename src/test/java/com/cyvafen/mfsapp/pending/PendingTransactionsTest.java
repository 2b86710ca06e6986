/*
 * Logs a merchant in, opens the pending-transactions entry from the main grid and checks the two
 * lists that the type spinner switches between. openPending comes first in each test: it waits for
 * the grid badge and then for the spinner before any list is read. waitForRows looks up the list
 * again on each poll, because which list is shown depends on the selected type. The approval test
 * reads the deposit's status and both wallets straight from the backend state rather than from the
 * screen.
 */
package com.cyvafen.mfsapp.pending;

import static org.junit.Assert.assertEquals;

import android.widget.GridView;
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

import backend.Backend;

/**
 * Jobs 3 and 4: the merchant's pending transactions, by type: the deposits (cash-ins) it has to
 * confirm, approved with the backend's fee and the PIN, and the cash-outs waiting for it.
 */
@RunWith(AppTestRunner.class)
public class PendingTransactionsTest {

    private static MsfMainActivity openPending() {
        MsfMainActivity main = LoginSteps.startLoggedInAnyDevice("0501112233", "8642");
        GridView grid = (GridView) main.findViewById(R.id.main_grid);
        // The entry's label carries the pending count, so the label ending in 1 is both the sign
        // that the badge has loaded and the row to open.
        AppDriver.waitUntil("the badge", () -> AppDriver.rows(grid).contains("Pending transactions 1"));
        AppDriver.openEntry(grid, "Pending transactions 1");
        AppDriver.waitForView(main, R.id.spinner_transactionType);
        return main;
    }

    private static void waitForRows(MsfMainActivity main, int list, List<String> rows) {
        AppDriver.waitUntil("the rows " + rows, () -> {
            ListView shown = (ListView) main.findViewById(list);
            // The adapter can still be null while the fragment loads, so rows are compared only
            // once it is set and the poll keeps waiting until then.
            return shown != null && shown.getAdapter() != null && rows.equals(AppDriver.rows(shown));
        });
    }

    @Test
    public void approveADeposit() {
        MsfMainActivity main = openPending();
        waitForRows(main, R.id.cash_in_confirmation_list,
                Arrays.asList("CI-300101 13/12/2026 15:10 HRS GHS40.00"));
        ((ListView) main.findViewById(R.id.cash_in_confirmation_list)).performItemClick(null, 0, 0);
        AppDriver.waitUntil("the confirmation with the fee", () -> AppDriver.screenText(main)
                .contains("GHS40.00") && AppDriver.screenText(main).contains("GHS0.90"));
        AppDriver.type(main, R.id.topup_edit_pincode, "8642");
        AppDriver.click(main, R.id.button_topup_confirm);
        AppDriver.waitForText(main, "Transaction successful");
        // Approval is checked on the backend side: the seeded deposit's status, then the
        // merchant's and the customer's first wallets.
        assertEquals("approved", Backend.state().section("PendingCashins").get(0)
                .getAsJsonObject().get("Status").getAsString());
        assertEquals("789.35", Backend.state().walletsOf("0501112233").get(0).getBalance().toString());
        assertEquals("115.50", Backend.state().walletsOf("0244000111").get(0).getBalance().toString());
    }

    @Test
    public void cashOutsByType() {
        MsfMainActivity main = openPending();
        Spinner types = (Spinner) main.findViewById(R.id.spinner_transactionType);
        assertEquals("Deposit approvals", types.getSelectedItem().toString());
        waitForRows(main, R.id.cash_in_confirmation_list,
                Arrays.asList("CI-300101 13/12/2026 15:10 HRS GHS40.00"));
        // Index 1 is the cash-out type, and its rows appear in a separate list view, not in the
        // deposit list.
        types.setSelection(1);
        waitForRows(main, R.id.cash_out_confirmation_list,
                Arrays.asList("CO-100240 13/12/2026 18:40 HRS GHS300.00"));
    }
}
