/*
 * Starts the backend, stores the registered-device prefs for the seed number and launches the app,
 * expecting the login screen. It signs in with the seed number and PIN. It then checks the main
 * screen, a non-empty session token that the backend maps to the same number, and the stored
 * number and role.
 */
package com.cyvafen.mfsapp.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.cyvafen.mfsapp.AppDriver;
import com.cyvafen.mfsapp.AppTestRunner;
import com.cyvafen.mfsapp.R;
import com.cyvafen.mfsapp.app.MfsApp;
import com.cyvafen.mfsapp.core.AppPrefs;
import com.cyvafen.mfsapp.main.MsfMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

import backend.Backend;

/** Job 1: from the start, the login screen signs the seed subscriber in and opens the main screen. */
@RunWith(AppTestRunner.class)
public class LoginTest {

    @Test
    public void logsInFromTheStartAndOpensTheMainScreen() {
        AppDriver.startBackend();
        LoginSteps.registeredDevice();
        Activity login = LoginSteps.startApp();
        // With the device's registration stored, the splash is expected to lead to the login
        // screen.
        assertTrue(login instanceof MsfLoginActivity);

        AppDriver.type(login, R.id.edit_phone_login, LoginSteps.MSISDN);
        AppDriver.type(login, R.id.edit_pincode_login, LoginSteps.PIN);
        AppDriver.click(login, R.id.button_login);

        Activity main = AppDriver.followNextActivity();
        assertTrue(main instanceof MsfMainActivity);
        String token = MfsApp.getInstance().getSessionToken();
        // Fails on both a missing and an empty token.
        assertFalse(token == null || token.isEmpty());
        // Ties the app's token to a backend session for the number that signed in.
        assertEquals(LoginSteps.MSISDN, Backend.state().findSession(token).getMsisdn());
        assertEquals(LoginSteps.MSISDN, AppPrefs.getMsisdn(null));
        // The role stored on the device marks the seed number as a subscriber.
        assertEquals("subscriber", AppPrefs.getRole(null));
    }
}
