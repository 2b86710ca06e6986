/*
 * Starts the backend and the splash screen, waits for the language preference, then feeds texts to
 * the code manager and reads back the code it keeps.
 */
package com.cyvafen.mfsapp.registration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import com.cyvafen.mfsapp.AppDriver;
import com.cyvafen.mfsapp.AppTestRunner;
import com.cyvafen.mfsapp.core.AppPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;

import gh.tigo.mfsapp.ui.GhSplashActivity;

/** How the registration code is taken from an SMS, with the parameters' RegisterSMSs templates. */
@RunWith(AppTestRunner.class)
public class SmsCodeManagerTest {

    @Test
    public void takesTheCodeFromTheSmsText() {
        AppDriver.startBackend();
        AppDriver.launch(GhSplashActivity.class, new Intent());
        AppDriver.waitUntil("the language", () -> AppPrefs.getPreferences().contains("language"));
        SmsCodeManager sms = SmsCodeManager.getInstance();

        // A message that is only the code is taken whole.
        sms.onSmsReceived("482913");
        assertEquals("482913", sms.getLastCode());
        sms.onSmsReceived("Your mobile money verification code is 731904 valid for 5 minutes");
        assertEquals("731904", sms.getLastCode());
        // Ten digits give only their first eight as the code.
        sms.onSmsReceived("Your mobile money verification code is 1234567890");
        assertEquals("12345678", sms.getLastCode());

        sms.clearLastCode();
        // Once the language preference is removed, the same kind of text gives no code, and the
        // cleared code stays null.
        AppPrefs.getPreferences().edit().remove("language").commit();
        sms.onSmsReceived("Your mobile money verification code is 731904");
        assertNull(sms.getLastCode());
    }
}
