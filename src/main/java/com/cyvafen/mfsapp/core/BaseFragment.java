/*
 * Base fragment that gives screens shared behaviour. When its activity is created and again on
 * each resume, it broadcasts in-process whether the balance header should show; on creation it
 * also sets the action bar title and reports the screen to analytics. It holds at most one
 * progress dialog, one alert and one confirm dialog, and a new alert or confirm closes the older
 * one first. Subclasses change behaviour by overriding hooks such as isBalanceVisible, getTitle,
 * getHeaderMessage and isBackHandled. It also offers helpers that push fragments or clear the back
 * stack, and validators that put an email or phone field into its error state.
 */
package com.cyvafen.mfsapp.core;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.ActionBarActivity;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;

import com.cyvafen.mfsapp.app.MfsApp;
import com.cyvafen.mfsapp.balance.BalanceFragment;
import com.cyvafen.mfsapp.components.BaseCustomEditText;
import com.cyvafen.mfsapp.dialog.OkDialogFragment;
import com.cyvafen.mfsapp.dialog.ProgressDialogFragment;
import com.cyvafen.mfsapp.dialog.YesNoDialogFragment2;
import com.cyvafen.mfsapp.R;
import com.cyvafen.mfsapp.main.MsfMainActivity;
import com.cyvafen.mfsapp.model.Parameters;
import com.cyvafen.mfsapp.utils.Logger;
import com.cyvafen.mfsapp.utils.validation.Validation;

import java.util.regex.Pattern;

public class BaseFragment extends Fragment {

    @SuppressWarnings("unused")
    private static final String TAG = BaseFragment.class.getSimpleName();

    /**
     * True while this fragment counts its progress dialog as shown. showProgress sets it,
     * hideProgress clears it, and onActivityCreated restores it after recreation, so a second
     * showProgress call does not show a second dialog.
     */
    private boolean progressShowing = false;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

        // Sent only when the balance header is enabled and an activity is attached;
        // isBalanceVisible supplies the "visible" extra.
        if (Parameters.getDefault().isShowBalanceHeader() && getActivity() != null) {
            Intent intent = new Intent("ACTION_FRAGMENT_CHANGED");
            intent.putExtra("visible", isBalanceVisible());
            LocalBroadcastManager.getInstance(MfsApp.getInstance().getApplicationContext()).sendBroadcast(intent);
        }

        // After recreation, the fragment manager may hold the restored progress dialog under
        // PROGRESS_DIALOG_TAG. Finding it again lets hideProgress close it; if no dialog is found,
        // the fragment treats progress as hidden.
        if (savedInstanceState != null && progressDialog == null) {
            progressDialog = (ProgressDialogFragment) getActivity().getSupportFragmentManager().findFragmentByTag(PROGRESS_DIALOG_TAG);
            progressShowing = progressDialog != null;
        }

        // consume clicks so they don't reach the views underneath
        View view = getView();
        if (view != null) {
            view.setClickable(true);
        }

        // The title is set only when getTitle returns non-null, and the screen is tracked only
        // when getHeaderMessage returns non-null, with that message used as the screen name.
        updateActionBarTitle();
        if (getHeaderMessage() != null) {
            AnalyticsTracker.trackScreen(getActivity(), getHeaderMessage());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The broadcast runs on every resume, not just on creation, so the header follows
        // whichever fragment has just come back to the front.
        broadcastBalanceVisibility();
    }

    void broadcastBalanceVisibility() {
        if (Parameters.getDefault().isShowBalanceHeader() && getActivity() != null) {
            Intent intent = new Intent("ACTION_FRAGMENT_CHANGED");
            intent.putExtra("visible", isBalanceVisible());
            LocalBroadcastManager.getInstance(MfsApp.getInstance().getApplicationContext()).sendBroadcast(intent);
        }
    }

    /**
     * Override this for balance header visibility
     *
     * @return wheter the balance header should be displayed
     */
    public boolean isBalanceVisible() {
        return false;
    }

    /**
     * The same tag is used to show the progress dialog and to find it again in onActivityCreated.
     */
    private static final String PROGRESS_DIALOG_TAG = "DIALOG_PROGRESS";

    private ProgressDialogFragment progressDialog;
    /**
     * Holding each dialog lets a new one close the previous one and lets dismissal clear its
     * listener.
     */
    private OkDialogFragment alertDialog;
    private YesNoDialogFragment2 confirmDialog;

    /**
     * The progress dialog instance is created once and reused by later calls; the flag stops a
     * second show while one is already up.
     */
    public synchronized void showProgress() {
        if (progressDialog == null)
            progressDialog = new ProgressDialogFragment();
        if (!progressShowing) {
            progressDialog.show(getFragmentManager(), PROGRESS_DIALOG_TAG);
            progressShowing = true;
        }
    }

    public synchronized void hideProgress() {
        // Besides dismissing, the dialog is removed from the fragment manager in its own
        // transaction; the instance stays in the field for the next showProgress.
        if (progressDialog != null && progressShowing) {
            progressDialog.dismiss();
            getFragmentManager().beginTransaction().remove(progressDialog).commit();
            progressShowing = false;
        }
    }

