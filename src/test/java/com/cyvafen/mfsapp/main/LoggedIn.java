package com.cyvafen.mfsapp.main;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.cyvafen.mfsapp.AppDriver;
import com.cyvafen.mfsapp.R;
import com.cyvafen.mfsapp.components.CustomEditText;
import com.cyvafen.mfsapp.core.AppPrefs;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.BaseCursor;

import gh.tigo.mfsapp.ui.GhSplashActivity;

/**
 * Brings the app from its start to the main screen: a device registered as registration leaves it
 * (registered flag and validated GUID of a seed device), then a login through the login screen.
 */
final class LoggedIn {

    /** The seed subscriber's registered device. */
    static final String SEED_GUID = "5b0f7c1e-2a4d-4e8b-9c3f-6d1a2b3c4d5e";

    private LoggedIn() {
    }

    static MsfMainActivity start(String msisdn, String pin) {
        return start(msisdn, pin, () -> { });
    }

    /** As start, with the backend's data changed by setUp before the app starts. */
    static MsfMainActivity start(String msisdn, String pin, Runnable setUp) {
        AppDriver.startBackend();
        setUp.run();
        // The device's phone book, which the main screen reads; empty here.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).setCursor(
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI, new BaseCursor() {
                    @Override
                    public boolean moveToNext() {
                        return false;
                    }

                    @Override
                    public void close() {
                    }
                });
        AppPrefs.setDeviceRegistered(true);
        AppPrefs.setValidatedGuid(SEED_GUID);
        AppDriver.launch(GhSplashActivity.class, new Intent());
        Activity login = AppDriver.followNextActivity();
        ((CustomEditText) login.findViewById(R.id.edit_phone_login)).setText(msisdn);
        ((CustomEditText) login.findViewById(R.id.edit_pincode_login)).setText(pin);
        if (login.findViewById(R.id.login_terms).getVisibility() == View.VISIBLE) {
            ((CheckBox) login.findViewById(R.id.accept_terms_checkbox)).setChecked(true);
        }
        login.findViewById(R.id.button_login).performClick();
        return (MsfMainActivity) AppDriver.followNextActivity();
    }

    /** What each row of a list or grid shows (texts joined by a space), scrolled or not. */
    static List<String> rows(AbsListView list) {
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            List<String> texts = new ArrayList<String>();
            collect(list.getAdapter().getView(i, null, list), texts);
            rows.add(String.join(" ", texts));
        }
        return rows;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
