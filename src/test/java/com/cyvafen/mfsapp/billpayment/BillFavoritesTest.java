/*
 * Runs one favorite through its whole life on the companies screen that BillPaymentTest opens. The
 * filter spinner switches the list between all companies and favorites. A bill is paid and named
 * in the success dialog, and its favorite row then reopens the form filled from it. The star on
 * that row asks for confirmation and removes it, and a later visit checks that it is still gone.
 * The helpers reuse BillPaymentTest's list and fragment lookups, so one list view serves both
 * filters.
 */
package com.cyvafen.mfsapp.billpayment;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.Spinner;

import com.cyvafen.mfsapp.AppDriver;
import com.cyvafen.mfsapp.AppTestRunner;
import com.cyvafen.mfsapp.R;
import com.cyvafen.mfsapp.main.MsfMainActivity;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * Job 2: a paid bill saved as a favorite (the success dialog's name field) is listed under
 * "Favorites" with its name, fills the form with its reference and amount, and is removed with
 * its star; the favorites are kept on the device.
 */
@RunWith(AppTestRunner.class)
public class BillFavoritesTest {

    /**
     * Position 1 of the filter spinner is the favorites filter and position 0 is all companies, as
     * the waits in the test below bear out.
     */
    private static void showFavorites(MsfMainActivity main) {
        ((Spinner) main.findViewById(R.id.filters_view)).setSelection(1);
    }

    private static ListView list(MsfMainActivity main) {
        return BillPaymentTest.companies(main);
    }

    @Test
    public void saveListUseAndRemoveFavorite() {
        MsfMainActivity main = BillPaymentTest.openCompanies();
        showFavorites(main);
        AppDriver.waitUntil("no favorites yet", () -> AppDriver.rows(list(main)).isEmpty());
        ((Spinner) main.findViewById(R.id.filters_view)).setSelection(0);
        AppDriver.waitUntil("all companies", () -> AppDriver.rows(list(main)).size() == 3);
        BillPaymentTest.open(main, "Electricity Company");
        AppDriver.type(main, R.id.input_text_1, "1234567890");
        AppDriver.type(main, R.id.input_text_2, "40");
        AppDriver.click(main, R.id.button_commit);
        BillPaymentTest.confirmWithPin(main, "1357");
        AppDriver.waitForText(main, "Your transaction was completed successfully.");
        AppDriver.type(main, R.id.edit_favorite_dialog, "Home meter");
        AppDriver.click(main, R.id.continue_button);

        BillPaymentTest.openCompanies(main);
        showFavorites(main);
        AppDriver.waitUntil("the favorite", () -> AppDriver.rows(list(main))
                .equals(Arrays.asList("Electricity Company Home meter")));
        // Clicking with a null view at position 0 fires the list's item listener for the only
        // favorite without needing a drawn row.
        list(main).performItemClick(null, 0, 0);
        // The fragment must have its view before textOf can read the fields, so the wait checks
        // both its type and getView.
        AppDriver.waitUntil("the form with the favorite's bill",
                () -> BillPaymentTest.current(main) instanceof BillPaymentFragment2
                        && BillPaymentTest.current(main).getView() != null);
        assertEquals("1234567890 40", AppDriver.textOf(main, R.id.input_text_1) + " "
                + AppDriver.textOf(main, R.id.input_text_2));

        main.onBackPressed();
        // Going back rebuilds the companies list, so the wait holds until the list and its adapter
        // exist again before the filter is switched.
        AppDriver.waitUntil("the companies", () -> BillPaymentTest.current(main) instanceof CompaniesFragment
                && list(main) != null && list(main).getAdapter() != null);
        showFavorites(main);
        AppDriver.waitUntil("the favorite's star", () -> list(main).getChildCount() == 1
                && list(main).getChildAt(0).findViewById(R.id.star_image).isShown());
        list(main).getChildAt(0).findViewById(R.id.star_image).performClick();
        AppDriver.waitForText(main, "Do you want to remove this favorite?");
        AppDriver.click(main, R.id.yes_button);
        AppDriver.waitUntil("no favorite left", () -> AppDriver.rows(list(main)).isEmpty());

        // Kept on the device: a new visit finds none either.
        main.onBackPressed();
        BillPaymentTest.openCompanies(main);
        showFavorites(main);
        AppDriver.waitUntil("still no favorite", () -> AppDriver.rows(list(main)).equals(Collections.emptyList()));
    }
}
