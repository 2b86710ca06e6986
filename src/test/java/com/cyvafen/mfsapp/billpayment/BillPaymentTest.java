/*
 * Pays bills end to end through the main grid's Pay bills entry and supplies the helpers that the
 * other bill-payment tests share. The steps replace one another in the activity's content frame:
 * the companies list, the reference form, the bill list for references with bills held, and the
 * PIN confirmation. current reads whichever fragment is shown, so the waits can tell where the
 * flow is. Payments land in the backend's Transactions and Bills sections, and the checks read
 * them back there.
 */
package com.cyvafen.mfsapp.billpayment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.widget.GridView;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.SearchViewCompat;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.Spinner;

import com.cyvafen.mfsapp.AppDriver;
import com.cyvafen.mfsapp.AppTestRunner;
import com.cyvafen.mfsapp.R;
import com.cyvafen.mfsapp.login.LoginSteps;
import com.cyvafen.mfsapp.main.MsfMainActivity;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;

import backend.Backend;

/**
 * Job 1: paying a bill from the grid's "Pay bills": the companies by category and by search,
 * the reference-number form with its amount, or the bills the backend holds for a reference;
 * the confirmation with the fee and the PIN; the payment at the backend.
 */
@RunWith(AppTestRunner.class)
public class BillPaymentTest {

    /**
     * Logs in as the test subscriber, whose wallet holds 250.00 here, as the 208.60 left after
     * paying 41.40 shows.
     */
    public static MsfMainActivity openCompanies() {
        return openCompanies(LoginSteps.startLoggedIn("0271234567", "1357"));
    }

    /** From the main grid, back there after a payment. */
    public static MsfMainActivity openCompanies(MsfMainActivity main) {
        AppDriver.waitUntil("the main grid", () -> main.findViewById(R.id.main_grid) != null
                && main.findViewById(R.id.main_grid).isShown());
        GridView grid = (GridView) main.findViewById(R.id.main_grid);
        AppDriver.openEntry(grid, "Pay bills");
        // The companies are ready only once the list has an adapter holding all three entries; a
        // filtered or half-loaded list fails the wait.
        AppDriver.waitUntil("the companies", () -> companies(main) != null
                && companies(main).getAdapter() != null
                && companies(main).getAdapter().getCount() == 3);
        return main;
    }

    public static ListView companies(MsfMainActivity main) {
        return (ListView) main.findViewById(R.id.list_view);
    }

