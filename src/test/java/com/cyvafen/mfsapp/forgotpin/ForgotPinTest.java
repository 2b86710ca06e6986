package com.cyvafen.mfsapp.forgotpin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.cyvafen.mfsapp.AppDriver;
import com.cyvafen.mfsapp.AppTestRunner;
import com.cyvafen.mfsapp.R;
import com.cyvafen.mfsapp.login.LoginSteps;

import org.junit.Test;
import org.junit.runner.RunWith;

import backend.Backend;
import backend.Subscriber;

/**
 * Job 2: from the login screen, the security question is fetched and answered; the right answer
 * has the backend reset the PIN to a temporary one sent by SMS, which then logs in to the PIN
 * change.
 */
@RunWith(AppTestRunner.class)
public class ForgotPinTest {

    @Test
    public void rightAnswerResetsThePin() {
        AppDriver.startBackend();
        LoginSteps.registeredDevice();
        Activity login = LoginSteps.startApp();
        AppDriver.click(login, R.id.forgot_pincode_view);

        TextView question = (TextView) login.findViewById(R.id.textView_question);
        // The question loads after the screen shows, so the test waits until its text is set.
        AppDriver.waitUntil("the question", () -> question.getText().length() > 0);
        assertEquals("In which city were you born?", question.getText().toString());
        AppDriver.type(login, R.id.edit_forgot_pin_answer, "Kumasi");
        AppDriver.click(login, R.id.button_forgot_pin_next);
        AppDriver.waitForText(login, "Your answer is correct. You can now set a new PIN.");

        Subscriber subscriber = Backend.state().findSubscriber(LoginSteps.MSISDN);
        // The reset has already replaced the PIN and forces a change at the next login.
        assertFalse(subscriber.checkPin(LoginSteps.PIN));
        assertTrue(subscriber.isPinChangeForced());
        String sms = Backend.state().lastSmsTo(LoginSteps.MSISDN).getText();
        // Takes the SMS's first digits, which must be exactly four and followed by a non-digit:
        // "Use 1234 now" gives "1234". With no match the whole text comes back, and text past a
        // line break stays.
        String temporaryPin = sms.replaceAll("\\D*(\\d{4})\\D.*", "$1");
        assertTrue(subscriber.checkPin(temporaryPin));

        // back on the login screen, the temporary PIN leads to the PIN change
        AppDriver.click(login, R.id.ok_button);
        // Only the PIN is typed; the number is still in its field.
        AppDriver.type(login, R.id.edit_pincode_login, temporaryPin);
        AppDriver.click(login, R.id.button_login);
        AppDriver.waitForView(login, R.id.change_pincode_button);
    }
}
