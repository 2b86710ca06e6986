/*
 * Each test logs in the subscriber 0271234567 and opens side-menu entries through open. Contact us
 * must fire a dial intent for tel:100, or show a message once the device is made unable to call.
 * FAQ must show its first question. Tariffs must load the TariffsURL parameter into a WebView.
 * Without that parameter, Tariffs shows an alert whose OK leaves the content frame empty.
 */
package com.cyvafen.mfsapp.help;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import com.cyvafen.mfsapp.AppDriver;
import com.cyvafen.mfsapp.AppTestRunner;
import com.cyvafen.mfsapp.R;
import com.cyvafen.mfsapp.login.LoginSteps;
import com.cyvafen.mfsapp.main.MsfMainActivity;
import com.cyvafen.mfsapp.tariff.TariffFragment;

import org.junit.Test;
import org.junit.runner.RunWith;

import backend.Backend;

/**
 * Jobs 5 and 6: the side menu's contact us dials the service number (or shows it where the device
 * cannot call), FAQ shows the questions and Tariffs the settings' tariffs page.
 */
@RunWith(AppTestRunner.class)
public class HelpTest {

    /**
     * The drawer is looked up on every call, so it works whichever fragment is showing.
     */
    private static void open(MsfMainActivity main, String entry) {
        ListView side = (ListView) main.findViewById(R.id.left_drawer);
        AppDriver.openEntry(side, entry);
    }

    @Test
    public void contactUsDialsOrShowsTheServiceNumber() {
        MsfMainActivity main = LoginSteps.startLoggedIn("0271234567", "1357");
        open(main, "Contact us");
        AppDriver.waitForView(main, R.id.contact_us_button);
        AppDriver.click(main, R.id.contact_us_button);
        // ACTION_DIAL only opens the dialer with the number filled in; it does not place the call.
        Intent dial = AppDriver.nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:100", dial.getData().toString());

        // The Robolectric shadow makes the device report no phone type, so reopening Contact us
        // takes the cannot-call branch.
        shadowOf(main.getSystemService(TelephonyManager.class))
                .setPhoneType(TelephonyManager.PHONE_TYPE_NONE);
        open(main, "Contact us");
        // No button tap is needed here: the message is expected as soon as the entry opens.
        AppDriver.waitForText(main, "This device cannot make calls. Please call customer service"
                + " on *110# from another phone.");
    }

    @Test
    public void faqAndTariffs() {
        // The setUp runnable adds TariffsURL to the backend parameters before the app starts.
        MsfMainActivity main = LoginSteps.startLoggedIn("0271234567", "1357", () -> Backend.state()
                .parameters().addProperty("TariffsURL", "https://tariffs.example.com/gh"));
        open(main, "FAQ");
        AppDriver.waitForText(main, "FAQ\nHow do I check my balance?");

        open(main, "Tariffs");
        AppDriver.waitUntil("the tariffs page", () -> main.getSupportFragmentManager()
                .findFragmentById(R.id.content_frame) instanceof TariffFragment);
        ViewGroup page = (ViewGroup) main.getSupportFragmentManager()
                .findFragmentById(R.id.content_frame).getView();
        // The WebView is taken as the first child of the fragment's root view. The shadow records
        // the last URL it was asked to load.
        assertEquals("https://tariffs.example.com/gh",
                shadowOf((WebView) page.getChildAt(0)).getLastLoadedUrl());
    }

    @Test
    public void tariffsWithoutPageTellAndLeave() {
        MsfMainActivity main = LoginSteps.startLoggedIn("0271234567", "1357");
        open(main, "Tariffs");
        // No TariffsURL was added in this test, so the page cannot load.
        AppDriver.waitForText(main, "Dear customer\nThe tariffs could not be loaded.");
        AppDriver.pressOk(main);
        // An empty content frame means the main menu shows again after OK.
        AppDriver.waitUntil("the main menu", () -> main.getSupportFragmentManager()
                .findFragmentById(R.id.content_frame) == null);
    }
}