    public static Fragment current(MsfMainActivity main) {
        // The payment screens replace one another in R.id.content_frame, so this is the fragment
        // the user sees; tests check its type to know which step is open.
        return main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    public static void open(MsfMainActivity main, String company) {
        AppDriver.openEntry(companies(main), company);
        AppDriver.waitUntil(company + "'s form", () -> current(main) instanceof BillPaymentFragment2);
    }

    /** The newest record of the payments at the backend. */
    static JsonObject lastTransaction() {
        JsonArray all = Backend.state().section("Transactions");
        return all.get(all.size() - 1).getAsJsonObject();
    }

    public static void confirmWithPin(MsfMainActivity main, String pin) {
        // Waits for the confirmation fragment first, so the PIN field exists when it is typed
        // into.
        AppDriver.waitUntil("the confirmation", () -> current(main) instanceof BillPaymentFragment);
        AppDriver.type(main, R.id.topup_edit_pincode, pin);
        AppDriver.click(main, R.id.button_topup_confirm);
    }

    @Test
    public void payByReferenceNumber() {
        MsfMainActivity main = openCompanies();
        assertEquals(Arrays.asList("Electricity Company", "Water Company", "Satellite TV"),
                AppDriver.rows(companies(main)));
        Spinner filters = (Spinner) main.findViewById(R.id.filters_view);
        // Position 4 of the filter spinner is the Television category, which holds only Satellite
        // TV.
        assertEquals("Television", filters.getAdapter().getItem(4));
        filters.setSelection(4);
        AppDriver.waitUntil("a category's companies", () -> AppDriver.rows(companies(main))
                .equals(Arrays.asList("Satellite TV")));
        filters.setSelection(0);
        View search = MenuItemCompat.getActionView(
                ((CompaniesFragment) current(main)).getMenu().findItem(R.id.action_search));
        // The query is typed in capitals and still finds Electricity Company, so the match ignores
        // case.
        SearchViewCompat.setQuery(search, "ELEC", false);
        AppDriver.waitUntil("the companies found", () -> AppDriver.rows(companies(main))
                .equals(Arrays.asList("Electricity Company")));
        open(main, "Electricity Company");
        AppDriver.click(main, R.id.how_to_find_view);
        // The how-to-find link opens an alert whose view is a WebView; its last loaded URL shows
        // the help image for this company.
        WebView help = (WebView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
        assertTrue(shadowOf(help).getLastLoadedUrl().endsWith("/ecg_help.png"));
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        AppDriver.type(main, R.id.input_text_1, "1234567890");
        AppDriver.type(main, R.id.input_text_2, "40");
        AppDriver.click(main, R.id.button_commit);
        // 40 plus the fee of 1.40 gives the total of 41.40 shown before the PIN.
        AppDriver.waitUntil("the fee by the backend's rule", () -> AppDriver.screenText(main)
                .contains("Amount\nGHS40.00\nFee\nGHS1.40\nTotal\nGHS41.40"));
        confirmWithPin(main, "1357");
        AppDriver.waitForText(main, "Your transaction was completed successfully.\n"
                + "Transaction ID : " + lastTransaction().get("TransactionID").getAsString()
                + "\nAmount : GHS40.00\nFee : GHS1.40\n"
                + "To : Electricity Company\nMeter number : 1234567890");
        JsonObject paid = lastTransaction();
        // Amount, Fee and Balance are read with JsonElement.toString, not getAsString, so the line
        // matches only while they are JSON numbers; -41.40 is amount plus fee taken from main,
        // leaving 250.00 - 41.40 = 208.60.
        assertEquals("main -41.40 1.40 208.60 Electricity Company 1234567890",
                paid.get("WalletID").getAsString() + " " + paid.get("Amount") + " "
                        + paid.get("Fee") + " " + paid.get("Balance") + " "
                        + paid.get("Description").getAsString());
    }

    @Test
    public void payOneOfTheBillsHeldForTheReference() {
        MsfMainActivity main = openCompanies();
        open(main, "Water Company");
        AppDriver.type(main, R.id.input_text_1, "ACC-7788");
        AppDriver.click(main, R.id.button_commit);
        AppDriver.waitUntil("the bills", () -> current(main) instanceof BillPaymentFragment3
                && bills(main).getAdapter() != null && bills(main).getAdapter().getCount() == 2);
        assertEquals("ACC-7788 Due:  31/01/2027 00:00 HRS GHS35.00", AppDriver.rows(bills(main)).get(1));
        // Row 1 is the bill of 35.00 due 31/01/2027; clicking with a null view still fires the
        // list's item listener to select it.
        bills(main).performItemClick(null, 1, 0);
        AppDriver.click(main, R.id.button);
        AppDriver.waitUntil("the fee and the bill's parameters", () -> AppDriver.screenText(main)
                .contains("Account number: ACC-7788\nAmount\nGHS35.00\nFee\nGHS1.35\nTotal\n"
                        + "GHS36.35\nArrears\nGHS0.00"));
        confirmWithPin(main, "1357");
        AppDriver.waitForText(main, "Your transaction was completed successfully.");
        // Entry 1 of the backend's Bills section is read as the bill chosen from row 1, and it
        // must now carry this payment's transaction ID.
        assertEquals("paid " + lastTransaction().get("TransactionID").getAsString(),
                billStatus(1));

        // The bill paid is gone from those the backend holds for the reference.
        AppDriver.click(main, R.id.nothanks);
        openCompanies(main);
        open(main, "Water Company");
        AppDriver.type(main, R.id.input_text_1, "ACC-7788");
        AppDriver.click(main, R.id.button_commit);
        AppDriver.waitUntil("the bill left", () -> current(main) instanceof BillPaymentFragment3
                && bills(main).getAdapter() != null && bills(main).getAdapter().getCount() == 1);
        assertEquals("ACC-7788 Due:  31/12/2026 00:00 HRS GHS80.00", AppDriver.rows(bills(main)).get(0));
    }

    static String billStatus(int i) {
        // Index i counts from zero in the backend's Bills section; the status and the transaction
        // ID are joined with a space.
        JsonObject bill = Backend.state().section("Bills").get(i).getAsJsonObject();
        return bill.get("Status").getAsString() + " " + bill.get("TransactionID").getAsString();
    }

    static ListView bills(MsfMainActivity main) {
        return (ListView) main.findViewById(R.id.bill_payments_list);
    }
}
