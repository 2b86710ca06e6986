package com.cyvafen.mfsapp.billpayment;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.Fragment;
import android.widget.GridView;
import android.widget.ListView;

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

import backend.Backend;

/**
 * Job 1: paying a bill from the grid's "Pay bills": the companies by category and by search,
 * the reference-number form with its amount, or the bills the backend holds for a reference;
 * the confirmation with the fee and the PIN; the payment at the backend.
 */
@RunWith(AppTestRunner.class)
public class BillPaymentTest {

    static MsfMainActivity openCompanies() {
        MsfMainActivity main = LoginSteps.startLoggedIn("0271234567", "1357");
        GridView grid = (GridView) main.findViewById(R.id.main_grid);
        int i = AppDriver.rows(grid).indexOf("Pay bills");
        grid.performItemClick(grid.getChildAt(i), i, 0);
        AppDriver.waitUntil("the companies", () -> companies(main) != null
                && companies(main).getAdapter() != null
                && companies(main).getAdapter().getCount() == 3);
        return main;
    }

    static ListView companies(MsfMainActivity main) {
        return (ListView) main.findViewById(R.id.list_view);
    }

    static Fragment current(MsfMainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    static void open(MsfMainActivity main, String company) {
        ListView list = companies(main);
        int i = AppDriver.rows(list).indexOf(company);
        list.performItemClick(null, i, 0);
        AppDriver.waitUntil(company + "'s form", () -> current(main) instanceof BillPaymentFragment2);
    }

    /** The newest record of the payments at the backend. */
    static JsonObject lastTransaction() {
        JsonArray all = Backend.state().section("Transactions");
        return all.get(all.size() - 1).getAsJsonObject();
    }

    static void confirmWithPin(MsfMainActivity main, String pin) {
        AppDriver.waitUntil("the confirmation", () -> current(main) instanceof BillPaymentFragment);
        AppDriver.type(main, R.id.topup_edit_pincode, pin);
        AppDriver.click(main, R.id.button_topup_confirm);
    }

    @Test
    public void payByReferenceNumber() {
        MsfMainActivity main = openCompanies();
        assertEquals(Arrays.asList("Electricity Company", "Water Company", "Satellite TV"),
                AppDriver.rows(companies(main)));
        open(main, "Electricity Company");
        AppDriver.type(main, R.id.input_text_1, "1234567890");
        AppDriver.type(main, R.id.input_text_2, "40");
        AppDriver.click(main, R.id.button_commit);
        AppDriver.waitUntil("the fee by the backend's rule", () -> AppDriver.screenText(main)
                .contains("Amount\nGHS40.00\nFee\nGHS1.40\nTotal\nGHS41.40"));
        confirmWithPin(main, "1357");
        AppDriver.waitForText(main, "Your transaction was completed successfully.\n"
                + "Transaction ID : TX100001\nAmount : GHS40.00\nFee : GHS1.40\n"
                + "To : Electricity Company\nMeter number : 1234567890");
        JsonObject paid = lastTransaction();
        assertEquals("savings -41.40 1.40 1158.60 Electricity Company 1234567890",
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
        System.out.println(AppDriver.rows(bills(main)));
        bills(main).performItemClick(null, 1, 0);
        AppDriver.click(main, R.id.button);
        AppDriver.waitUntil("the fee", () -> AppDriver.screenText(main).contains("Arrears"));
        System.out.println(AppDriver.screenText(main));
        confirmWithPin(main, "1357");
        AppDriver.waitForText(main, "Your transaction was completed successfully.");
        System.out.println(AppDriver.screenText(main));
        System.out.println(Backend.state().section("Bills"));
    }

    static ListView bills(MsfMainActivity main) {
        return (ListView) main.findViewById(R.id.bill_payments_list);
    }
}
