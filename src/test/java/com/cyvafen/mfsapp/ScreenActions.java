package com.cyvafen.mfsapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.cyvafen.mfsapp.components.BaseCustomEditText;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** What a person does on a screen: types into the app's own fields and presses its buttons. */
public final class ScreenActions {

    private ScreenActions() {
    }

    /** Types the text into the app's input field with the id. */
    public static void type(Activity screen, int fieldId, String text) {
        ((BaseCustomEditText) screen.findViewById(fieldId)).getEditText().setText(text);
    }

    /** The text in the app's input field with the id. */
    public static String textOf(Activity screen, int fieldId) {
        return ((BaseCustomEditText) screen.findViewById(fieldId)).getText().toString();
    }

    public static void click(Activity screen, int viewId) {
        View view = screen.findViewById(viewId);
        if (view == null) {
            throw new AssertionError("no view " + screen.getResources().getResourceEntryName(viewId));
        }
        view.performClick();
    }

    /** The open dialog holding a view with the id, or null. */
    public static View dialogView(Activity screen, int viewId) {
        return dialogView(((FragmentActivity) screen).getSupportFragmentManager().getFragments(), viewId);
    }

    private static View dialogView(List<Fragment> fragments, int viewId) {
        for (Fragment f : fragments == null ? new ArrayList<Fragment>() : fragments) {
            if (f instanceof DialogFragment) {
                Dialog dialog = ((DialogFragment) f).getDialog();
                if (dialog != null && dialog.isShowing() && dialog.findViewById(viewId) != null) {
                    return dialog.findViewById(viewId);
                }
            }
            View inChild = f == null || f.getHost() == null ? null
                    : dialogView(f.getChildFragmentManager().getFragments(), viewId);
            if (inChild != null) {
                return inChild;
            }
        }
        return null;
    }

    /** Waits for the app to start an activity and gives its intent (taken off the queue). */
    public static Intent nextStarted() {
        final Intent[] next = new Intent[1];
        AppDriver.waitUntil("an activity to start", () -> {
            next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            return next[0] != null;
        });
        return next[0];
    }

    /** The class of the activity that the intent starts. */
    public static String target(Intent intent) {
        return intent.getComponent().getClassName();
    }

    /** Launches the activity that the app's intent names, as the system would. */
    @SuppressWarnings("unchecked")
    public static Activity open(Intent intent) {
        try {
            return AppDriver.launch((Class<? extends Activity>) Class.forName(target(intent)), intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Hands the result that the finished activity set back to the activity that started it. */
    public static void returnResult(Activity caller, Intent started, Activity finished) {
        shadowOf(caller).receiveResult(started, shadowOf(finished).getResultCode(),
                shadowOf(finished).getResultIntent());
    }

    /** Waits for an open dialog's OK button and presses it. */
    public static void pressOk(Activity screen) {
        AppDriver.waitUntil("an alert", () -> dialogView(screen, R.id.ok_button) != null);
        dialogView(screen, R.id.ok_button).performClick();
    }
}
