/*
 * Walks through subscribing from the side menu's Subscriptions entry: the backend's package list,
 * the chosen package's terms, the PIN step with its fee, then the backend's records and the wallet
 * balance. The second test raises a package's price in the backend at login, so the app refuses
 * after the terms step and nothing is stored. Rows are compared as the text AppDriver.rows reads,
 * in the backend's package order.
 */
package com.cyvafen.mfsapp.subscription;

import static org.junit.Assert.assertEquals;

import android.widget.CheckBox;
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

/** Job 6: the packages are listed, one is shown with its fee and subscribed to with the PIN. */
@RunWith(AppTestRunner.class)
public class SubscriptionTest {

    @Test
    public void subscribeToAPackage() {
        MsfMainActivity main = LoginSteps.startLoggedIn("0271234567", "1357");
        ListView side = (ListView) main.findViewById(R.id.left_drawer);
        AppDriver.openEntry(side, "Subscriptions");
        AppDriver.waitForView(main, R.id.subscriptions_list);
        ListView list = (ListView) main.findViewById(R.id.subscriptions_list);
        // Two packages, listed in the backend's order.
        assertEquals(Arrays.asList("Daily news News by SMS every day for 7 days.",
                "Data bundle 1 GB 1 GB of data for 30 days."), AppDriver.rows(list));

        // Row 0 is the package stored under the code NEWS-W.
        list.performItemClick(null, 0, 0);
        AppDriver.waitForView(main, R.id.accept_terms_checkbox);
        ((CheckBox) main.findViewById(R.id.accept_terms_checkbox)).setChecked(true);
        AppDriver.click(main, R.id.subscription_next_button);
        AppDriver.waitForView(main, R.id.topup_edit_pincode);
        // The PIN step shows the fee before confirming.
        AppDriver.waitForText(main, "GHS0.10");
        AppDriver.type(main, R.id.topup_edit_pincode, "1357");
        AppDriver.click(main, R.id.button_topup_confirm);
        // Polls until the backend has recorded one subscription.
        AppDriver.waitUntil("the subscription", () -> Backend.state().section("Subscriptions").size() == 1);
        assertEquals("NEWS-W", Backend.state().section("Subscriptions").get(0).getAsJsonObject()
                .get("CODE").getAsString());
        // Price 2.00 and the fee from the selected wallet.
        assertEquals("247.90", AppDriver.balance("0271234567", 0));
        // The Transaction ID shown is that of the last entry in the backend's Transactions
        // section.
        AppDriver.waitForText(main, "Transaction successful\nMobile number : 0271234567\nAmount : GHS2.00\n"
                + "Fee : GHS0.10\nTransaction ID : " + Backend.state().section("Transactions").get(
                        Backend.state().section("Transactions").size() - 1).getAsJsonObject()
                        .get("TransactionID").getAsString());

        // Opened again, the package shows as running.
        AppDriver.pressOk(main);
        // After OK the list is reopened from the side menu.
        AppDriver.openEntry(side, "Subscriptions");
        // Waits for both the list view and its adapter, since the screen and its data load anew.
        AppDriver.waitUntil("the list again", () -> main.findViewById(R.id.subscriptions_list) != null
                && ((ListView) main.findViewById(R.id.subscriptions_list)).getAdapter() != null);
        ((ListView) main.findViewById(R.id.subscriptions_list)).performItemClick(null, 0, 0);
        // The message shows the stored START value with its slashes replaced by dashes.
        AppDriver.waitForText(main, "You already have this subscription, active from "
                + Backend.state().section("Subscriptions").get(0).getAsJsonObject().get("START")
                        .getAsString().replace("/", "-"));
    }

    @Test
    public void pastTheBalanceIsNotSent() {
        // During the setup, the second package's PRICE is raised to 5000, beyond the wallet's
        // balance.
        MsfMainActivity main = LoginSteps.startLoggedIn("0271234567", "1357", () -> Backend.state()
                .section("SubscriptionPackages").get(1).getAsJsonObject().addProperty("PRICE", 5000));
        ListView side = (ListView) main.findViewById(R.id.left_drawer);
        AppDriver.openEntry(side, "Subscriptions");
        AppDriver.waitForView(main, R.id.subscriptions_list);
        ((ListView) main.findViewById(R.id.subscriptions_list)).performItemClick(null, 1, 0);
        AppDriver.waitForView(main, R.id.accept_terms_checkbox);
        ((CheckBox) main.findViewById(R.id.accept_terms_checkbox)).setChecked(true);
        AppDriver.click(main, R.id.subscription_next_button);
        // The refusal comes after Next, before any PIN prompt.
        AppDriver.waitForText(main, "Dear customer\nYou do not have enough balance for this subscription.");
        // No subscription is stored.
        assertEquals(0, Backend.state().section("Subscriptions").size());
    }
}
