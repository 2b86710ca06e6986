package com.cyvafen.mfsapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import gh.tigo.mfsapp.ui.GhSplashActivity;

/**
 * The start command (see README): starts the backend stand-in, launches the app from its launcher
 * activity under Robolectric, follows the screens that the app opens by itself and prints what the
 * screen it lands on shows.
 */
@RunWith(AppTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        AppDriver.startBackend();
        Activity screen = AppDriver.launch(GhSplashActivity.class, new Intent());
        while (true) {
            // The app counts as settled once no activity starts within 3 seconds.
            long quietUntil = System.currentTimeMillis() + 3000;
            Intent next = null;
            while (next == null && System.currentTimeMillis() < quietUntil) {
                shadowOf(Looper.getMainLooper()).idle();
                // Peeking leaves the intent queued, so followNextActivity can still take it off.
                next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
                // The sleep gives the app's request threads time to run.
                Thread.sleep(50);
            }
            if (next == null) {
                break;
            }
            screen = AppDriver.followNextActivity();
        }
        System.out.println("Screen: " + screen.getClass().getName());
        System.out.println(AppDriver.screenText(screen));
    }
}
