package com.cyvafen.mfsapp.onlinebills;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.cyvafen.mfsapp.AppDriver;
import com.cyvafen.mfsapp.AppTestRunner;
import com.cyvafen.mfsapp.R;
import com.cyvafen.mfsapp.login.LoginSteps;
import com.cyvafen.mfsapp.main.MsfMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * Job 4: the online bills page shows the URL it is given in its web view with the loading
 * progress, which goes at 100 %. No menu entry of the app opens it (no menu key or caller names
 * it), so it is shown in the main screen after the log-in as a caller would show it.
 */
@RunWith(AppTestRunner.class)
public class OnlineBillsTest {

    @Test
    public void showsThePageWithItsProgress() {
        MsfMainActivity main = LoginSteps.startLoggedIn("0271234567", "1357");
        // The URL reaches the fragment through onBundleReceived before it is shown, the way a
        // caller would pass it.
        OnlineBillsFragment bills = new OnlineBillsFragment();
        Bundle arguments = new Bundle();
        arguments.putString(OnlineBillsFragment.PARAM_URL, "https://bills.example/pay");
        bills.onBundleReceived(arguments);
        main.showFragment(bills);
        // showFragment creates the view later, so the test waits for it.
        AppDriver.waitUntil("the page", () -> bills.getView() != null);

        WebView page = (WebView) main.findViewById(R.id.webViewOnlineBills);
        assertEquals("https://bills.example/pay", shadowOf(page).getLastLoadedUrl());
        // The shadow WebView loads nothing, so progress is driven through the web chrome client
        // directly.
        shadowOf(page).getWebChromeClient().onProgressChanged(page, 40);
        // Below 100 the percentage is shown as a bare number.
        assertEquals("40", ((TextView) main.findViewById(R.id.txtPercentage)).getText().toString());
        // At 100 both the bar and the percentage text are hidden.
        shadowOf(page).getWebChromeClient().onProgressChanged(page, 100);
        assertEquals(View.GONE, main.findViewById(R.id.progressBarOnlineBills).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.txtPercentage).getVisibility());
    }
}
