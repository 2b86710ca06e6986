/*
 * Exercises the registration form that the app builds from the backend's field list, opened from
 * an agent's side menu or from the register banner before login. waitForForm waits for the eight
 * rows that list yields, and field finds a row's input by its label text. fill gives every field a
 * valid answer and picks the birth date through the date dialog. The tests confirm or cancel the
 * summary, also after the screen is recreated, and use lastNewUser to read what the backend
 * stored. They also check the refusals for an empty form and an already registered number.
 */
package com.cyvafen.mfsapp.newusers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvafen.mfsapp.AppDriver;
import com.cyvafen.mfsapp.AppTestRunner;
import com.cyvafen.mfsapp.R;
import com.cyvafen.mfsapp.components.CustomDatePicker;
import com.cyvafen.mfsapp.components.CustomEditText;
import com.cyvafen.mfsapp.components.SelectDocumentType;
import com.cyvafen.mfsapp.login.LoginSteps;
import com.cyvafen.mfsapp.main.MsfMainActivity;
import com.cyvafen.mfsapp.registernewusers.RegisterNewUserActivity;
import com.cyvafen.mfsapp.registration.MsfRegisterDeviceActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;

/**
 * Jobs 3 and 5: the registration form built from the backend's fields, filled and confirmed, by an
 * agent for a new customer or by the person from the register banner at the start.
 */
@RunWith(AppTestRunner.class)
public class RegistrationFormTest {

    private static MsfMainActivity openAgentForm() {
        // The agent logs in on any device, and the form opens from the side menu once the role
        // menu has loaded.
        MsfMainActivity main = LoginSteps.startLoggedInAnyDevice("0205551234", "9753");
        ListView side = (ListView) main.findViewById(R.id.left_drawer);
        AppDriver.waitUntil("the agent's menu", () -> AppDriver.rows(side).contains("Register a customer"));
        AppDriver.openEntry(side, "Register a customer");
        waitForForm(main);
        return main;
    }

    private static void waitForForm(Activity activity) {
        // The container exists before its rows do, so the wait is for all eight rows built from
        // the backend's fields, not for the view alone.
        AppDriver.waitUntil("the form's fields", () -> activity.findViewById(
                R.id.register_new_users_container) != null && ((ViewGroup) activity.findViewById(
                R.id.register_new_users_container)).getChildCount() == 8);
    }

    /** The input under the label in the form built from the backend's fields. */
    private static View field(Activity activity, String label) {
        ViewGroup form = (ViewGroup) activity.findViewById(R.id.register_new_users_container);
        for (int i = 0; i < form.getChildCount(); i++) {
            ViewGroup row = (ViewGroup) form.getChildAt(i);
            // Labels must match exactly as shown, with required fields ending in an asterisk, so
            // callers pass "First name*" rather than "First name".
            if (((TextView) row.findViewById(R.id.fieldtemplate_label)).getText().toString().equals(label)) {
                // The input is the row's last child, after its label.
                return row.getChildAt(row.getChildCount() - 1);
            }
        }
        // A label with no row fails the test at once instead of returning null.
        throw new AssertionError("no field " + label);
    }

    /**
     * The text goes into the EditText inside the custom field, not into the field view itself.
     */
    private static void type(Activity activity, String label, String text) {
        ((CustomEditText) field(activity, label)).getEditText().setText(text);
    }

    /** Fills the form: names, number, the passport, the birth date from the date dialog. */
    private static void fill(Activity activity, String msisdn) {
        type(activity, "First name*", "Yaa");
        type(activity, "Last name*", "Asantewaa");
        type(activity, "Mobile number*", msisdn);
        ((SelectDocumentType) field(activity, "ID type*")).getDocsView().setSelection(1);
        type(activity, "ID number*", "P1234567");
        // Clicking the date field opens a DatePickerDialog, which is read back as the latest
        // dialog Robolectric recorded.
        field(activity, "Date of birth*").performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Months are zero-based in updateDate, so 0 is January and the field then reads
        // 1990-01-15.
        date.updateDate(1990, 0, 15);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work posted by the positive click, so the date is in the
        // field before the next step.
        shadowOf(Looper.getMainLooper()).idle();
        type(activity, "Address", "4 Oxford Street, Accra");
        ((CheckBox) activity.findViewById(R.id.accept_terms_checkbox)).setChecked(true);
    }

    private static JsonObject lastNewUser() {
        // The last entry of the section is the newest registration; an empty section would throw
        // here.
        JsonArray users = Backend.state().section("NewUsers");
        return users.get(users.size() - 1).getAsJsonObject();
    }

    @Test
    public void agentRegistersACustomer() {
        MsfMainActivity main = openAgentForm();
        fill(main, "0277334455");
        // The date field's getText() returns an inner view, and that view's own text holds the
        // chosen date.
        assertEquals("1990-01-15", ((CustomDatePicker) field(main, "Date of birth*")).getText().getText().toString());
        AppDriver.click(main, R.id.button_register_new_users_next);
        // The summary shows the passport and the country by their display names, while the backend
        // stores the codes checked below.
        AppDriver.waitForText(main, "First name\nYaa\nLast name\nAsantewaa\nMobile number\n0277334455"
                + "\nID type\nPassport\nID number\nP1234567\nDate of birth\n1990-01-15\nCountry\nGhana");

        AppDriver.click(main, R.id.button_sr_confirm);
        AppDriver.waitForText(main, "The registration was completed successfully.");
        JsonObject user = lastNewUser();
        // The typed local number is stored in international form, with 233 in place of the leading
        // 0.
        assertEquals("233277334455", user.get("MSISDN").getAsString());
        assertEquals("PASSPORT", user.get("IdType").getAsString());
        // The country shown as Ghana is stored as the code GH.
        assertEquals("GH", user.get("Nationality").getAsString());
        assertEquals("1990-01-15", user.get("DateOfBirth").getAsString());
        // RegisteredBy holds the agent's number in the same international form, and the new
        // registration waits as pending.
        assertEquals("233205551234", user.get("RegisteredBy").getAsString());
        assertEquals("pending", user.get("UserStatus").getAsString());
    }

