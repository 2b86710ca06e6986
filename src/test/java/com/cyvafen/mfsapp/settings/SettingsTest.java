/*
 * Tests the PIN, language and security-question jobs of Settings, each starting from openSettings,
 * which logs the KOFI number in with PIN 1357 and opens Settings from the side menu. A test taps a
 * Settings button, fills the form through AppDriver and waits for the alert text. It then checks
 * the backend's subscriber record, so each result is seen both on screen and in backend state.
 * Refusals are checked the same way: afterwards the backend still holds the old PIN or answer. The
 * setup runnable lets the language test put languages into the backend parameters at login.
 */
package com.cyvafen.mfsapp.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;
import android.widget.Spinner;

import com.cyvafen.mfsapp.AppDriver;
import com.cyvafen.mfsapp.AppTestRunner;
import com.cyvafen.mfsapp.R;
import com.cyvafen.mfsapp.account.SettingsFragment;
import com.cyvafen.mfsapp.core.AppPrefs;
import com.cyvafen.mfsapp.login.LoginSteps;
import com.cyvafen.mfsapp.main.MsfMainActivity;

import com.google.gson.JsonArray;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;

import backend.Backend;
import backend.Subscriber;

/**
 * Jobs 1–3 of the settings: change the PIN, change the language, change the security question,
 * each from the side menu's Settings entry.
 */
@RunWith(AppTestRunner.class)
public class SettingsTest {

    /**
     * Logged-in number, also used by DevicesTest.
     */
    static final String KOFI = "0271234567";

    /** Logs Kofi in and opens Settings from the side menu. */
    static MsfMainActivity openSettings(Runnable setUp) {
        // setUp is handed to LoginSteps.startLoggedIn; callers with nothing to change pass an
        // empty lambda.
        MsfMainActivity main = LoginSteps.startLoggedIn(KOFI, "1357", setUp);
        ListView side = (ListView) main.findViewById(R.id.left_drawer);
        AppDriver.openEntry(side, "Settings");
        // Waiting for both labels makes sure Settings is drawn before a test clicks its buttons.
        AppDriver.waitForText(main, "Change your PIN\nSecurity question");
        return main;
    }

    /** A finished job's alert leads back to the main menu. */
    private static void backAtMenu(MsfMainActivity main) {
        // The main menu counts as reached when content_frame holds no fragment, that is, once the
        // job's fragment is gone after the alert's OK.
        AppDriver.waitUntil("the main menu", () -> main.getSupportFragmentManager()
                .findFragmentById(R.id.content_frame) == null);
    }

    /**
     * Old, new and confirmation PINs are separate arguments so that tests can make them disagree.
     */
    private static void changePin(MsfMainActivity main, String old, String pin, String again) {
        AppDriver.type(main, R.id.change_pincode_oldpincode, old);
        AppDriver.type(main, R.id.change_pincode_newpincode, pin);
        AppDriver.type(main, R.id.change_pincode_confirmedpincode, again);
        AppDriver.click(main, R.id.change_pincode_button);
    }

    @Test
    public void changePin() {
        MsfMainActivity main = openSettings(() -> { });
        AppDriver.click(main, R.id.settings_pincode_button);
        // Changes 1357 to 2468 with a matching confirmation.
        changePin(main, "1357", "2468", "2468");
        AppDriver.waitForText(main, "Dear customer\nYour PIN was changed successfully.");
        AppDriver.pressOk(main);
        backAtMenu(main);
        Subscriber kofi = Backend.state().findSubscriber(KOFI);
        // The backend now accepts only the new PIN.
        assertTrue(kofi.checkPin("2468"));
        assertFalse(kofi.checkPin("1357"));

        // The next login, after logging out, takes the new PIN.
        ListView side = (ListView) main.findViewById(R.id.left_drawer);
        // Logging out starts an activity that itself starts the login screen. The first
        // followNextActivity passes through that activity, and the second returns the login.
        AppDriver.openEntry(side, "Log out");
        AppDriver.followNextActivity();
        Activity login = AppDriver.followNextActivity();
        AppDriver.type(login, R.id.edit_phone_login, KOFI);
        AppDriver.type(login, R.id.edit_pincode_login, "2468");
        AppDriver.click(login, R.id.button_login);
        // Logging in with the new PIN reaches the main activity.
        assertTrue(AppDriver.followNextActivity() instanceof MsfMainActivity);
    }

