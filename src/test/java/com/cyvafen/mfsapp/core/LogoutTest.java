/*
 * Logs the seed subscriber in and taps the last side-menu row, which must read "Log out". It
 * checks that the session token becomes empty, the main activity finishes, and the app passes
 * through the splash to the login screen.
 */
package com.cyvafen.mfsapp.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvafen.mfsapp.AppDriver;
import com.cyvafen.mfsapp.AppTestRunner;
import com.cyvafen.mfsapp.R;
import com.cyvafen.mfsapp.app.MfsApp;
import com.cyvafen.mfsapp.login.LoginSteps;
import com.cyvafen.mfsapp.login.MsfLoginActivity;
import com.cyvafen.mfsapp.startup.MsfSplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

/** Job 5: the side menu's "Log out" ends the session and starts over at the splash. */
@RunWith(AppTestRunner.class)
public class LogoutTest {

    @Test
    public void sideMenuLogoutRestartsAtTheSplash() {
        Activity main = LoginSteps.startLoggedIn(LoginSteps.MSISDN, LoginSteps.PIN);

        ListView sideMenu = (ListView) main.findViewById(R.id.left_drawer);
        ListAdapter rows = sideMenu.getAdapter();
        // The last adapter position is taken as the logout entry; the title assertion below guards
        // that assumption.
        int logout = rows.getCount() - 1;
        // The row view is built here so its title can be read and then passed to performItemClick,
        // as a tap would.
        View row = rows.getView(logout, null, sideMenu);
        assertEquals("Log out", ((TextView) row.findViewById(R.id.leftItemTitle)).getText().toString());
        sideMenu.performItemClick(row, logout, rows.getItemId(logout));

        // After logout the token is expected to be the empty string, not null.
        assertEquals("", MfsApp.getInstance().getSessionToken());
        assertTrue(main.isFinishing());
        // Each followNextActivity call takes the next started activity in order: first the splash,
        // then what the splash opens.
        Activity splash = AppDriver.followNextActivity();
        assertTrue(splash instanceof MsfSplashActivity);
        // the device stays registered, so the splash leads to the login screen again
        assertTrue(AppDriver.followNextActivity() instanceof MsfLoginActivity);
    }
}
