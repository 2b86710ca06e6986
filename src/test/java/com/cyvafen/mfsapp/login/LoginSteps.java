package com.cyvafen.mfsapp.login;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;
import android.widget.CheckBox;

import com.cyvafen.mfsapp.AppDriver;
import com.cyvafen.mfsapp.R;
import com.cyvafen.mfsapp.core.AppPrefs;
import com.cyvafen.mfsapp.main.MsfMainActivity;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.BaseCursor;

import gh.tigo.mfsapp.ui.GhSplashActivity;

import backend.Backend;

/**
 * Steps of the log-in jobs: a device left as registration leaves it, the app's start up to the
 * login screen, and a login through that screen up to the main screen.
 */
public final class LoginSteps {

    /** The seed subscriber and the device the seed registered to the number. */
    public static final String MSISDN = "233271234567";
    /**
     * PIN of the seed subscriber.
     */
    public static final String PIN = "1357";
    /**
     * The GUID the seed registered for this device; registeredDevice stores it as both the request
     * and the validated GUID.
     */
    public static final String GUID = "5b0f7c1e-2a4d-4e8b-9c3f-6d1a2b3c4d5e";

    private LoginSteps() {
    }

    /** What registration stores on the device: number, request and validated GUID, the flag. */
    public static void registeredDevice() {
        AppPrefs.setMsisdn(MSISDN);
        // Written under its preference key directly, with the same GUID as the validated one, as a
        // finished registration leaves them.
        AppPrefs.getPreferences().edit().putString("REQUEST_GUID", GUID).commit();
        AppPrefs.setValidatedGuid(GUID);
        AppPrefs.setDeviceRegistered(true);
    }

    /** Starts the app and follows it to the screen it opens after the splash. */
    public static Activity startApp() {
        // The device's phone book, which the main screen reads; empty here.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).setCursor(
                Phone.CONTENT_URI, new BaseCursor() {
                    // No row ever: whoever reads the phone book finds it empty.
                    @Override
                    public boolean moveToNext() {
                        return false;
                    }

                    // Closing must be allowed, and it does nothing.
                    @Override
                    public void close() {
                    }
                });
        AppDriver.launch(GhSplashActivity.class, new Intent());
        // Returns whatever the splash starts next: the login screen when the device is registered.
        return AppDriver.followNextActivity();
    }

    /** From the backend's start to the main screen: the registered device logs in on the login screen. */
    public static MsfMainActivity startLoggedIn(String msisdn, String pin) {
        return startLoggedIn(msisdn, pin, () -> { });
    }

    /**
     * As startLoggedIn, for the seed's agent and merchant, whose devices the seed did not register:
     * the settings here don't ask for a registered device.
     */
    public static MsfMainActivity startLoggedInAnyDevice(String msisdn, String pin) {
        return startLoggedIn(msisdn, pin,
                () -> Backend.state().parameters().addProperty("RegisterDeviceEnabled", false));
    }

    /** As startLoggedIn, with the backend's data changed by setUp before the app starts. */
    public static MsfMainActivity startLoggedIn(String msisdn, String pin, Runnable setUp) {
        AppDriver.startBackend();
        // Runs after the backend starts, because it edits that backend's state, and before the app
        // starts, so the app reads the changed parameters.
        setUp.run();
        registeredDevice();
        Activity login = startApp();
        AppDriver.type(login, R.id.edit_phone_login, msisdn);
        AppDriver.type(login, R.id.edit_pincode_login, pin);
        // The terms box shows only under some settings. When it shows, it is ticked, so the login
        // is not held up by it.
        if (login.findViewById(R.id.login_terms).getVisibility() == View.VISIBLE) {
            ((CheckBox) login.findViewById(R.id.accept_terms_checkbox)).setChecked(true);
        }
        AppDriver.click(login, R.id.button_login);
        // The cast throws if the login leads anywhere but the main screen, for example after a
        // refusal.
        return (MsfMainActivity) AppDriver.followNextActivity();
    }
}
