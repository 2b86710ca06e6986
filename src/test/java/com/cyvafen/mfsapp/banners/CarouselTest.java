/*
 * Each test puts a "Carrusels" entry into the backend's parameters. It then launches the splash
 * and follows the intent the splash starts to the banner activity, or opens that activity from the
 * side menu. It reads and presses the banner's buttons through AppDriver. The main looper's clock
 * is moved on with idleFor to test the timed page advance. When the banner finishes, returnResult
 * hands its result back to the splash with the intent that started it, and the test then checks
 * the next activity the splash starts.
 */
package com.cyvafen.mfsapp.banners;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.cyvafen.mfsapp.AppDriver;
import com.cyvafen.mfsapp.AppTestRunner;
import com.cyvafen.mfsapp.R;
import com.cyvafen.mfsapp.login.LoginSteps;
import com.cyvafen.mfsapp.main.MsfMainActivity;
import gh.tigo.mfsapp.ui.GhSplashActivity;
import com.google.gson.JsonParser;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import backend.Backend;

/**
 * Job 1: the carousels that the parameters describe: the register carousel at a new device's
 * start (auto-advance, its buttons, its result to the splash), the login carousel of type "W"
 * (buttons on the last page only) and the side menu's carousel with its close button.
 */
@RunWith(AppTestRunner.class)
public class CarouselTest {

    /**
     * A JSON fragment rather than a whole object, spliced into each carousel's object: two pages,
     * so page index 1 is the last one; the first page's title and description are the texts the
     * tests wait for.
     */
    private static final String PAGES = "\"Banners\": ["
            + "{\"LinkURL\": \"http://127.0.0.1:18089/offers\", \"Texts\": {"
            + "\"Title\": {\"en_GH\": \"Send money home\"}, \"Description\": {\"en_GH\": \"From GHS0.50\"}}},"
            + "{\"LinkURL\": \"http://127.0.0.1:18089/savings\", \"Texts\": {"
            + "\"Title\": {\"en_GH\": \"Save every day\"}, \"Description\": {\"en_GH\": \"Interest monthly\"}}}]";

    /**
     * The carousel is added after startBackend, which resets the backend's state, so the entry
     * lasts for the launch that follows.
     */
    private static void carousels(String json) {
        AppDriver.startBackend();
        Backend.state().parameters().add("Carrusels", JsonParser.parseString(json));
    }

    /**
     * The pager is taken as the first child of the banner widget, so a view placed before it in
     * that widget would break this cast.
     */
    private static ViewPager pager(Activity banner) {
        return (ViewPager) ((android.view.ViewGroup) banner.findViewById(R.id.bannerWidget)).getChildAt(0);
    }

    private static String text(Activity banner, int id) {
        return ((Button) banner.findViewById(id)).getText().toString();
    }

    @Test
    public void registerCarouselAdvancesOpensTheStoreFinderAndLeadsToRegistration() {
        // TimeToAdvance 5, together with the five seconds of looper time below, moves the pager
        // from page 0 to page 1; the two flags give button2 and button3 their labels.
        carousels("{\"Register\": {\"Type\": \"C\", \"TimeToAdvance\": 5, \"FindNearestStore\": true, "
                + "\"SelfRegistration\": true, " + PAGES + "}}");
        Activity splash = AppDriver.launch(GhSplashActivity.class, new Intent());
        // The started intent is kept because returnResult needs it to route the banner's result
        // back to the splash.
        Intent started = AppDriver.nextStarted();
        Activity banner = AppDriver.open(started);
        assertTrue(banner instanceof MfsBannerActivity);
        AppDriver.waitForText(banner, "Send money home\nFrom GHS0.50");
        assertEquals("Register this device", text(banner, R.id.button1));
        assertEquals("Register as a customer", text(banner, R.id.button2));
        assertEquals("Find the nearest store", text(banner, R.id.button3));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(1, pager(banner).getCurrentItem());

        // nextStarted takes the map intent off the queue, so the later nextStarted sees only what
        // the splash starts after the result.
        AppDriver.click(banner, R.id.button3);
        assertEquals("com.cyvafen.mfsapp.maps.MapsActivity", AppDriver.target(AppDriver.nextStarted()));

        // button1 finishes the banner; its result, handed to the splash, makes the splash start
        // the user-type screen.
        AppDriver.click(banner, R.id.button1);
        assertTrue(banner.isFinishing());
        AppDriver.returnResult(splash, started, banner);
        assertEquals("com.cyvafen.mfsapp.ui.UserTypeActivity", AppDriver.target(AppDriver.nextStarted()));
    }

    @Test
    public void closedCarouselStopsAdvancing() {
        carousels("{\"Register\": {\"Type\": \"C\", \"TimeToAdvance\": 5, " + PAGES + "}}");
        AppDriver.launch(GhSplashActivity.class, new Intent());
        // Built here and not through AppDriver.launch, because the test needs the controller to
        // pause, stop and destroy the activity.
        ActivityController<MfsBannerActivity> banner = Robolectric.buildActivity(
                MfsBannerActivity.class, AppDriver.nextStarted()).setup();
        AppDriver.waitForText(banner.get(), "Send money home");
        ViewPager pager = pager(banner.get());
        // After destroy, five seconds of looper time must leave the pager on page 0, so the
        // advance timer no longer runs.
        banner.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void wizardCarouselShowsLoginOnItsLastPageOnly() {
        // Type "W" shows the buttons only on the last page; registeredDevice sends the splash to
        // the login carousel.
        carousels("{\"Login\": {\"Type\": \"W\", \"TimeToAdvance\": 0, " + PAGES + "}}");
        LoginSteps.registeredDevice();
        Activity splash = AppDriver.launch(GhSplashActivity.class, new Intent());
        Intent started = AppDriver.nextStarted();
        Activity banner = AppDriver.open(started);
        AppDriver.waitForText(banner, "Send money home");
        assertEquals(View.GONE, banner.findViewById(R.id.button1).getVisibility());

        // Moving to index 1, the last of the two pages, makes button1 visible with the login
        // label.
        pager(banner).setCurrentItem(1);
        assertEquals(View.VISIBLE, banner.findViewById(R.id.button1).getVisibility());
        assertEquals("Log in", text(banner, R.id.button1));
        AppDriver.click(banner, R.id.button1);
        AppDriver.returnResult(splash, started, banner);
        // The PIN field shows that the activity the splash starts after the result is the login
        // screen.
        AppDriver.waitForView(AppDriver.followNextActivity(), R.id.edit_pincode_login);
    }

    @Test
    public void sideMenuCarouselClosesWithItsButton() {
        // This carousel goes in through the setup runnable of startLoggedIn instead of
        // carousels().
        MsfMainActivity main = LoginSteps.startLoggedIn("0271234567", "1357", () -> Backend.state()
                .parameters().add("Carrusels", JsonParser.parseString(
                        "{\"SideMenu\": {\"Type\": \"C\", \"TimeToAdvance\": 0, " + PAGES + "}}")));
        ListView side = (ListView) main.findViewById(R.id.left_drawer);
        AppDriver.openEntry(side, "Tips");
        Activity banner = AppDriver.followNextActivity();
        AppDriver.waitForText(banner, "Save every day");
        assertEquals("Close", text(banner, R.id.button1));
        AppDriver.click(banner, R.id.button1);
        assertTrue(banner.isFinishing());
    }
}
