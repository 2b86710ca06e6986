package com.cyvafen.mfsapp.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.CheckBox;

import com.cyvafen.mfsapp.AppDriver;
import com.cyvafen.mfsapp.AppTestRunner;
import com.cyvafen.mfsapp.R;
import com.cyvafen.mfsapp.app.MfsApp;
import com.cyvafen.mfsapp.core.AppPrefs;
import com.cyvafen.mfsapp.main.MsfMainActivity;
import com.cyvafen.mfsapp.registration.MsfRegisterDeviceActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;

/** The rules the log-in rests on: number, PIN and terms checks, wrong PIN, forced PIN change. */
@RunWith(AppTestRunner.class)
public class LoginRulesTest {

    /**
     * Alert texts checked by several tests.
     */
    private static final String DEREGISTERED =
            "Your account has been deregistered from this device. Please register the device again.";
    private static final String INVALID_PIN = "The PIN you entered is not correct.";

    /**
     * Without device registration a new device logs in at once: the terms show and must be
     * accepted, and nothing is sent while the number, PIN or terms are wrong.
     */
    @Test
    public void checksNumberPinAndTermsBeforeSigningIn() {
        // RegisterDeviceEnabled goes off before the app starts, so the login screen shows the
        // terms.
        AppDriver.startBackend();
        Backend.state().parameters().addProperty("RegisterDeviceEnabled", false);
        Activity login = LoginSteps.startApp();
        CheckBox terms = (CheckBox) login.findViewById(R.id.accept_terms_checkbox);
        assertTrue(terms.isShown());

        // empty number: only the field's error, but the empty PIN brings the PIN alert
        AppDriver.click(login, R.id.button_login);
        // One click flags the number, PIN and terms fields together.
        assertEquals("Enter a valid mobile number", AppDriver.hint(login, R.id.edit_phone_login));
        assertEquals("Enter your PIN", AppDriver.hint(login, R.id.edit_pincode_login));
        assertEquals("You must accept the terms and conditions.", String.valueOf(terms.getError()));
        assertTrue(AppDriver.screenText(login).contains(INVALID_PIN));
        // Each alert is closed before the next try.
        AppDriver.click(login, R.id.ok_button);

        // a short number brings the number alert
        terms.setChecked(true);
        // A five-digit number is too short. Checking the terms clears their error.
        AppDriver.type(login, R.id.edit_phone_login, "02712");
        AppDriver.type(login, R.id.edit_pincode_login, LoginSteps.PIN);
        AppDriver.click(login, R.id.button_login);
        assertTrue(AppDriver.screenText(login).contains("The mobile number is not valid."));
        assertNull(terms.getError());
        AppDriver.click(login, R.id.ok_button);

        // a PIN shorter than PinCodeDigits brings the PIN alert
        AppDriver.type(login, R.id.edit_phone_login, "0271234567");
        AppDriver.type(login, R.id.edit_pincode_login, "135");
        AppDriver.click(login, R.id.button_login);
        assertTrue(AppDriver.screenText(login).contains(INVALID_PIN));
        AppDriver.click(login, R.id.ok_button);

        // all right but the terms: no alert, the terms' error only
        terms.setChecked(false);
        AppDriver.type(login, R.id.edit_pincode_login, LoginSteps.PIN);
        AppDriver.click(login, R.id.button_login);
        assertNotNull(terms.getError());
        assertFalse(AppDriver.screenText(login).contains("Dear customer"));
        // Nothing went out: no activity started, the session token is still null and no GUID is
        // stored.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        assertNull(MfsApp.getInstance().getSessionToken());
        assertNull(AppPrefs.getValidatedGuid(null));

        // accepted: the device gets its GUID and the national number signs in
        terms.setChecked(true);
        AppDriver.click(login, R.id.button_login);
        assertTrue(AppDriver.followNextActivity() instanceof MsfMainActivity);
        // The GUID is stored only once login succeeds, and the number is kept in its national
        // form.
        assertNotNull(AppPrefs.getValidatedGuid(null));
        assertEquals("0271234567", AppPrefs.getMsisdn(null));
    }

