/*
 * The tests log in through LoginSteps and seed the backend through its setup runnable. They add a
 * record to the "AdBanners" or "PopUps" section, or a "WhatsNewURL" parameter. They then drive the
 * main screen and check which fragment fills the content frame through screen(). Every check that
 * depends on a backend answer goes through waitUntil, because the app's requests finish on other
 * threads.
 */
package com.cyvafen.mfsapp.bannersheader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.GridView;

import com.cyvafen.mfsapp.AppDriver;
import com.cyvafen.mfsapp.AppTestRunner;
import com.cyvafen.mfsapp.R;
import com.cyvafen.mfsapp.dialog.WhatsNewPopupDialogFragment;
import com.cyvafen.mfsapp.f.PopUpBanners;
import com.cyvafen.mfsapp.login.LoginSteps;
import com.cyvafen.mfsapp.main.MainFragment;
import com.cyvafen.mfsapp.main.MsfMainActivity;
import com.cyvafen.mfsapp.subscription.SubscriptionEntryFragment;
import com.cyvafen.mfsapp.subscription.SubscriptionListFragment;
import com.cyvafen.mfsapp.topup.TopupStep1Fragment2;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;

import backend.Backend;

/**
 * Job 2: the main screen's header shows the ad banner that the backend holds for it, its action
 * opens the screen it advertises and it hides while another screen shows. Job 3: a menu entry
 * with a pop-up at the backend offers it first: its action opens the screen it names, continue
 * opens the entry, and the pop-up check answers on the main thread. The main screen's "what's new"
 * popup from the settings shows once for its value.
 */
@RunWith(AppTestRunner.class)
public class AdvertisingTest {

    /**
     * The fragment in the content frame; a null result means no entry screen has opened yet, and
     * the pop-up test relies on this.
     */
    private static Fragment screen(MsfMainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    @Test
    public void headerBannerOpensItsScreenAndHidesOverOtherScreens() {
        // A header banner for the main menu whose action redirects to the top-up screen.
        MsfMainActivity main = LoginSteps.startLoggedIn("0271234567", "1357", () -> Backend.state()
                .section("AdBanners").add(JsonParser.parseString("{\"Screen\": \"MainMenu\", \"Id\": 23,"
                        + " \"BannerText\": {\"en_GH\": \"Airtime bonus this week\"},"
                        + " \"ActionText\": {\"en_GH\": \"Top up now\"}, \"RedirectTo\": \"TopUp\","
                        + " \"NumberOfViews\": -1, \"Position\": 1}")));
        View widget = main.findViewById(R.id.ad_bannerwidget);
        // Both the visibility and the banner's texts are checked, so the wait ends only once the
        // widget shows this record.
        AppDriver.waitUntil("the header banner", () -> widget.getVisibility() == View.VISIBLE
                && AppDriver.screenText(main).contains("Airtime bonus this week\nTop up now"));

        // Pressing the banner's area must open the top-up fragment and hide the header while that
        // screen shows.
        main.findViewById(R.id.adbanner_clickable_area).performClick();
        AppDriver.waitUntil("the advertised screen, the banner hidden", () ->
                screen(main) instanceof TopupStep1Fragment2 && widget.getVisibility() == View.GONE);

        // Back returns to the menu, where the header shows again; its close control then hides it.
        main.onBackPressed();
        AppDriver.waitUntil("the banner back on the menu", () -> widget.getVisibility() == View.VISIBLE);
        main.findViewById(R.id.addbanner_close).performClick();
        AppDriver.waitUntil("the banner closed", () -> widget.getVisibility() == View.GONE);
    }

    @Test
    public void popUpBeforeAMenuEntryOffersItsScreenOrContinues() {
        MsfMainActivity main = LoginSteps.startLoggedIn("0271234567", "1357", () -> Backend.state()
                .section("PopUps").add(JsonParser.parseString("{\"Screen\": \"TopUp\", \"Id\": 7,"
                        + " \"PopUpText\": {\"en_GH\": \"Bundles save you more\"},"
                        + " \"ActionText\": {\"en_GH\": \"See bundles\"}, \"RedirectTo\": \"Subscriptions\","
                        + " \"Position\": 1}")));
        // Tapping the entry shows the pop-up first, and the entry's screen stays unopened while it
        // asks.
        AppDriver.openEntry((GridView) main.findViewById(R.id.main_grid), "Top up");
        AppDriver.waitForText(main, "Bundles save you more");
        assertEquals(null, screen(main));
        // The no button continues to the entry's own screen, top-up.
        AppDriver.click(main, R.id.no_button);
        AppDriver.waitUntil("the top-up screen", () -> screen(main) instanceof TopupStep1Fragment2);

        main.onBackPressed();
        // The second tap shows the pop-up again; its yes button opens the subscriptions screen,
        // where either subscription fragment is accepted.
        AppDriver.openEntry((GridView) main.findViewById(R.id.main_grid), "Top up");
        AppDriver.waitForText(main, "See bundles");
        AppDriver.click(main, R.id.yes_button);
        AppDriver.waitUntil("the advertised screen", () -> screen(main) instanceof SubscriptionEntryFragment
                || screen(main) instanceof SubscriptionListFragment);
        // The backend still holds the one pop-up record after both answers.
        assertTrue(Backend.state().section("PopUps").size() == 1);
    }

    @Test
    public void popUpCheckAnswersOnTheMainThread() {
        MsfMainActivity main = LoginSteps.startLoggedIn("0271234567", "1357");
        Fragment menu = main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MainFragment).findFirst().get();
        // An array, because the lambda cannot assign a local; null means the callback has not run
        // yet.
        Boolean[] onMain = new Boolean[1];
        // Called directly with a menu fragment; the callback records whether it runs on the main
        // looper's thread.
        PopUpBanners.showBannersForScreen(menu, "BillPayment",
                (screen, carryOn) -> onMain[0] = Looper.myLooper() == Looper.getMainLooper());
        AppDriver.waitUntil("the pop-up check's answer", () -> onMain[0] != null);
        assertTrue(onMain[0]);
    }

