package com.cyvafen.mfsapp.login;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.cyvafen.mfsapp.AppDriver;
import com.cyvafen.mfsapp.core.AppPrefs;

import java.util.ArrayList;
import java.util.List;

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
        EditText edit = editText(view(activity, id));
        edit.setText(text);
    }

    /** The hint a field shows; the app turns it into the field's error text. */
    public static String hint(Activity activity, int id) {
        return String.valueOf(editText(view(activity, id)).getHint());
    }

    public static void click(Activity activity, int id) {
        View view = view(activity, id);
        if (!view.performClick()) {
            throw new AssertionError("nothing handled the click on " + view);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until the screen (or an open dialog) shows the text. */
    public static void waitForText(Activity activity, String text) {
        AppDriver.waitUntil("\"" + text + "\" on screen",
                () -> AppDriver.screenText(activity).contains(text));
    }

    /** Waits until the screen or an open dialog has a view with the id. */
    public static void waitForView(Activity activity, int id) {
        AppDriver.waitUntil(activity.getResources().getResourceName(id), () -> find(activity, id) != null);
    }

    /** The view with the id in the newest open dialog that has one, else in the activity. */
    public static View view(Activity activity, int id) {
        View found = find(activity, id);
        if (found == null) {
            throw new AssertionError("no view " + activity.getResources().getResourceName(id));
        }
        return found;
    }

    private static View find(Activity activity, int id) {
        List<Fragment> fragments = fragments(
                ((FragmentActivity) activity).getSupportFragmentManager().getFragments());
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment f = fragments.get(i);
            if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null
                    && ((DialogFragment) f).getDialog().isShowing()) {
                View found = ((DialogFragment) f).getDialog().findViewById(id);
                if (found != null) {
                    return found;
                }
            }
        }
        return activity.findViewById(id);
    }

    private static List<Fragment> fragments(List<Fragment> list) {
        List<Fragment> all = new ArrayList<Fragment>();
        if (list != null) {
            for (Fragment f : list) {
                if (f != null) {
                    all.add(f);
                    all.addAll(fragments(f.getChildFragmentManager().getFragments()));
                }
            }
        }
        return all;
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
