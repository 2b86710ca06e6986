/*
 * Tests an agent activating a customer's pending registration. openActivation logs the agent in on
 * any device, waits for the activation entry in the side menu and opens it. A known number leads
 * to a summary, and with the agent's PIN to an active registration and a new subscriber in the
 * backend. Another test saves the activity's state on that summary. An empty number and a number
 * with no pending registration are refused.
 */
package com.cyvafen.mfsapp.newusers;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.widget.ListView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.cyvafen.mfsapp.AppDriver;
import com.cyvafen.mfsapp.AppTestRunner;
import com.cyvafen.mfsapp.R;
import com.cyvafen.mfsapp.login.LoginSteps;
import com.cyvafen.mfsapp.main.MsfMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

import backend.Backend;

/** Job 4: an agent activates a registered customer after checking the registration's summary. */
@RunWith(AppTestRunner.class)
public class ActivateSubscriberTest {

    private static MsfMainActivity openActivation() {
        MsfMainActivity main = LoginSteps.startLoggedInAnyDevice("0205551234", "9753");
        ListView side = (ListView) main.findViewById(R.id.left_drawer);
        // The entry shows only once the agent's role menu has loaded, so opening it earlier would
        // find no row.
        AppDriver.waitUntil("the agent's menu", () -> AppDriver.rows(side).contains("Activate customers"));
        AppDriver.openEntry(side, "Activate customers");
        AppDriver.waitForView(main, R.id.activate_new_users_mobile_number);
        return main;
    }

    @Test
    public void activateARegisteredCustomer() {
        MsfMainActivity main = openActivation();
        AppDriver.type(main, R.id.activate_new_users_mobile_number, "0277001122");
        AppDriver.click(main, R.id.button_activate_new_users_next);
        // The summary lists each of the registration's fields as a label line followed by a value
        // line.
        AppDriver.waitForText(main, "First name\nAbena\nLast name\nSarpong\nMobile number\n0277001122"
                + "\nID type\nGHANACARD\nID number\nGHA7001122\nDate of birth\n1994-05-17");

        // The PIN asked here is the agent's own.
        AppDriver.type(main, R.id.topup_edit_pincode, "9753");
        AppDriver.click(main, R.id.button_topup_confirm);
        // Only the reference's leading "ACT" is matched.
        AppDriver.waitForText(main, "The customer was activated.\nReference: ACT");
        AppDriver.waitForText(main, "Name: Abena Sarpong\nMobile number: 0277001122");
        // The first NewUsers entry is the registration for this number, and its status must now be
        // active.
        assertEquals("active", Backend.state().section("NewUsers").get(0).getAsJsonObject()
                .get("UserStatus").getAsString());
        // Activation also creates a subscriber whose name joins the first and last names.
        assertEquals("Abena Sarpong", Backend.state().findSubscriber("0277001122").getName());
    }

    /** The summary carries no amount; leaving the app there saves its state without a crash. */
    @Test
    public void summarySavesItsState() {
        MsfMainActivity main = openActivation();
        AppDriver.type(main, R.id.activate_new_users_mobile_number, "0277001122");
        AppDriver.click(main, R.id.button_activate_new_users_next);
        AppDriver.waitForText(main, "First name\nAbena\nLast name\nSarpong");
        // What the system does when the user leaves the app on this screen.
        InstrumentationRegistry.getInstrumentation().callActivityOnSaveInstanceState(main, new Bundle());
    }

    @Test
    public void emptyAndUnregisteredNumbers() {
        MsfMainActivity main = openActivation();
        // With the number empty, the field's hint carries the error.
        AppDriver.click(main, R.id.button_activate_new_users_next);
        assertEquals("Enter a valid mobile number", AppDriver.hint(main, R.id.activate_new_users_mobile_number));

        AppDriver.type(main, R.id.activate_new_users_mobile_number, "0244000111");
        AppDriver.click(main, R.id.button_activate_new_users_next);
        // No pending registration matches this number, so the backend's refusal message is shown.
        AppDriver.waitForText(main, "No registration is waiting for this number.");
    }
}