    @Test
    public void whatsNewShowsOnceForItsValue() {
        String popup = "{\"ID\": \"N1\", \"AlertTexts\": {\"Title\": {\"en\": \"New: bundles\"},"
                + " \"Message\": {\"en\": \"Buy data bundles from Top up\"},"
                + " \"Button\": {\"en\": \"Got it\"}}}";
        // The same runnable seeds both logins, so the popup's ID N1 is the same each time.
        Runnable setUp = () -> Backend.state().parameters().addProperty("WhatsNewURL", popup);
        MsfMainActivity main = LoginSteps.startLoggedIn("0271234567", "1357", setUp);
        AppDriver.waitForText(main, "New: bundles\nBuy data bundles from Top up\nGot it");
        AppDriver.click(main, R.id.ok_button);
        AppDriver.waitUntil("the popup closed", () -> !AppDriver.screenText(main).contains("New: bundles"));

        // On the second login the main screen must load ("Other wallets") without showing the
        // popup again.
        MsfMainActivity again = LoginSteps.startLoggedIn("0271234567", "1357", setUp);
        AppDriver.waitForText(again, "Other wallets");
        assertTrue(!AppDriver.screenText(again).contains("New: bundles"));
    }

    @Test
    public void whatsNewWithoutImageOrTextsClosesAfterATurn() {
        // A popup value with only an ID, no image or texts.
        Runnable setUp = () -> Backend.state().parameters().addProperty("WhatsNewURL", "{\"ID\": \"N2\"}");
        MsfMainActivity main = LoginSteps.startLoggedIn("0271234567", "1357", setUp);
        AppDriver.waitForView(main, R.id.iv_popup_close);
        // Rebuilt by the system after the turn, the popup still has its close control.
        MsfMainActivity turned = AppDriver.turn(main);
        // The click goes to the rebuilt activity that turn returned, not to the old one.
        AppDriver.click(turned, R.id.iv_popup_close);
        // Closed means no popup fragment is left in the rebuilt activity's fragment manager.
        AppDriver.waitUntil("the popup closed", () -> turned.getSupportFragmentManager().getFragments()
                .stream().noneMatch(f -> f instanceof WhatsNewPopupDialogFragment));
    }
}