    @Test
    public void wrongPinShowsTheInvalidCredentialsAlert() {
        AppDriver.startBackend();
        LoginSteps.registeredDevice();
        Activity login = LoginSteps.startApp();
        // The registered device fills in the number, so only the PIN is typed. The alert adds the
        // help number.
        AppDriver.type(login, R.id.edit_pincode_login, "2468");
        AppDriver.click(login, R.id.button_login);
        AppDriver.waitForText(login, "The mobile number or PIN is not correct. For help, call 100.");
        assertNull(MfsApp.getInstance().getSessionToken());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
    }

    /** With LoginRequired off, the registered device signs in by itself, with no login screen. */
    @Test
    public void withoutLoginRequiredTheDeviceSignsInSilently() {
        AppDriver.startBackend();
        // LoginRequired goes off before the app starts, so startApp lands on the main screen
        // directly.
        Backend.state().parameters().addProperty("LoginRequired", false);
        LoginSteps.registeredDevice();
        assertTrue(LoginSteps.startApp() instanceof MsfMainActivity);
        // The silent session belongs to the registered number.
        assertEquals(LoginSteps.MSISDN,
                Backend.state().findSession(MfsApp.getInstance().getSessionToken()).getMsisdn());
    }

    /** A number this device is not registered to: the device's registration is dropped. */
    @Test
    public void deviceNotRegisteredToTheNumberGoesBackToRegistration() {
        AppDriver.startBackend();
        LoginSteps.registeredDevice();
        Activity login = LoginSteps.startApp();
        // A number in international form that this device is not registered to. After the alert,
        // both the registration flag and the GUID are cleared.
        AppDriver.type(login, R.id.edit_phone_login, "233244000111");
        AppDriver.type(login, R.id.edit_pincode_login, "2468");
        AppDriver.click(login, R.id.button_login);
        AppDriver.waitForText(login, DEREGISTERED);
        AppDriver.click(login, R.id.ok_button);
        assertFalse(AppPrefs.isDeviceRegistered(false));
        assertNull(AppPrefs.getValidatedGuid(null));
        assertTrue(AppDriver.followNextActivity() instanceof MsfRegisterDeviceActivity);
    }

    /** A temporary PIN: the backend asks for a change, which runs before the main screen. */
    @Test
    public void forcedPinChangeRunsBeforeTheMainScreen() {
        AppDriver.startBackend();
        // true marks the PIN as temporary, which forces the change.
        Backend.state().findSubscriber(LoginSteps.MSISDN).setPin("8642", true);
        LoginSteps.registeredDevice();
        Activity login = LoginSteps.startApp();
        AppDriver.type(login, R.id.edit_pincode_login, "8642");
        AppDriver.click(login, R.id.button_login);

        AppDriver.waitForView(login, R.id.change_pincode_button);
        // The old-PIN field asks for the temporary PIN.
        assertEquals("Temporary PIN", AppDriver.hint(login, R.id.change_pincode_oldpincode));
        AppDriver.type(login, R.id.change_pincode_oldpincode, "8642");
        AppDriver.type(login, R.id.change_pincode_newpincode, "2580");
        AppDriver.type(login, R.id.change_pincode_confirmedpincode, "2580");
        AppDriver.click(login, R.id.change_pincode_button);
        AppDriver.waitForText(login, "Your PIN was changed successfully.");
        assertTrue(Backend.state().findSubscriber(LoginSteps.MSISDN).checkPin("2580"));
        // The change clears the forced flag.
        assertFalse(Backend.state().findSubscriber(LoginSteps.MSISDN).isPinChangeForced());

        // the login screen comes again, for the new PIN
        AppDriver.click(login, R.id.ok_button);
        // After the change a fresh login screen starts, not the main screen.
        Activity again = AppDriver.followNextActivity();
        assertTrue(again instanceof MsfLoginActivity);
        AppDriver.type(again, R.id.edit_pincode_login, "2580");
        AppDriver.click(again, R.id.button_login);
        assertTrue(AppDriver.followNextActivity() instanceof MsfMainActivity);
    }
}