    @Test
    public void changePinRefusals() {
        MsfMainActivity main = openSettings(() -> { });
        AppDriver.click(main, R.id.settings_pincode_button);
        // The app's own checks: empty fields, then new PINs that differ.
        changePin(main, "", "", "");
        AppDriver.waitForText(main, "Dear customer\nThe PIN is not valid.");
        AppDriver.pressOk(main);
        // The confirmation swaps the last two digits, so it differs from the new PIN.
        changePin(main, "1357", "2468", "2486");
        AppDriver.waitForText(main, "Dear customer\nThe new PINs do not match.");
        AppDriver.pressOk(main);
        // The backend's: a wrong current PIN, a new PIN equal to the current one.
        changePin(main, "9999", "2468", "2468");
        AppDriver.waitForText(main,
                "Dear customer\nThe mobile number or PIN is not correct. For help, call 100.");
        AppDriver.pressOk(main);
        // The new PIN is the same as the current 1357.
        changePin(main, "1357", "1357", "1357");
        AppDriver.waitForText(main,
                "Dear customer\nThe new PIN cannot be the same as the current one.");
        // After four refusals the PIN is still 1357.
        assertTrue(Backend.state().findSubscriber(KOFI).checkPin("1357"));
    }

    @Test
    public void changeLanguage() {
        // Before login, SupportedLanguages is set to exactly two codes, so the list offers only
        // these.
        MsfMainActivity main = openSettings(() -> {
            JsonArray languages = new JsonArray();
            languages.add("en_GH");
            languages.add("es_SV");
            Backend.state().parameters().add("SupportedLanguages", languages);
        });
        AppDriver.click(main, R.id.settings_language_button);
        AppDriver.waitForView(main, R.id.settings_language_listview);
        ListView list = (ListView) main.findViewById(R.id.settings_language_listview);
        // Rows show display names in the parameters' order.
        assertEquals(Arrays.asList("English", "Spanish"), AppDriver.rows(list));

        // Position 1 is es_SV.
        list.performItemClick(null, 1, 0);
        // Choosing a language returns content_frame to SettingsFragment.
        AppDriver.waitUntil("back at the settings", () -> main.getSupportFragmentManager()
                .findFragmentById(R.id.content_frame) instanceof SettingsFragment);
        // The choice is kept in three places: the preferences key "language", the activity's
        // locale (language part "es" of es_SV) and the backend's subscriber.
        assertEquals("es_SV", AppPrefs.getPreferences().getString("language", ""));
        assertEquals("es", main.getResources().getConfiguration().getLocales().get(0).getLanguage());
        assertEquals("es_SV", Backend.state().findSubscriber(KOFI).getLanguage());
    }

    @Test
    public void changeSecurityQuestion() {
        MsfMainActivity main = openSettings(() -> { });
        AppDriver.click(main, R.id.settings_question_button);
        // The first question is shown before any selection.
        AppDriver.waitForText(main, "In which city were you born?");
        Spinner questions = (Spinner) main.findViewById(R.id.spinner_question);
        // Three questions. Selection 2 is the third, stored in the backend as id 3.
        assertEquals(3, questions.getCount());
        questions.setSelection(2);
        AppDriver.type(main, R.id.edit_answer, "Hearts");
        AppDriver.click(main, R.id.change_question_button);
        AppDriver.waitForText(main, "Dear customer\nYour security question was changed successfully.");
        AppDriver.pressOk(main);
        backAtMenu(main);
        Subscriber kofi = Backend.state().findSubscriber(KOFI);
        assertEquals(Integer.valueOf(3), kofi.getSecurityQuestionId());
        // The answer was typed as "Hearts" and is checked as "hearts"; the assertion expects the
        // backend to compare without case.
        assertTrue(kofi.checkSecurityAnswer("hearts"));
    }

    @Test
    public void securityAnswerTooShortOrNotAlphanumeric() {
        MsfMainActivity main = openSettings(() -> { });
        AppDriver.click(main, R.id.settings_question_button);
        AppDriver.waitForText(main, "In which city were you born?");
        // "Tema" has four characters, one short of the five-character minimum.
        AppDriver.type(main, R.id.edit_answer, "Tema");
        AppDriver.click(main, R.id.change_question_button);
        AppDriver.waitForText(main, "Dear customer\nThe answer must have at least 5 characters.");
        AppDriver.pressOk(main);
        // The field's filter takes letters and digits only.
        AppDriver.type(main, R.id.edit_answer, "Cape Coast");
        // The whole typed text is refused, not just its space, so the field ends empty.
        assertEquals("", AppDriver.textOf(main, R.id.edit_answer));
        // Neither attempt changed the stored answer, which is still the backend's initial
        // "Kumasi".
        assertTrue(Backend.state().findSubscriber(KOFI).checkSecurityAnswer("Kumasi"));
    }
}
