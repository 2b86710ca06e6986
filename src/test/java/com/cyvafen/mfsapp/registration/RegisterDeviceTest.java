/*
 * Drives device registration end to end: it launches the splash screen, picks a role, and steps
 * through the number, code, PIN and question screens. An in-process backend records the SMS it
 * sends, the subscribers and the parameters. Each test first calls AppDriver.startBackend, then
 * changes parameters, clock, subscriber status or network before opening any screen, because the
 * screens read that state as they run. The helpers chain together: registrationScreen leads to
 * numberStep, which codeStep extends by sending NUMBER, and sentCode and confirm then read and
 * submit the SMS code. Results are checked on the next started activity, on AppPrefs and on the
 * backend's records.
 */
package com.cyvafen.mfsapp.registration;

import static com.cyvafen.mfsapp.AppDriver.click;
import static com.cyvafen.mfsapp.AppDriver.hint;
import static com.cyvafen.mfsapp.AppDriver.nextStarted;
import static com.cyvafen.mfsapp.AppDriver.open;
import static com.cyvafen.mfsapp.AppDriver.pressOk;
import static com.cyvafen.mfsapp.AppDriver.target;
import static com.cyvafen.mfsapp.AppDriver.textOf;
import static com.cyvafen.mfsapp.AppDriver.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.CheckBox;
import android.widget.Spinner;

import com.cyvafen.mfsapp.AppDriver;
import com.cyvafen.mfsapp.AppTestRunner;
import com.cyvafen.mfsapp.R;
import com.cyvafen.mfsapp.app.MfsApp;
import com.cyvafen.mfsapp.core.AppPrefs;
import com.cyvafen.mfsapp.login.MsfLoginActivity;
import com.cyvafen.mfsapp.startup.MsfSplashActivity;
import com.cyvafen.mfsapp.ui.UserTypeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import backend.Backend;
import backend.Subscriber;
import gh.tigo.mfsapp.ui.GhSplashActivity;

/**
 * Registering a device, from the app's start: the role, the number, the code that the backend
 * stand-in sends by SMS, the PIN and terms, the security question, then the log-in.
 */
@RunWith(AppTestRunner.class)
public class RegisterDeviceTest {

    /** A customer of the seed with no device yet, and her PIN. */
    private static final String NUMBER = "0244000111";
    /**
     * Typed by confirm together with the code; no assertion reads it back from the backend.
     */
    private static final String PIN = "2468";

    @Before
    public void startBackend() {
        // Runs before every test, so each one sees Backend.state() only after this call.
        AppDriver.startBackend();
    }

    @Test
    public void registersTheDeviceWithTheCodeSentBySms() {
        Activity screen = numberStep(R.id.subscriber_button);
        type(screen, R.id.edit_phone, NUMBER);
        click(screen, R.id.button_commit);

        // The same activity goes on to the code step, so the wait is on its field appearing and
        // not on a new activity starting.
        AppDriver.waitUntil("the code step", () -> screen.findViewById(R.id.edit_received_code) != null);
        String sms = Backend.state().lastSmsTo(NUMBER).getText();
        // Hands the backend's SMS text to the app as an incoming message, and the next wait
        // expects the code field to fill itself from it.
        IncomingSms.deliver(NUMBER, sms);
        AppDriver.waitUntil("the code from the SMS", () -> textOf(screen, R.id.edit_received_code).length() > 0);
        // The filled code must be the last space-separated word of the SMS, which is the same rule
        // sentCode uses.
        assertTrue(sms.endsWith(" " + textOf(screen, R.id.edit_received_code)));
        confirm(screen);

        // The spinner and its adapter are both awaited because the spinner can be shown before it
        // has any items, and getSelectedItem needs the items.
        AppDriver.waitUntil("the security questions", () -> screen.findViewById(R.id.spinner_question) != null
                && ((Spinner) screen.findViewById(R.id.spinner_question)).getAdapter() != null);
        Spinner questions = (Spinner) screen.findViewById(R.id.spinner_question);
        assertEquals("In which city were you born?", questions.getSelectedItem());
        type(screen, R.id.edit_answer, "Kumasi");
        click(screen, R.id.button_commit);
        // Dismisses the alert that follows the answer, and only then is the login screen expected
        // to start.
        pressOk(screen);

        assertEquals(MsfLoginActivity.class.getName(), target(nextStarted()));
        Subscriber customer = Backend.state().findSubscriber(NUMBER);
        assertEquals(1, customer.getDevices().size());
        // The GUID the backend stored for the new device must equal the one AppPrefs returns.
        assertEquals(customer.getDevices().get(0).getGuid(), AppPrefs.getValidatedGuid(null));
        assertTrue(AppPrefs.isDeviceRegistered(false));
        // The default selection, left untouched above, is expected to be stored as question id 1.
        assertEquals(Integer.valueOf(1), customer.getSecurityQuestionId());
        assertTrue(customer.checkSecurityAnswer("Kumasi"));
    }

