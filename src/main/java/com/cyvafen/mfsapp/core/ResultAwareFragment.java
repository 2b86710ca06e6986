/*
 * Base fragment for screens that send API requests and react to their outcome. A click or
 * performAction checks isActionValid, optionally shows progress, then hands this fragment's own
 * ApiRequestManager to onRequestStart. Responses return through onResponseReceived, which posts a
 * ResponseRunnable to the UI thread; that runnable dispatches to the handle methods here or to the
 * subclass's handleResponse. The queue's callbacks are disabled on stop and on back navigation,
 * and the queue is unpaused on attach, activity creation and start. Error alerts carry listeners
 * that dismiss, reset, log out or finish the activity.
 */
package com.cyvafen.mfsapp.core;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.cyvafen.mfsapp.R;
import com.cyvafen.mfsapp.account.ChangePincodeFragment;
import com.cyvafen.mfsapp.api.ApiRequestManager;
import com.cyvafen.mfsapp.api.ApiResponse;
import com.cyvafen.mfsapp.api.BaseRequest;
import com.cyvafen.mfsapp.api.RequestContext;
import com.cyvafen.mfsapp.login.LoginCheckFragment;
import com.cyvafen.mfsapp.model.Parameters;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class ResultAwareFragment extends BaseFragment implements View.OnClickListener,
        ApiRequestManager.ResponseListener {

    protected static final String HN_TAG = "hn.tigo.mfsapp";
    protected static final String SV_TAG = "sv.tigo.mfsapp";

    /**
     * Read and written through synchronized accessors, and notified from onAttach before the queue
     * is unpaused.
     */
    private AttachListener attachListener;

    /**
     * One queue per fragment instance; onCreate registers this fragment as its listener, so
     * responses reach onResponseReceived and onRequestError.
     */
    final ApiRequestManager requestQueue = new ApiRequestManager();

    /**
     * Called by ChangePinChildCallback and ChildCallbackForwarder once the child change-PIN
     * fragment reports success; either one skips the call while this is null.
     */
    ChangePincodeFragment.PinChangeListener finishCallback;

    public Boolean shouldRefresh = false;

    private BundleListener bundleListener;

    /**
     * Controls two things: whether performAction shows a spinner, and whether ResponseRunnable
     * hides it on a status 0 response. It is package-private so ResponseRunnable can read it.
     */
    boolean showProgress = true;

    public void setShowProgress(boolean showProgress) {
        this.showProgress = showProgress;
    }

    public interface BundleListener {
        void onBundle(Bundle bundle);
    }

    public abstract void onBundleReceived(Bundle args);

    @Override
    public void onStop() {
        // Callbacks are disabled before super.onStop, so that step comes first in the stop
        // sequence.
        requestQueue.disableCallbacks();
        super.onStop();
    }

    /**
     * Perform the first request here
     *
     * @param request
     */
    protected abstract void onRequestStart(ApiRequestManager request);

    /**
     * When a response is received
     *
     * @param fullResponse
     */
    @Override
    public void onResponseReceived(final ApiRequestManager request, final RequestContext fullResponse) {
        // The response is handed to a ResponseRunnable on the UI thread; the runnable does the
        // status-code dispatch.
        getActivity().runOnUiThread(new ResponseRunnable(this, fullResponse, request));
    }


    public abstract void handleResponse(ApiRequestManager request, RequestContext fullResponse);

    /**
     * The SIM card is not valid.
     *
     * @param request
     * @param fullResponse
     */
    protected void handleInvalidSim(final ApiRequestManager request,
                                    final RequestContext fullResponse) {
        showErrorDialog(request, fullResponse, R.string.dear_customer,
                R.string.error_invalid_sim_card);
    }

    /**
     * Shows the error message carried by the response.
     *
     * @param response
     */
    protected void handleErrorMessage(final ApiRequestManager request,
                                      final RequestContext response) {
        // The cast happens before the null check, so a null response passes the cast and then
        // shows nothing. A response with no error bundle shows nothing either.
        ApiResponse apiResp = (ApiResponse) response;
        if (apiResp != null) {
            if (apiResp.getErrorBundle() != null) {
                String errorMsg = apiResp.getErrorBundle().getString(ApiResponse.ERROR_KEY);
                // A message of only spaces trims to length 0, so "   " is replaced by the generic
                // try-again text.
                if (errorMsg == null || errorMsg.trim().length() == 0) {
                    errorMsg = getString(R.string.error_generic_try_again_message);
                }
                showAlert(getString(R.string.dear_customer), errorMsg,
                        new GenericErrorClickListener(this));
            }
        }
    }

    /**
     * The account has been deregistered.
     *
     * @param request
     * @param fullResponse
     */
    protected void handleDeregistered(final ApiRequestManager request,
                                      final RequestContext fullResponse) {
        String msg = getString(R.string.your_account_has_been_deregistered);
        showAlert(getString(R.string.dear_customer), msg,
                new LogoutClickListener(this));
    }

    @Override
    public void onRequestError(ApiRequestManager request, BaseRequest createdRequest) {
        Activity activity = getActivity();
        if (activity != null) {
            // When the fragment is detached, getActivity() is null and the failure is dropped
            // without any UI.
            activity.runOnUiThread(new ProgressDismissRunnable(this, request, createdRequest));
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here means any request started before onCreate would have no listener on
        // this queue.
        requestQueue.setListener(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        requestQueue.setPaused(false);
    }

    /**
     * Makes this fragment the click listener of the view.
     *
     * @param view
     */
    public void bindClickListener(View view) {
        // Clicks then flow through onClick to onActionClicked, which validates the input before
        // performing the action.
        view.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        onActionClicked();
    }

    public void setBundleListener(BundleListener bundleListener) {
        this.bundleListener = bundleListener;
    }


    protected void notifyBundleListener(Bundle bundle) {
        if (bundleListener != null) {
            bundleListener.onBundle(bundle);
        }
    }

    public void notifyDone() {
        notifyBundleListener((Bundle) null);
    }

    public final void onActionClicked() {
        // Nothing is sent unless the subclass reports valid input.
        if (isActionValid()) {
            performAction();
        }
    }

    /**
     * Overriden by fragments to determine if the entered values are valid.
     */
    protected abstract boolean isActionValid();

    /**
     * The fields for this fragment (if any) are valid. Call me now.
     */
    public final void performAction() {
        // The spinner is shown before the request starts, and ResponseRunnable or
        // ProgressDismissRunnable is expected to hide it again.
        if (showProgress) {
            showProgress();
        }
        onRequestStart(requestQueue);
    }

    public void showErrorDialog(ApiRequestManager request, RequestContext fullResponse, int title,
                                int message) {
        // The request and response arguments are not used; only the title and message resource ids
        // are shown, with a plain dismiss listener.
        showAlert(title, message, new DismissAlertClickListener(this));
    }

    public void handleSessionExpired(final ApiRequestManager request,
                                     final RequestContext response) {
        showAlert(R.string.dear_customer, R.string.your_session_has_expired,
                new DismissAlertAndResetClickListener(this));
    }

    /**
     * Limits the login fragment to one per attachment; onAttach resets it to false.
     */
    boolean loginShown = false;

    void logoutAndShowLogin() {
        // The spinner is shown and then the flag is cleared, so later performAction calls show no
        // new spinner and a success response does not hide this one.
        showProgress();
        setShowProgress(false);
        // Queue callbacks are disabled before the login fragment is added.
        requestQueue.disableCallbacks();
        LoginCheckFragment loginFragment = new LoginCheckFragment();
        loginFragment.setFromSession(true);
        loginFragment.setListener(new LoginCallbackAdapter(this));
        // The non-short-circuit & evaluates both sides. The fragment is added with no container
        // and at most once, and only while an activity is attached; otherwise the new login
        // fragment is simply discarded.
        if (!loginShown & getActivity() != null) {
            FragmentTransaction fm = getActivity().getSupportFragmentManager().beginTransaction();
            fm.add(loginFragment, null);
            fm.commit();
            loginShown = true;
        }
    }

    /**
     * Shows the message of the ErrorData array in the selected language.
     */
    public void handleErrorData(final ApiRequestManager request, final RequestContext fullResponse) {
        if (fullResponse instanceof ApiResponse) {
            ApiResponse apiResp = (ApiResponse) fullResponse;
            try {
                // A missing ErrorData key throws and is caught below, so no alert appears. An
                // empty array also shows nothing.
                JSONArray jArray = apiResp.getRawJson().getJSONArray("ErrorData");
                if (jArray.length() > 0) {
                    // The first entry's Message is the fallback. The loop then takes the first
                    // entry whose Language equals the stored "language" preference, which defaults
                    // to "". For example, with entries en→A and es→B and the preference "es", B is
                    // shown; with no matching entry, A is shown.
                    String message = jArray.getJSONObject(0).getString("Message");
                    for (int i = 0; i < jArray.length(); i++) {
                        JSONObject jObj = jArray.getJSONObject(i);
                        String language = jObj.getString("Language");
                        if (language.equals(AppPrefs.getPreferences().getString("language", ""))) {
                            message = jObj.getString("Message");
                            break;
                        }
                    }
                    showAlert(getString(R.string.dear_customer), message,
                            new FinishActivityClickListener(this));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public void handleUserBarred(ApiRequestManager request, RequestContext fullResponse) {
        // The service number with asterisk wins when it is non-null; otherwise the representative
        // phone number is used.
        String contact = Parameters.getDefault().getPhoneCustomerRepresentative();
        if (Parameters.getDefault().getServiceNumberWithAsterisk() != null) {
            contact = Parameters.getDefault().getServiceNumberWithAsterisk();
        }
        showAlert(getString(R.string.dear_customer),
                getString(R.string.error_user_barred_message, contact),
                new FinishOnUiClickListener(this));
    }

    private static final String CHANGE_PIN_DIALOG_TAG = "DLG_CHANGE_PIN";

    public void showChangePinDialog(ApiRequestManager request,
                                    final RequestContext response) {

        // The dialog keeps this fragment so that its child PIN fragment can later reach
        // getFinishCallback.
        final DialogFragment dialog = new ChangePinDialog(this);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            dialog.setStyle(0, R.style.DialogOk);
        }
        dialog.show(getActivity().getSupportFragmentManager(), CHANGE_PIN_DIALOG_TAG);
        // Executing pending transactions makes show() take effect at once, so getDialog() below
        // returns the created dialog instead of null.
        getActivity().getSupportFragmentManager().executePendingTransactions();

        dialog.getDialog().setTitle(R.string.change_your_pin);

        // Cancelling the dialog dismisses it and finishes the activity.
        dialog.getDialog().setOnCancelListener(new DialogCancelListener(this));

        // The current window attributes are copied first so that only the width and height change:
        // full width, with the height wrapping the content.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        Window window = dialog.getDialog().getWindow();
        params.copyFrom(window.getAttributes());
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }

    /**
     * The login data was not accepted
     */
    public void handleInvalidCredentials(ApiRequestManager request, RequestContext fullResponse) {
        int message = R.string.invalid_credentials_error;
        showAlert(getString(R.string.dear_customer),
                getString(message, Parameters.getDefault().getPhoneCustomerRepresentative()),
                new ErrorOkClickListener(this));
    }


    /**
     * Show a retry dialog to the user
     *
     * @param request
     * @param fullResponse
     */
    public void handleDefaultError(ApiRequestManager request, RequestContext fullResponse) {
        showRetryAlert(new ErrorRetryClickListener(this));
    }

    public void handleNetworkError(final ApiRequestManager request, final BaseRequest failedRequest) {
        // A failed request whose context has status code -1 gets the networking message. A missing
        // context or any other code gets the generic try-again text.
        int errorBodyId = R.string.error_generic_try_again_message;
        if (failedRequest.getContext() != null) {
            if (failedRequest.getContext().getStatusCode() == -1) {
                errorBodyId = R.string.error_networking;
            }
        }
        showAlert(getString(R.string.dear_customer), getString(errorBodyId),
                new NetworkErrorClickListener(this));
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * onStart, show that the service is executing again.
     */
    @Override
    public void onStart() {
        super.onStart();
        requestQueue.setPaused(false);
    }

    /**
     * Notifies the attach listener and resumes the request callbacks.
     *
     * @param activity
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (attachListener != null) {
            attachListener.onAttached();
        }

        // Unpaused here as well as in onActivityCreated and onStart, so the queue runs again from
        // whichever of these comes first.
        requestQueue.setPaused(false);

        // Each new attachment allows logoutAndShowLogin to add one login fragment again.
        loginShown = false;

    }

    public synchronized AttachListener getAttachListener() {
        return attachListener;
    }

    public synchronized void setAttachListener(AttachListener attachListener) {
        this.attachListener = attachListener;
    }

    public interface AttachListener {
        void onAttached();
    }

    @Override
    public void navigateBack() {
        // Callbacks are disabled before leaving, so the screen being left does not dispatch
        // responses.
        requestQueue.disableCallbacks();
        super.navigateBack();
    }

    public interface CodeDeliveryListener {
        void onCodeDelivered(int code);
    }

    public interface CodeChangeListener {
        void onCodeChanged(int code);
    }

    public interface CodeSelectionListener {
        void onCodeSelected(int code);
    }

    public interface IntCodeListener {
        void onCodeReceived(int code);
    }

    /**
     * getFinishCallback
     *
     * @return ChangePincodeFragment.PinChangeListener
     */
    public ChangePincodeFragment.PinChangeListener getFinishCallback() {
        return finishCallback;
    }

    /**
     * setFinishCallback
     *
     * @param finishCallback
     */
    public void setFinishCallback(ChangePincodeFragment.PinChangeListener finishCallback) {
        // Read on PIN-change completion by the two forwarding callbacks; null means the completion
        // is ignored.
        this.finishCallback = finishCallback;
    }

    /** Session id of the ad banner that opened this screen, or null when no banner led here. */
    String asociatedBanner;

    public void setAsociatedBannerWithTransaction(String bannerSessionId) {
        this.asociatedBanner = bannerSessionId;
    }
}