    @Test
    public void selfRegistrationFromTheRegisterBanner() {
        // The backend is started before its parameters are edited and before the app starts, so
        // the banner reads the added carousel.
        AppDriver.startBackend();
        // The shipped self-registration method, "form", is none the banner knows: it falls back.
        Backend.state().parameters().add("Carrusels", JsonParser.parseString("{\"Register\": {"
                + "\"Type\": \"I\", "
                + "\"TimeToAdvance\": 0, \"SelfRegistration\": true, \"Banners\": [{\"ImageURL\": \"\", "
                + "\"Texts\": {\"Title\": {\"en\": \"Welcome\"}, \"Description\": {\"en\": \"Hi\"}}}]}}"));
        // The app opens at the banner screen, and clicking button2 there leads to the form
        // activity.
        Activity banner = LoginSteps.startApp();
        AppDriver.click(banner, R.id.button2);
        // The form runs as its own activity rather than as a fragment in the main screen.
        Activity form = AppDriver.followNextActivity();
        assertTrue(form instanceof RegisterNewUserActivity);
        waitForForm(form);

        // Cancelled at the confirmation: the backend is told and a new form opens.
        fill(form, "0277556677");
        AppDriver.click(form, R.id.button_register_new_users_next);
        AppDriver.waitForText(form, "Check the details before you confirm the registration.");
        // The summary replaces the form, so the next button is no longer in the view tree.
        assertNull(form.findViewById(R.id.button_register_new_users_next));
        AppDriver.click(form, R.id.button_sr_cancel);
        // Cancel brings back a fresh eight-row form, which fill then completes again.
        waitForForm(form);
        // The section still holds a single entry, so the cancelled registration was not stored.
        assertEquals(1, Backend.state().section("NewUsers").size());

        fill(form, "0277556677");
        AppDriver.click(form, R.id.button_register_new_users_next);
        AppDriver.waitForText(form, "Mobile number\n0277556677");
        AppDriver.click(form, R.id.button_sr_confirm);
        AppDriver.waitForText(form, "The registration was completed successfully.");
        assertEquals("233277556677", lastNewUser().get("MSISDN").getAsString());
        // A self-registered entry carries "self" in place of an agent's number.
        assertEquals("self", lastNewUser().get("RegisteredBy").getAsString());
        // Then the device is registered for the new number.
        AppDriver.pressOk(form);
        // OK on the success message starts the device registration activity next.
        assertEquals(MsfRegisterDeviceActivity.class.getName(), AppDriver.target(AppDriver.nextStarted()));
    }

    @Test
    public void selfRegistrationKeepsTheDetailsWhenTheScreenTurns() {
        AppDriver.startBackend();
        Backend.state().parameters().add("Carrusels", JsonParser.parseString("{\"Register\": {"
                + "\"Type\": \"I\", "
                + "\"TimeToAdvance\": 0, \"SelfRegistration\": true, \"Banners\": [{\"ImageURL\": \"\", "
                + "\"Texts\": {\"Title\": {\"en\": \"Welcome\"}, \"Description\": {\"en\": \"Hi\"}}}]}}"));
        AppDriver.click(LoginSteps.startApp(), R.id.button2);
        // The activity is built from the started intent through a controller, so the test can
        // recreate it as a rotation would.
        ActivityController<RegisterNewUserActivity> screen = Robolectric.buildActivity(
                RegisterNewUserActivity.class, AppDriver.nextStarted()).setup();
        waitForForm(screen.get());
        fill(screen.get(), "0277556677");
        AppDriver.click(screen.get(), R.id.button_register_new_users_next);
        AppDriver.waitForText(screen.get(), "Mobile number\n0277556677");

        // Turned at the confirmation: the details stay and the registration goes through.
        Activity turned = screen.recreate().get();
        // After recreation the summary shows the same number again, so the entered details
        // survived.
        AppDriver.waitForText(turned, "Mobile number\n0277556677");
        AppDriver.click(turned, R.id.button_sr_confirm);
        AppDriver.waitForText(turned, "The registration was completed successfully.");
        // Confirming from the recreated activity still stores the registration.
        assertEquals("233277556677", lastNewUser().get("MSISDN").getAsString());
    }

    @Test
    public void emptyFieldTermsAndAnAlreadyRegisteredNumber() {
        MsfMainActivity main = openAgentForm();
        // An empty form is refused on the terms first, and the first required field is marked as
        // well.
        AppDriver.click(main, R.id.button_register_new_users_next);
        AppDriver.waitForText(main, "You must accept the terms and conditions.");
        // The field's error is set as its hint, so the hint is read rather than the text.
        assertEquals("Enter a valid First name", String.valueOf(
                ((CustomEditText) field(main, "First name*")).getEditText().getHint()));
        AppDriver.pressOk(main);

        fill(main, "0244000111");
        AppDriver.click(main, R.id.button_register_new_users_next);
        // The form passes its own checks; the already-registered refusal only comes from the
        // backend after confirm.
        AppDriver.waitForView(main, R.id.button_sr_confirm);
        AppDriver.click(main, R.id.button_sr_confirm);
        AppDriver.waitForText(main, "This customer is already registered.");
        // The refused registration leaves the section at its single entry.
        assertEquals(1, Backend.state().section("NewUsers").size());
    }
}
