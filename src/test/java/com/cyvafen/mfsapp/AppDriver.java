package com.cyvafen.mfsapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.cyvafen.mfsapp.components.BaseCustomEditText;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import backend.Backend;

/**
 * Drives the app as a person would under Robolectric: starts the backend stand-in, launches
 * activities from the intents that the app itself starts, waits for the app's background requests,
 * types into the app's own fields and presses its buttons (in the screen or in its open dialogs),
 * and reads what the screen, its dialogs and its lists show.
 */
public final class AppDriver {

    /** The controllers of the activities launched in this test, for turning them. */
    private static final Map<Activity, ActivityController<?>> CONTROLLERS = new HashMap<>();

    private AppDriver() {
    }

    /**
     * Starts the backend stand-in on this machine with its seed data, for a test whose screens
     * hear only their own broadcasts.
     */
    public static void startBackend() {
        Backend.start();
        Backend.reset();
        CONTROLLERS.clear();
        forgetEarlierReceivers();
    }

    /** The backend's balance of the number's wallet (by its seed order), as "250.00". */
    public static String balance(String msisdn, int wallet) {
        return Backend.state().walletsOf(msisdn).get(wallet).getBalance().toString();
    }

    /** Runs the main looper until the condition holds; the app's requests run on their own threads. */
    public static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Launches an activity class as the system would. */
    public static <T extends Activity> T launch(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        CONTROLLERS.put(controller.get(), controller);
        return controller.get();
    }

    /** Turns the device: the system saves the launched activity's state and builds it anew from it. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T turn(T activity) {
        T turned = ((ActivityController<T>) CONTROLLERS.remove(activity)).recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        return turned;
    }

    /** Waits for the app to start an activity and gives its intent (taken off the queue). */
    public static Intent nextStarted() {
        final Intent[] next = new Intent[1];
        waitUntil("an activity to start", () -> {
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
            return launch((Class<? extends Activity>) Class.forName(target(intent)), intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Waits for the app to start an activity, and launches it from the app's own intent. */
    public static Activity followNextActivity() {
        return open(nextStarted());
    }

    /** Hands the result that the finished activity set back to the activity that started it. */
    public static void returnResult(Activity caller, Intent started, Activity finished) {
        shadowOf(caller).receiveResult(started, shadowOf(finished).getResultCode(),
                shadowOf(finished).getResultIntent());
    }

    /** The texts that the activity and its open dialogs show, in order. */
    public static String screenText(Activity activity) {
        List<String> shown = new ArrayList<String>();
        collect(activity.getWindow().getDecorView(), shown);
        for (Dialog dialog : openDialogs(activity)) {
            collect(dialog.getWindow().getDecorView(), shown);
        }
        List<String> texts = new ArrayList<String>();
        for (String text : shown) {
            if (text.trim().length() > 0) {
                texts.add(text.trim());
            }
        }
        return String.join("\n", texts);
    }

    /** Taps the row of a list or grid (a menu, say) that shows the label, scrolled or not. */
    public static void openEntry(AbsListView list, String label) {
        int position = rows(list).indexOf(label);
        if (position < 0) {
            throw new AssertionError("no row \"" + label + "\" in " + rows(list));
        }
        list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
    }

    /** What each row of a list or grid shows (texts joined by a space), scrolled or not. */
    public static List<String> rows(AbsListView list) {
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            List<String> texts = new ArrayList<String>();
            collect(list.getAdapter().getView(i, null, list), texts);
            rows.add(String.join(" ", texts));
        }
        return rows;
    }

    /** Waits until the screen (or an open dialog) shows the text. */
    public static void waitForText(Activity activity, String text) {
        waitUntil("\"" + text + "\" on screen", () -> screenText(activity).contains(text));
    }

    /** Waits until the screen or an open dialog has a view with the id. */
    public static void waitForView(Activity activity, int id) {
        waitUntil(activity.getResources().getResourceName(id), () -> find(activity, id) != null);
    }

    /** The view with the id in the newest open dialog that has one, else in the activity. */
    private static View view(Activity activity, int id) {
        View found = find(activity, id);
        if (found == null) {
            throw new AssertionError("no view " + activity.getResources().getResourceName(id));
        }
        return found;
    }

    /** The view with the id in the newest open dialog that has one, or null. */
    private static View dialogView(Activity activity, int id) {
        List<Dialog> dialogs = openDialogs(activity);
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            View found = dialogs.get(i).findViewById(id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static View find(Activity activity, int id) {
        View found = dialogView(activity, id);
        return found != null ? found : activity.findViewById(id);
    }

    /** Types the text into the app's input field with the id. */
    public static void type(Activity activity, int id, String text) {
        field(activity, id).getEditText().setText(text);
    }

    /** The text in the app's input field with the id. */
    public static String textOf(Activity activity, int id) {
        return field(activity, id).getText().toString();
    }

    /** The hint a field shows; the app turns it into the field's error text. */
    public static String hint(Activity activity, int id) {
        return String.valueOf(field(activity, id).getEditText().getHint());
    }

    private static BaseCustomEditText field(Activity activity, int id) {
        return (BaseCustomEditText) view(activity, id);
    }

    public static void click(Activity activity, int id) {
        View view = view(activity, id);
        if (!view.performClick()) {
            throw new AssertionError("nothing handled the click on " + view);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for an open dialog's OK button and presses it. */
    public static void pressOk(Activity activity) {
        waitUntil("an alert", () -> dialogView(activity, R.id.ok_button) != null);
        dialogView(activity, R.id.ok_button).performClick();
    }

    /** The dialogs of the activity's dialog fragments (and of their child fragments) now showing. */
    private static List<Dialog> openDialogs(Activity activity) {
        List<Dialog> dialogs = new ArrayList<Dialog>();
        if (activity instanceof FragmentActivity) {
            for (Fragment f : allFragments(((FragmentActivity) activity).getSupportFragmentManager().getFragments())) {
                if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null
                        && ((DialogFragment) f).getDialog().isShowing()) {
                    dialogs.add(((DialogFragment) f).getDialog());
                }
            }
        }
        return dialogs;
    }

    private static List<Fragment> allFragments(List<Fragment> fragments) {
        List<Fragment> all = new ArrayList<Fragment>();
        if (fragments != null) {
            for (Fragment f : fragments) {
                if (f != null) {
                    all.add(f);
                    if (f.getHost() != null) {
                        all.addAll(allFragments(f.getChildFragmentManager().getFragments()));
                    }
                }
            }
        }
        return all;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    /**
     * Drops the receivers that screens of earlier tests registered with LocalBroadcastManager,
     * whose one instance outlives a test, so that a broadcast reaches only this test's screens.
     */
    public static void forgetEarlierReceivers() {
        try {
            java.lang.reflect.Field instance =
                    android.support.v4.content.LocalBroadcastManager.class.getDeclaredField("mInstance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