    /**
     * Returns null when not added (removed, detached or not yet added), since no fragment manager
     * is available to show the dialog. Only one alert exists at a time; an older one is dismissed
     * first.
     */
    public DialogFragment showAlert(String title, String message, View.OnClickListener listener) {
        if (!isAdded())
            return null;

        if (alertDialog != null)
            dismissAlert();

        alertDialog = new OkDialogFragment();

        // Devices below Jelly Bean (API 16) get the DialogOk style; newer ones get CommonDialog.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            alertDialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.DialogOk);
        } else {
            alertDialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.CommonDialog);
        }

        alertDialog.setDialogTitle(title);
        alertDialog.setMessage(message);
        // With no listener given, the alert's button falls back to a ContactsDialogButtonListener
        // bound to this fragment.
        if (listener != null)
            alertDialog.setClickListener(listener);
        else
            alertDialog.setClickListener(new ContactsDialogButtonListener(this));
        alertDialog.show(getFragmentManager(), null);
        return alertDialog;
    }

    public DialogFragment showAlert(int title, int message, View.OnClickListener listener) {
        // The check comes before getString because resolving string resources needs the fragment
        // to be attached.
        if (!isAdded())
            return null;
        return showAlert(getString(title), getString(message), listener);
    }

    public void showRetryAlert(View.OnClickListener listener) {
        if (!isAdded())
            return;
        showAlert(
                getString(R.string.error_generic_try_again_title),
                getString(R.string.error_generic_try_again_message),
                listener);
    }

    /**
     * Unlike showAlert, this form does not check isAdded before using the fragment manager.
     */
    public void showConfirm(String title, String message, boolean highlightNo, YesNoDialogFragment2.YesNoListener listener) {
        if (confirmDialog != null)
            dismissConfirm();

        confirmDialog = new YesNoDialogFragment2();

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            confirmDialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.DialogOk);
        } else {
            confirmDialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.CommonDialog);
        }

        confirmDialog.setTitle2(title);
        confirmDialog.setMessage(message);
        confirmDialog.setHighlightNo(highlightNo);
        confirmDialog.setListener(listener);
        confirmDialog.show(getFragmentManager(), null);
    }

    public void showConfirm(String title, String message, boolean highlightNo, YesNoDialogFragment2.YesNoListener listener, String noLabel) {
        if (confirmDialog != null)
            dismissConfirm();

        confirmDialog = new YesNoDialogFragment2();

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            confirmDialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.DialogOk);
        } else {
            confirmDialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.CommonDialog);
        }

        confirmDialog.setTitle2(title);
        confirmDialog.setMessage(message);
        confirmDialog.setHighlightNo(highlightNo);
        confirmDialog.setListener(listener);
        confirmDialog.setNoLabel(noLabel);
        confirmDialog.show(getFragmentManager(), null);
    }

    /**
     * Same as the five-argument form, with the yes button showing yesLabel.
     */
    public void showConfirm(String title, String message, boolean highlightNo, YesNoDialogFragment2.YesNoListener listener, String yesLabel, String noLabel) {
        // Relies on the five-argument call having just put the new dialog in confirmDialog; the
        // yes label is set after that call has shown it.
        showConfirm(title, message, highlightNo, listener, noLabel);
        confirmDialog.setYesLabel(yesLabel);
    }

    public void showConfirm(int title, int message, boolean highlightNo, YesNoDialogFragment2.YesNoListener listener) {
        showConfirm(getString(title), getString(message), highlightNo, listener);
    }

    public void dismissAlert() {
        if (alertDialog != null) {
            // The listener is cleared before dismissing, so the closed dialog no longer holds the
            // caller's callback. Setting the field to null stops the next showAlert from
            // dismissing the dialog again.
            alertDialog.setClickListener((View.OnClickListener) null);
            alertDialog.dismiss();
            alertDialog = null;
        }
    }

    private void dismissConfirm() {
        if (confirmDialog != null) {
            confirmDialog.setListener((YesNoDialogFragment2.YesNoListener) null);
            confirmDialog.dismiss();
            confirmDialog = null;
        }
    }

    public void navigateBack() {
        if (getActivity() != null) {
            FragmentManager fm = getActivity().getSupportFragmentManager();
            // Popping up to and including the first entry empties the whole back stack; with three
            // entries, all three are popped and the root fragment is shown. Nothing happens when
            // the stack is empty or no activity is attached.
            if (fm.getBackStackEntryCount() > 0) {
                if (Parameters.getDefault().isShowBalanceHeader()) {
                    // The balance header is refreshed before the pop, while this fragment's
                    // activity is still at hand.
                    updateBalanceHeader();
                }
                FragmentManager.BackStackEntry entry = fm.getBackStackEntryAt(0);
                int id = entry.getId();
                getActivity().getSupportFragmentManager().popBackStack(id, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }
        }
    }

    public void updateBalanceHeader() {
        if (Parameters.getDefault().isShowBalanceHeader()) {
            // The header fragment is looked up by the "balance_fragment" tag; if no such fragment
            // exists, nothing is refreshed.
            BalanceFragment fragment = (BalanceFragment) getActivity().getSupportFragmentManager().findFragmentByTag("balance_fragment");
            if (fragment != null) fragment.updateBalanceHeader();
        }

    }

    public void onPostActionHook() {
        // override!
    }

    public boolean validateEmail(boolean isNecessary, BaseCustomEditText campo) {
        return validateEmailText(isNecessary, campo.getText().toString(), campo);
    }

    public boolean validateEmailText(boolean isNecessary, String str, BaseCustomEditText campo) {
        boolean validado = true;
        // When isNecessary is true, an empty string passes, and a non-empty one must fully match
        // the platform's Patterns.EMAIL_ADDRESS. When it is false, an empty string fails, and a
        // non-empty one must fully match Validation.EMAIL_REGEX.
        if (isNecessary) {
            if (!TextUtils.isEmpty(str) && !Patterns.EMAIL_ADDRESS.matcher(str).matches()) {
                // On failure the field's text is cleared and the field switches to its email error
                // hint and icon.
                campo.getEditText().setText("");
                campo.setErrorConfiguration(R.string.email_error_hint, R.drawable.ico_user_error);
                if (campo.getText().length() > 0)
                    showAlert(R.string.error_invalid_phone_title, R.string.error_invalid_email_title, null);
                validado = false;
            }
        } else {
            if (!TextUtils.isEmpty(str)) {
                if (!Pattern.matches(Validation.EMAIL_REGEX, str)) {
                    campo.getEditText().setText("");
                    campo.setErrorConfiguration(R.string.email_error_hint, R.drawable.ico_user_error);
                    if (campo.getText().length() > 0)
                        showAlert(R.string.error_invalid_phone_title, R.string.error_invalid_email_title, null);
                    validado = false;
                }
            } else {
                // This optional branch marks an empty field invalid without clearing it or
                // changing its error state.
                validado = false;
            }

        }
        return validado;
    }

    public boolean validateMsisdn(BaseCustomEditText baseCustomEditText) {
        return validateMsisdnText(baseCustomEditText.getText().toString(), baseCustomEditText);
    }

    public boolean validateMsisdnText(String msisdn, BaseCustomEditText baseCustomEditText) {

        boolean valid = true;
        Parameters params = Parameters.getDefault();
        Logger.debug("validate msisdn:" + msisdn);

        // The number fails only when it matches neither format, and a null format counts as no
        // match. Example: with a null international format and a national format of 0\d{9},
        // "0123456789" fully matches the national format and passes, while "123" matches neither
        // and fails.
        if ((params.getInternationalFormat() == null
                || !Pattern.matches(params.getInternationalFormat(), msisdn))
                && (params.getNationalFormat() == null
                || !Pattern.matches(params.getNationalFormat(), msisdn))) {

            baseCustomEditText.setErrorConfiguration(R.string.phone_error_hint,
                    R.drawable.ico_phone_error);

            // The alert is shown only when the field has text, so an empty field gets the error
            // hint without a dialog.
            if (baseCustomEditText.getText().length() > 0)
                showAlert(R.string.error_invalid_phone_title, R.string.error_invalid_phone_message, null);
            valid = false;
        }

        return valid;
    }

    public void showFragment(Fragment fragment) {

        // The main activity handles the push itself. Any other activity gets a replace of its
        // content container, added to the back stack with no name so that back pops it.
        if (getActivity() instanceof MsfMainActivity) {
            ((MsfMainActivity) getActivity()).showFragment(fragment);
        } else {

            getActivity().getSupportFragmentManager()
                    .beginTransaction()
                    .replace(getActivity().findViewById(android.R.id.content)
                                    .getId(),
                            fragment
                    )
                    .addToBackStack((String) null)
                    .commit();
        }

    }

    public void showFragmentForResult(Fragment fragment, int resultCode) {
        // The given code becomes the target request code, so the new fragment can reach this one
        // through getTargetFragment.
        fragment.setTargetFragment(this, resultCode);
        showFragment(fragment);
    }

    /**
     * Override this to handle the back press
     *
     * @return whether the back press was handled correctly
     */
    public boolean isBackHandled() {
        return false;
    }

    public void updateActionBarTitle() {
        String title = getTitle();
        if (title != null && getActivity() instanceof ActionBarActivity) {
            ((ActionBarActivity) getActivity()).getSupportActionBar().setTitle(title);
        }
    }

    /**
     * override it to set your own title
     *
     * @return the action bar title
     */
    public String getTitle() {
        return null;
    }


    /**
     * override it to send the screen name to the analytics, if not overridden no screen will be send
     *
     * @return the analytics header message
     */
    public String getHeaderMessage() {
        return null;
    }

    @Override
    public void onStart() {
        super.onStart();
    }
}