    /** A typed code: a wrong one gets its own alert and can be corrected; no question step when off. */
    @Test
    public void wrongCodeIsRefusedAndTheRightOneRegisters() {
        // Turning the parameter off before any screen opens means the right code leads straight to
        // the login screen with no question step.
        Backend.state().parameters().addProperty("ShowSecurityQuestion", false);
        Activity screen = codeStep();
        String code = sentCode();
        // Changes only the first digit: a code starting with 1 gets a 2 and any other gets a 1, so
        // the typed code always differs from the sent one. For example, 4821 becomes 1821 and 1821
        // becomes 2821.
        type(screen, R.id.edit_received_code, (code.charAt(0) == '1' ? "2" : "1") + code.substring(1));
        confirm(screen);
        AppDriver.waitUntil("the wrong-code alert", () -> AppDriver.screenText(screen).contains(
                screen.getString(R.string.error_invalid_sms_message)));
        pressOk(screen);

        // Only the code is retyped; the test relies on the PIN and terms set by confirm still
        // being filled after the alert.
        type(screen, R.id.edit_received_code, code);
        click(screen, R.id.button_commit);
        assertEquals(MsfLoginActivity.class.getName(), target(nextStarted()));
        assertEquals(1, Backend.state().findSubscriber(NUMBER).getDevices().size());
        assertTrue(AppPrefs.isDeviceRegistered(false));
    }

    /** A GUID kept from an earlier sign-in is the one the device is registered under. */
    @Test
    public void anEarlierGuidIsTheOneRegistered() {
        Backend.state().parameters().addProperty("ShowSecurityQuestion", false);
        // Stored before launch so registration finds it; it is expected both on the backend's
        // device and still in AppPrefs.
        AppPrefs.setValidatedGuid("an-earlier-guid");
        Activity screen = codeStep();
        type(screen, R.id.edit_received_code, sentCode());
        confirm(screen);
        assertEquals(MsfLoginActivity.class.getName(), target(nextStarted()));
        assertEquals("an-earlier-guid", Backend.state().findSubscriber(NUMBER).getDevices().get(0).getGuid());
        assertEquals("an-earlier-guid", AppPrefs.getValidatedGuid(null));
    }

    @Test
    public void expiredCodeEndsTheRegistration() {
        Activity screen = codeStep();
        // Moves the backend clock 6 × 60 × 1000 = 360000 ms past the sending, so the otherwise
        // correct code is refused as expired.
        Backend.state().advanceClock(6 * 60 * 1000L);
        type(screen, R.id.edit_received_code, sentCode());
        confirm(screen);
        AppDriver.waitUntil("the expired-code alert", () -> AppDriver.screenText(screen).contains(
                screen.getString(R.string.error_expired_sms_message)));
        pressOk(screen);
        assertTrue(screen.isFinishing());
        // The expired path clears the code field and keeps no GUID, unlike the wrong-code path,
        // which lets the code be retyped.
        assertEquals("", textOf(screen, R.id.edit_received_code));
        assertNull(AppPrefs.getValidatedGuid(null));
    }

    /** An agent's role chosen for a customer's number is turned back to the role choice. */
    @Test
    public void numberOfAnotherRoleIsTurnedBack() {
        // Picks the agent role for a customer's number, so the role check fails, and the empty
        // outbox below shows no SMS went out.
        Activity screen = numberStep(R.id.agent_button);
        type(screen, R.id.edit_phone, NUMBER);
        click(screen, R.id.button_commit);
        AppDriver.waitUntil("the wrong-profile alert", () -> AppDriver.screenText(screen).contains(
                screen.getString(R.string.wrong_agent_rol_message)));
        assertTrue(Backend.state().smsOutbox().isEmpty());
        pressOk(screen);
        assertEquals(UserTypeActivity.class.getName(), target(nextStarted()));
        assertTrue(screen.isFinishing());
    }

    /** An empty number only marks the field; a malformed one also alerts; neither is sent. */
    @Test
    public void numberIsCheckedBeforeItIsSent() {
        Activity screen = numberStep(R.id.subscriber_button);
        click(screen, R.id.button_commit);
        // With an empty field the hint becomes the error text and no alert appears; only the
        // malformed number below gets the alert.
        assertEquals(screen.getString(R.string.phone_error_hint), hint(screen, R.id.edit_phone));
        assertFalse(AppDriver.screenText(screen).contains(screen.getString(R.string.error_invalid_phone_message)));

        // Eight digits where NUMBER has ten, so it fails the format check.
        type(screen, R.id.edit_phone, "02440001");
        click(screen, R.id.button_commit);
        AppDriver.waitUntil("the invalid-number alert", () -> AppDriver.screenText(screen).contains(
                screen.getString(R.string.error_invalid_phone_message)));
        assertTrue(Backend.state().smsOutbox().isEmpty());
    }

