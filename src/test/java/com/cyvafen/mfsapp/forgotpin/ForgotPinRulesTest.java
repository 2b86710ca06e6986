/*
 * Each test starts the backend, stores the registered-device prefs, overwrites the stored number,
 * launches the app and taps the forgotten-PIN link. The first test needs an answer, refuses one
 * under five characters on the screen, and has a five-character wrong answer refused. The PIN then
 * stays unchanged and no SMS is recorded. The second uses a number with no security question and
 * expects the customer service message.
 */
package com.cyvafen.mfsapp.forgotpin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.cyvafen.mfsapp.AppDriver;
import com.cyvafen.mfsapp.AppTestRunner;
import com.cyvafen.mfsapp.R;
import com.cyvafen.mfsapp.core.AppPrefs;
import com.cyvafen.mfsapp.login.LoginSteps;

import org.junit.Test;
import org.junit.runner.RunWith;

import backend.Backend;

/** The forgotten-PIN rules: the answer's checks, a wrong answer, a subscriber with no question. */
@RunWith(AppTestRunner.class)
public class ForgotPinRulesTest {

    private static Activity openForgotPin(String storedMsisdn) {
        AppDriver.startBackend();
        LoginSteps.registeredDevice();
        // Runs after registeredDevice so it replaces the number stored there, and the question is
        // looked up for storedMsisdn.
        AppPrefs.setMsisdn(storedMsisdn);
        Activity login = LoginSteps.startApp();
        AppDriver.click(login, R.id.forgot_pincode_view);
        return login;
    }

    @Test
    public void checksTheAnswerAndRefusesAWrongOne() {
        Activity screen = openForgotPin(LoginSteps.MSISDN);
        AppDriver.waitUntil("the question", () -> AppDriver.screenText(screen).contains("born?"));

        AppDriver.click(screen, R.id.button_forgot_pin_next);
        assertEquals("Enter your answer", AppDriver.hint(screen, R.id.edit_forgot_pin_answer));

        // "Accr" has four characters, one short of the five the message asks for.
        AppDriver.type(screen, R.id.edit_forgot_pin_answer, "Accr");
        AppDriver.click(screen, R.id.button_forgot_pin_next);
        assertTrue(AppDriver.screenText(screen).contains("The answer must have at least 5 characters."));
        // The alert is dismissed before the next answer is typed.
        AppDriver.click(screen, R.id.ok_button);

        AppDriver.type(screen, R.id.edit_forgot_pin_answer, "Accra");
        AppDriver.click(screen, R.id.button_forgot_pin_next);
        AppDriver.waitForText(screen, "We could not validate this customer.");
        // A wrong answer leaves the seed PIN valid, and lastSmsTo returning null means no
        // temporary PIN was sent.
        assertTrue(Backend.state().findSubscriber(LoginSteps.MSISDN).checkPin(LoginSteps.PIN));
        assertNull(Backend.state().lastSmsTo(LoginSteps.MSISDN));
    }

    @Test
    public void withNoQuestionSetSendsToCustomerService() {
        Activity screen = openForgotPin("233541230000");
        AppDriver.waitForText(screen, "Call customer service (100)");
    }
}
