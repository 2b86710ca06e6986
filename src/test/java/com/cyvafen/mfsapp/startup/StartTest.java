/*
 * Launches GhSplashActivity against a freshly started backend and follows the intents it starts,
 * checking which screen comes next and what AppPrefs holds. The steps are: launch, then
 * nextStarted for the started intent, then open to create that activity. Where the launcher waits
 * for a result, returnResult delivers the child's result back so the launcher can continue. Before
 * launch, each test changes the backend parameters or the preferences to pick a branch: minimum
 * version, language choice, registered device or register banner.
 */
package com.cyvafen.mfsapp.startup;

import static com.cyvafen.mfsapp.AppDriver.click;
import static com.cyvafen.mfsapp.AppDriver.nextStarted;
import static com.cyvafen.mfsapp.AppDriver.open;
import static com.cyvafen.mfsapp.AppDriver.pressOk;
import static com.cyvafen.mfsapp.AppDriver.returnResult;
import static com.cyvafen.mfsapp.AppDriver.target;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.cyvafen.mfsapp.AppDriver;
import com.cyvafen.mfsapp.AppTestRunner;
import com.cyvafen.mfsapp.R;
import com.cyvafen.mfsapp.banners.MfsBannerActivity;
import com.cyvafen.mfsapp.core.AppPrefs;
import com.cyvafen.mfsapp.language.MfsSelectLanguageActivity;
import com.cyvafen.mfsapp.login.MsfLoginActivity;
import com.cyvafen.mfsapp.ui.UserTypeActivity;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;
import gh.tigo.mfsapp.ui.GhSplashActivity;

/**
 * The app's start: the launcher fetches the parameters, checks the app's version, applies or asks
 * for the language, then opens registration on a first run or the log-in on a registered device.
 */
@RunWith(AppTestRunner.class)
public class StartTest {

    @Before
    public void startBackend() {
        // Runs before each test, so every launch starts from the default parameters, which a test
        // may then alter.
        AppDriver.startBackend();
    }

    @Test
    public void firstRunGoesFromTheLauncherToTheRoleChoice() {
        AppDriver.launch(GhSplashActivity.class, new Intent());
        Activity roles = open(nextStarted());
        assertEquals(UserTypeActivity.class, roles.getClass());
        assertTrue(AppDriver.screenText(roles).contains(roles.getString(R.string.user_type_subscriber)));
        // With the default parameters, en_GH is stored without asking.
        assertEquals("en_GH", AppPrefs.getPreferences().getString("language", null));
    }

    @Test
    public void appOlderThanTheMinimumVersionIsNotSupported() {
        // The minimum version is set to 9.0.0; the test expects the running app to be older.
        Backend.state().parameters().addProperty("MinAppVersion", "9.0.0");
        Activity splash = AppDriver.launch(GhSplashActivity.class, new Intent());
        AppDriver.waitUntil("the not-supported alert", () -> AppDriver.screenText(splash).contains(
                splash.getString(R.string.app_not_supported)));
        pressOk(splash);
        // After OK the launcher finishes and starts no other activity.
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** Without en_GH among the parameters' languages the first run asks; later runs keep the choice. */
    @Test
    public void languageIsAskedOnceAndThenKept() {
        // The list is only "en" and "sw", with no en_GH, so the language chooser opens.
        JsonArray languages = new JsonArray();
        languages.add("en");
        languages.add("sw");
        Backend.state().parameters().add("SupportedLanguages", languages);
        Activity splash = AppDriver.launch(GhSplashActivity.class, new Intent());
        Intent ask = nextStarted();
        Activity chooser = open(ask);
        assertEquals(MfsSelectLanguageActivity.class, chooser.getClass());
        ListView list = (ListView) chooser.findViewById(R.id.mfs_select_language_list);
        // Row 1 is "sw". The tap goes to the row's select_language_clickable view, not to the row
        // itself.
        list.getChildAt(1).findViewById(R.id.select_language_clickable).performClick();
        assertTrue(chooser.isFinishing());
        // The chooser has finished itself, and returnResult hands its result to the launcher,
        // which then continues to the role choice.
        returnResult(splash, ask, chooser);
        assertEquals(UserTypeActivity.class.getName(), target(nextStarted()));
        assertEquals("sw", AppPrefs.getPreferences().getString("language", null));

        // A second launch with the same parameters skips the chooser, because "sw" is already
        // stored.
        AppDriver.launch(GhSplashActivity.class, new Intent());
        assertEquals(UserTypeActivity.class.getName(), target(nextStarted()));
    }

    @Test
    public void registeredDeviceGoesToTheLogin() {
        // Both the stored GUID and the registered flag are set before launch.
        AppPrefs.setValidatedGuid("a-registered-device");
        AppPrefs.setDeviceRegistered(true);
        AppDriver.launch(GhSplashActivity.class, new Intent());
        assertEquals(MsfLoginActivity.class.getName(), target(nextStarted()));
    }

    /** A register banner in the parameters comes first; its button leads on to the role choice. */
    @Test
    public void registerBannerLeadsToTheRoleChoice() {
        // Builds Carrusels with a single Register entry holding one banner page; Title and
        // Description share the same en_GH text object.
        JsonObject title = new JsonObject();
        title.addProperty("en_GH", "Send money from your phone");
        JsonObject texts = new JsonObject();
        texts.add("Title", title);
        texts.add("Description", title);
        JsonObject page = new JsonObject();
        page.add("Texts", texts);
        page.addProperty("LinkURL", "https://example.com/");
        JsonArray pages = new JsonArray();
        pages.add(page);
        JsonObject register = new JsonObject();
        register.addProperty("Type", "I");
        register.addProperty("TimeToAdvance", 0);
        register.add("Banners", pages);
        JsonObject carrusels = new JsonObject();
        carrusels.add("Register", register);
        Backend.state().parameters().add("Carrusels", carrusels);
        Activity splash = AppDriver.launch(GhSplashActivity.class, new Intent());
        Intent show = nextStarted();
        Activity banner = open(show);
        assertEquals(MfsBannerActivity.class, banner.getClass());
        // The en_GH text is shown, en_GH being the language stored by default.
        assertTrue(AppDriver.screenText(banner).contains("Send money from your phone"));
        // Pressing button1 closes the banner, and returnResult passes its result to the launcher.
        click(banner, R.id.button1);
        returnResult(splash, show, banner);
        assertEquals(UserTypeActivity.class.getName(), target(nextStarted()));
    }
}