    /** A deregistered account at registration: its alert clears the device and starts over. */
    @Test
    public void deregisteredAccountStartsOver() {
        // Set on the backend before launch, so the status is read when the number is sent.
        Backend.state().findSubscriber(NUMBER).setStatus("deregistered");
        Activity screen = numberStep(R.id.subscriber_button);
        type(screen, R.id.edit_phone, NUMBER);
        click(screen, R.id.button_commit);
        AppDriver.waitUntil("the deregistered alert", () -> AppDriver.screenText(screen).contains(
                screen.getString(R.string.your_account_has_been_deregistered)));
        pressOk(screen);
        assertEquals(UserTypeActivity.class.getName(), target(nextStarted()));
        assertFalse(AppPrefs.isDeviceRegistered(true));
        assertNull(AppPrefs.getValidatedGuid(null));
    }

    /** Header enrichment refuses WiFi: its alert restarts the app's start. */
    @Test
    public void headerEnrichmentOnWifiRestartsTheStart() {
        // Header enrichment is switched on for the running app's version name before the splash
        // screen starts.
        headerEnrichmentForThisVersion();
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // Reports an active, connected WiFi network through Robolectric's shadow; header
        // enrichment refuses it.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                NetworkInfo.State.CONNECTED));
        // Uses registrationScreen and not numberStep, because the test waits for the alert instead
        // of the number field.
        Activity screen = registrationScreen(R.id.subscriber_button);
        AppDriver.waitUntil("the wrong-network alert", () -> AppDriver.screenText(screen).contains(
                screen.getString(R.string.he_error_getting_token_wrong_networki)));
        pressOk(screen);
        assertEquals(MsfSplashActivity.class.getName(), target(nextStarted()));
        assertTrue(screen.isFinishing());
    }

    /** Header enrichment that can't be reached (nothing listens on the port): its alert restarts the start. */
    @Test
    public void unreachableHeaderEnrichmentRestartsTheStart() {
        headerEnrichmentForThisVersion();
        // Nothing listens on port 1 of the loopback address, so the token request fails, and the
        // same alert text as the WiFi case is expected.
        Backend.state().parameters().addProperty("HeaderEnrichmentURL", "http://127.0.0.1:1/he");
        Activity screen = registrationScreen(R.id.subscriber_button);
        AppDriver.waitUntil("the token alert", () -> AppDriver.screenText(screen).contains(
                screen.getString(R.string.he_error_getting_token_wrong_networki)));
        pressOk(screen);
        assertEquals(MsfSplashActivity.class.getName(), target(nextStarted()));
    }

    /**
     * Sets three parameters that together enable header enrichment in test mode for the exact
     * version name the app reports, read at call time.
     */
    private static void headerEnrichmentForThisVersion() {
        Backend.state().parameters().addProperty("HeaderEnrichmentEnabled", true);
        Backend.state().parameters().addProperty("HeaderEnrichmentTestEnabled", true);
        Backend.state().parameters().addProperty("HeaderEnrichmentTestVersion",
                MfsApp.getInstance().getVersionName());
    }

    /** From the launcher to the registration screen of the role picked with the button. */
    private static Activity registrationScreen(int roleButton) {
        // Starts from the launcher splash, and the next activity it starts must be the role
        // choice.
        AppDriver.launch(GhSplashActivity.class, new Intent());
        Activity roles = open(nextStarted());
        assertEquals(UserTypeActivity.class, roles.getClass());
        click(roles, roleButton);
        // Opens the activity the role button started; this is the screen that all later steps work
        // on.
        return open(nextStarted());
    }

    /**
     * Waits for the phone field because the registration screen can be open before its number step
     * is shown.
     */
    private static Activity numberStep(int roleButton) {
        Activity screen = registrationScreen(roleButton);
        AppDriver.waitUntil("the number step", () -> screen.findViewById(R.id.edit_phone) != null);
        return screen;
    }

    /** The customer's number sent; the code step is open and the SMS is on its way. */
    private static Activity codeStep() {
        Activity screen = numberStep(R.id.subscriber_button);
        type(screen, R.id.edit_phone, NUMBER);
        click(screen, R.id.button_commit);
        AppDriver.waitUntil("the code step", () -> screen.findViewById(R.id.edit_received_code) != null);
        return screen;
    }

    /** The code in the SMS that the backend sent to the number. */
    private static String sentCode() {
        String text = Backend.state().lastSmsTo(NUMBER).getText();
        // Takes the text after the last space, so an SMS ending in "code 4821" gives "4821". With
        // no space, lastIndexOf returns -1 and the whole text is returned.
        return text.substring(text.lastIndexOf(' ') + 1);
    }

    /** Types the PIN, accepts the terms and sends the code. */
    private static void confirm(Activity screen) {
        // The terms box is checked directly rather than clicked, then the commit sends the PIN and
        // the code together.
        type(screen, R.id.edit_pincode, PIN);
        ((CheckBox) screen.findViewById(R.id.accept_terms_checkbox)).setChecked(true);
        click(screen, R.id.button_commit);
    }
}
