package com.cyvafen.mfsapp.login;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.cyvafen.mfsapp.AppDriver;
import com.cyvafen.mfsapp.core.AppPrefs;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.BaseCursor;

import gh.tigo.mfsapp.ui.GhSplashActivity;

/**
 * Steps of the log-in jobs: a device left as registration leaves it, the app's start up to the
 * login screen, typing into the screen's fields and pressing its buttons.
 */
public final class LoginSteps {

    /** The seed subscriber and the device the seed registered to the number. */
    public static final String MSISDN = "233271234567";
    public static final String PIN = "1357";
    public static final String GUID = "5b0f7c1e-2a4d-4e8b-9c3f-6d1a2b3c4d5e";

    private LoginSteps() {
    }

    /** What registration stores on the device: number, request and validated GUID, the flag. */
    public static void registeredDevice() {
        AppPrefs.setMsisdn(MSISDN);
        AppPrefs.getPreferences().edit().putString("REQUEST_GUID", GUID).commit();
        AppPrefs.setValidatedGuid(GUID);
        AppPrefs.setDeviceRegistered(true);
    }

    /** Starts the app and follows it to the screen it opens after the splash. */
    public static Activity startApp() {
        // The device's phone book, which the main screen reads; empty here.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).setCursor(
                Phone.CONTENT_URI, new BaseCursor() {
                    @Override
                    public boolean moveToNext() {
                        return false;
                    }

                    @Override
                    public void close() {
                    }
                });
        AppDriver.launch(GhSplashActivity.class, new Intent());
        return AppDriver.followNextActivity();
    }

    /** Types into the field with the id (or the text box inside the app's own field view). */
    public static void type(Activity activity, int id, String text) {
        EditText edit = editText(activity.findViewById(id));
        edit.setText(text);
    }

    public static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        if (!view.performClick()) {
            throw new AssertionError("nothing handled the click on " + view);
        }
    }

    /** Waits until the screen (or an open dialog) shows the text. */
    public static void waitForText(Activity activity, String text) {
        AppDriver.waitUntil("\"" + text + "\" on screen",
                () -> AppDriver.screenText(activity).contains(text));
    }

    private static EditText editText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = editText(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
