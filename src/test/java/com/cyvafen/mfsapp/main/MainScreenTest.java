/*
 * Checks the main screen after a subscriber's and a merchant's login against the test backend. The
 * subscriber test waits until the backend's counts appear as suffixes on grid and side-menu rows,
 * then compares both full row lists. It opens the pending vouchers entry, changes the backend's
 * voucher and goes back, so the menu's counts are fetched again. The merchant test expects a
 * five-row grid of its own with one pending transaction.
 */
package com.cyvafen.mfsapp.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.GridView;
import android.widget.ListView;

import com.cyvafen.mfsapp.AppDriver;
import com.cyvafen.mfsapp.AppTestRunner;
import com.cyvafen.mfsapp.R;
import com.cyvafen.mfsapp.ad.PendingVouchersFragment;
import com.cyvafen.mfsapp.login.LoginSteps;

import java.util.Arrays;

import backend.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * Job 3: after a login, the main screen's grid shows the role's menu items with the counts the
 * backend reports, the side menu lists its entries and an entry opens its screen.
 */
@RunWith(AppTestRunner.class)
public class MainScreenTest {

    @Test
    public void gridAndSideMenuOfASubscriber() {
        MsfMainActivity main = LoginSteps.startLoggedIn("0271234567", "1357");
        GridView grid = (GridView) main.findViewById(R.id.main_grid);
        ListView side = (ListView) main.findViewById(R.id.left_drawer);

        // Row texts carry the count after the label, so these checks pass only once the counts
        // have come back from the backend.
        AppDriver.waitUntil("the badges", () -> AppDriver.rows(grid).contains("Merchant payments 1")
                && AppDriver.rows(grid).contains("Cash out approvals 2")
                && AppDriver.rows(side).contains("Pending vouchers 1"));
        // The balance header is on by default, so there is no balance row; the grid holds 19 rows,
        // with "Send money" twice.
        assertEquals(Arrays.asList("Send money", "Top up", "Pay bills", "Cash out",
                "Cash out approvals 2", "Bank transfer", "Bank to wallet", "Merchant payments 1",
                "Receive international money", "My activity", "Monthly statements", "Find agents",
                "Find merchants", "Settings", "Send money", "Send international money",
                "Withdraw money", "Interest payment", "Subscriptions"), AppDriver.rows(grid));
        // The side menu starts with the name and the wallet entry and repeats the grid's 19 rows
        // at positions 2 to 20. The account and help sections follow, and log out is last.
        assertEquals(Arrays.asList("Kofi Mensah", "Use my wallet", "Send money", "Top up",
                "Pay bills", "Cash out", "Cash out approvals 2", "Bank transfer", "Bank to wallet",
                "Merchant payments 1", "Receive international money", "My activity",
                "Monthly statements", "Find agents", "Find merchants", "Settings", "Send money",
                "Send international money", "Withdraw money", "Interest payment", "Subscriptions",
                "My account",
                "My activity", "Mini statement", "Pending vouchers 1", "Help", "FAQ", "Tariffs",
                "Contact us", "Settings", "Log out"), AppDriver.rows(side));

        AppDriver.openEntry(side, "Pending vouchers 1");
        // The row puts the voucher code, its time and its amount on separate lines.
        AppDriver.waitUntil("the pending voucher from the backend",
                () -> AppDriver.screenText(main).contains("V-55810\n12/12/2026 10:45 HRS\nGHS30.00"));
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content_frame)
                instanceof PendingVouchersFragment);

        // Back at the menu the counts are asked again: the voucher was cashed meanwhile.
        Backend.state().section("Vouchers").get(0).getAsJsonObject().addProperty("Status", "cashed");
        // The backend is edited before going back, so the recount on return already sees the
        // voucher as cashed.
        main.onBackPressed();
        // Counting from the name at 0, position 24 is the pending vouchers row; with no voucher
        // left its count suffix disappears.
        AppDriver.waitUntil("the voucher badge gone", () -> AppDriver.rows(side).get(24).equals(
                "Pending vouchers"));
    }

    @Test
    public void gridOfAMerchantCountsItsPendingTransactions() {
        // The merchant logs in through the any-device path, and its whole grid must equal the
        // five-row merchant menu.
        MsfMainActivity main = LoginSteps.startLoggedInAnyDevice("0501112233", "8642");
        GridView grid = (GridView) main.findViewById(R.id.main_grid);
        AppDriver.waitUntil("the merchant's menu with its count", () -> AppDriver.rows(grid).equals(
                Arrays.asList("Request a payment", "Pending transactions 1", "My activity",
                        "Find agents", "Settings")));
    }
}
