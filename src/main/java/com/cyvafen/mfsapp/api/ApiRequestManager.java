/*
 * Builds and sends HTTP API requests for sign-in, device registration, PINs, wallet transfers, fee
 * quotes, vouchers, bill payments, remittances, maps and self-registration, then routes each reply
 * to one listener. Nearly every public method follows the same path: it fills a RequestParams map
 * or a JSONObject body, creates a request bound to the static fixed thread pool, registers this
 * manager as the request's listener and calls execute. Replies come back through the
 * BaseRequest.ResponseListener callbacks, which use reflection to turn the body into the request's
 * response class and pass it on to the ResponseListener set on this manager. A null listener or
 * the paused flag makes those callbacks drop results instead of queuing them. The instance state
 * is the listener, the paused flag, and a list of pending image URLs that is changed only under
 * the instance lock.
 */
package com.cyvafen.mfsapp.api;

import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.cyvafen.mfsapp.app.MfsApp;
import com.cyvafen.mfsapp.core.AnalyticsTracker;
import com.cyvafen.mfsapp.core.AppPrefs;
import com.cyvafen.mfsapp.model.Parameters;
import com.cyvafen.mfsapp.model.SelfRegistrationField;
import com.cyvafen.mfsapp.model.maps.GetMarksParam;
import com.cyvafen.mfsapp.utils.Logger;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.HttpResponse;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApiRequestManager implements BaseRequest.ResponseListener {

    /**
     * Size of the fixed pool handed to every request built here; a fixed pool runs at most this
     * many tasks at once and queues any further ones until a thread frees up.
     */
    private static final int POOL_SIZE = 5;

    /**
     * The only receiver of results. Callbacks read this field when they fire, so replacing it also
     * redirects replies to requests already in flight, and setting it to null drops them.
     */
    private ResponseListener listener;
    /**
     * When true, all three callbacks skip the listener. onSuccess then also skips building a
     * result and onFailure skips attaching a context, but onComplete still stores a context on the
     * request.
     */
    private boolean paused = false;

    private static final ExecutorService singleExecutor = Executors.newSingleThreadExecutor();
    /**
     * Static, so one pool is shared by every manager instance and lasts as long as the process;
     * each request constructor below receives this pool.
     */
    private static final ExecutorService threadPool = Executors.newFixedThreadPool(POOL_SIZE);;
    /**
     * Image URLs of resize requests still waiting for a reply; entries are removed in
     * removePending while holding this instance's lock.
     */
    private final ArrayList<String> pendingIds = new ArrayList<String>();

    public ResponseListener getListener() {
        return listener;
    }

    /**
     * Results that arrive while the listener is null are discarded, not held back, so set it
     * before starting any request whose reply matters.
     */
    public void setListener(ResponseListener listener) {
        this.listener = listener;
    }

    /**
     * Disassemble the response into a POJO
     */
    @Override
    public void onSuccess(
            BaseRequest request,
            HttpResponse response,
            String body) {

        // Resize requests are cleared from pendingIds before the listener check, so the
        // bookkeeping is done even when no listener is set or callbacks are paused.
        if (request instanceof ImageResizeRequest) {
            //we are looking for image urls
            //remove from the pending ids
            removePending(request);
        }
        //Just check if there's a listener
        if (listener != null && !paused) {
            //Dump the JSON received
            RequestContext result = buildResult(request, response, body);
            // A null result means the body was null or the response class could not be created;
            // with no context to send, the request itself is reported through onRequestError.
            if (result == null) {
                listener.onRequestError(this, request);
                return;
            }
            // Logs this class name and then the result's string form, which can hold the parsed
            // reply.
            Logger.debug(ApiRequestManager.class.getCanonicalName());
            Logger.debug(result.toString());
            //hack if error is not set but status code is 200 ok
            if (result.getStatusCode() == -1
                    && response.getStatusLine().getStatusCode() == 200) {
                // A context that still holds -1 on an HTTP 200 reply is set to 0, so it no longer
                // matches the -1 that onFailure uses for errors. For example, a 200 reply whose
                // body sets no error code goes out as 0, while -1 on a 500 reply stays -1.
                result.setStatusCode(0);
            }
            //Return the listener the context
            listener.onResponseReceived(this, result);
        }
    }

    /**
     * Convert to a POJO using reflection of the response
     */
    private RequestContext buildResult(
            BaseRequest request,
            HttpResponse response,
            String body) {

        // Stays null unless the body is present and the response class can be created; callers
        // treat null as an error.
        RequestContext result = null;

        // Only a null body skips parsing; an empty string still creates and fills a context.
        if (body != null) {
            //Create an instance of the request context
            Class<?> cls = request.getResponseClass();
            //Instantiate the class
            try {
                // newInstance needs an accessible no-argument constructor on the response class.
                // The class must also be a RequestContext subtype, or the cast throws a
                // ClassCastException that these catch blocks do not handle.
                result = (RequestContext) cls.newInstance();
                // The tag and the request are copied onto the context before setUrlAndResponse is
                // given the raw body and the HTTP response to fill it.
                result.setTag(request.getTag());
                result.setRequest(request);
                result.setUrlAndResponse(body, response);
            } catch (InstantiationException e) {
                // On a reflection failure the stack trace is printed and null is returned, which
                // onSuccess turns into an onRequestError call.
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    private void removePending(BaseRequest request) {

        // The cast assumes an ImageResizeRequest; onSuccess calls this only after an instanceof
        // check, and any new caller must do the same.
        String url = ((ImageResizeRequest)request).getImageUrl();
        // Locks on the manager itself, so any other code that touches pendingIds has to hold the
        // same lock to stay consistent.
        synchronized (this) {

            for (String s : pendingIds) {
                if (s.equals(url)) {
                    // The break right after remove is required: going on with the for-each after
                    // changing the list would throw ConcurrentModificationException. It also means
                    // only the first matching URL is removed, so a URL listed twice keeps one
                    // entry.
                    pendingIds.remove(s);
                    break;
                }
            }
        }
    }

    /**
     * Called for a finished request. Whenever a response exists, it builds a context and stores it
     * on the request even if the listener is absent or paused, then reports to the listener
     * through onRequestError, which receives the request carrying that context instead of through
     * onResponseReceived.
     */
    @Override
    public void onComplete(BaseRequest request,
                           HttpResponse response,
                           String body) {

        // With a null response nothing is built, and the request keeps whatever context it already
        // held.
        if (response != null) {
            //Assemble want went right
            RequestContext context = buildResult(
                    request,
                    response,
                    body);
            //Save context
            request.setContext(context);
        }
        //tell the listener
        if (listener != null && !paused) {
            listener.onRequestError(this, request);
        }
    }

    /**
     * If attempted a request and was told there was a failure
     */
    @Override
    public void onFailure(Exception exception,
                          BaseRequest request,
                          HttpResponse response,
                          String body) {

        //Notify the callback
        if (listener != null && !paused) {
            //Assemble an error context
            RequestContext context = new RequestContext();
            // The fresh context carries status -1, the value onSuccess watches for, and is
            // attached to the request so the listener can read a failure status from it; this only
            // happens when a listener is set and not paused.
            context.setStatusCode(-1);
            request.setContext(context);

            listener.onRequestError(this, request);
        }
    }

    public void signIn(String msisdn, String pinCode) {
        // Sends the stored validated GUID with the credentials; getValidatedGuid and the
        // "language" preference both fall back to an empty string.
        RequestParams params = new RequestParams();
        params.put("GUID", AppPrefs.getValidatedGuid(""));
        params.put("MSISDN", msisdn);
        params.put("PINCode", pinCode);
        params.put("LanguageKey", AppPrefs.getPreferences().getString("language", ""));

        // Like every method below, the request gets the shared pool and this manager as its
        // listener, so its reply comes back through onSuccess, onComplete or onFailure.
        AuthenticateRequest request = new AuthenticateRequest(threadPool);
        request.setParams(params);
        request.setListener(this);
        request.execute();

        // Runs after execute. The uid is the MSISDN with "+" removed and parsed as a long, so
        // "+12345" gives 12345; any other non-digit character makes Long.valueOf throw
        // NumberFormatException after the request has already started.
        AnalyticsTracker.trackButtonPress(MfsApp.getInstance().getApplicationContext(), "ui_action", "sign_in",
                "&uid=" + Long.valueOf(msisdn.replace("+", "")));
    }

    public void changePin(String sessionToken, String oldPin, String newPin, String pinConfirm) {

        RequestParams params = new RequestParams();
        // SessionToken is sent only when it is non-null and non-empty, so a PIN change can be
        // requested without a session.
        if (sessionToken != null && sessionToken.length() > 0)
            params.put("SessionToken", sessionToken);
        params.put("GUID", AppPrefs.getValidatedGuid(""));
        params.put("OldPINCode", oldPin);
        params.put("NewPINCode", newPin);
        params.put("ConfirmedPINCode", pinConfirm);
        ChangePinRequest request = new ChangePinRequest(threadPool);
        request.setParams(params);
        request.setListener(this);
        request.execute();

    }

    public void setSecurityQuestion(String sessionToken, int questionId, String answer) {

        RequestParams params = new RequestParams();
        params.put("SessionToken", sessionToken);
        params.put("QuestionID", questionId);
        try {
            // The answer is URL-encoded in UTF-8, so "my dog" is sent as "my+dog". UTF-8 is always
            // supported, and the catch is there only for the checked exception; if it did fire,
            // Answer would be missing from the request.
            params.put("Answer", URLEncoder.encode(answer, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        SetSecurityQuestionRequest request = new SetSecurityQuestionRequest(threadPool);
        request.setParams(params);
        request.setListener(this);
        request.execute();
    }

    public void registerDevice(
            String guid,
            String msisdn,
            String email,
            String languageKey) {

        RequestParams params = new RequestParams();
        params.put("GUID", guid);
        params.put("MSISDN", msisdn);
        // Email is URL-encoded and added only when it is non-empty; a null or empty email leaves
        // the key out.
        if (!TextUtils.isEmpty(email)) {
            try {
                params.put("Email", URLEncoder.encode(email, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        params.put("SourceSystem", "App");
        // UDID is the device's ANDROID_ID from Settings.Secure, read through the application's
        // content resolver.
        params.put("UDID", Settings.Secure.getString(MfsApp.getInstance().getContentResolver(),
                Settings.Secure.ANDROID_ID));
        // Build.MANUFACTURER and Build.MODEL describe the device, and Type is fixed to "Phone" for
        // every registration from this method.
        params.put("Manufacturer", Build.MANUFACTURER);
        params.put("Model", Build.MODEL);
        params.put("Type", "Phone");
        params.put("LanguageKey", AppPrefs.getPreferences().getString("language", ""));
        // AccessToken is added only when header enrichment is enabled in the default Parameters;
        // the stored token falls back to an empty string.
        if (Parameters.getDefault().isHeaderEnrichmentEnabled())
            params.put("AccessToken", AppPrefs.getHeAccessToken(""));

        RegisterRequest request = new RegisterRequest(threadPool);
        request.setParams(params);
        request.setListener(this);
        request.execute();
    }

    public void deactivateGuid(String sessionToken, String guid, String pinCode) {

        RequestParams params = new RequestParams();
        params.put("SessionToken", sessionToken);
        // The GUID to deactivate travels under GUIDToDeactivate, apart from any GUID the request
        // may carry on its own.
        params.put("GUIDToDeactivate", guid);
        params.put("PINCode", pinCode);

        DeregisterRequest request = new DeregisterRequest(threadPool);
        request.setParams(params);
        request.setListener(this);
        request.execute();
    }

    /**
     * Builds the same parameters as deactivateGuid plus an Unencrypted flag, and uses the same
     * DeregisterRequest type.
     */
    public void deactivateGuidUnencrypted(String sessionToken, String guid, String pinCode, Boolean unencrypted) {

        RequestParams params = new RequestParams();
        params.put("SessionToken", sessionToken);
        params.put("GUIDToDeactivate", guid);
        params.put("PINCode", pinCode);
        params.put("Unencrypted", unencrypted);

        DeregisterRequest request = new DeregisterRequest(threadPool);
        request.setParams(params);
        request.setListener(this);
        request.execute();
    }

    /**
     * Sends the MSISDN and PIN so all of that number's devices are deregistered in one call rather
     * than one GUID at a time.
     */
    public void deregisterAllDevices(String sessionToken, String msisdn, String pinCode) {

        RequestParams params = new RequestParams();
        params.put("SessionToken", sessionToken);
        params.put("MSISDN", msisdn);
        params.put("PINCode", pinCode);

        DeregisterAllRequest request = new DeregisterAllRequest(threadPool);
        request.setParams(params);
        request.setListener(this);
        request.execute();
    }

    public void verifyOtp(String guid, String pinCode, String smsCode) {

        RequestParams params = new RequestParams();
        // The SMS code is sent together with the GUID and PIN that were used at registration.
        params.put("GUID", guid);
        params.put("PINCode", pinCode);
        params.put("SMSCode", smsCode);

        RegisterVerifyRequest request = new RegisterVerifyRequest(threadPool);
        request.setParams(params);
        request.setListener(this);
        request.execute();
    }

    public void answerSecurityQuestionByGuid(String guid, String msisdn, String answer) {

        RequestParams params = new RequestParams();
        params.put("GUID", guid);
        params.put("MSISDN", msisdn);
        try {
            // The answer is URL-encoded the same way as in setSecurityQuestion, so both paths send
            // identical text for the same input.
            params.put("Answer", URLEncoder.encode(answer, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        ValidateSecurityQuestionRequest request = new ValidateSecurityQuestionRequest(threadPool);
        request.setParams(params);
        request.setListener(this);
        request.execute();
    }

    /**
     * Needs no session, only the GUID and MSISDN pair.
     */
    public void fetchSecurityQuestions(String guid, String msisdn) {
        RequestParams params = new RequestParams();
        params.put("GUID", guid);
        params.put("MSISDN", msisdn);

        SecurityQuestionsRequest request = new SecurityQuestionsRequest(threadPool);
        request.setParams(params);
        request.setListener(this);
        request.execute();
    }

    public void fetchBalance(
            String pinCode,
            Float fee) {

        RequestParams params = new RequestParams();
        // The session token is read from the app instance instead of coming in as an argument.
        // PINCode is left out when the PIN is null or empty, while Fee is always put, even when it
        // is null.
        params.put("SessionToken", MfsApp.getInstance().getSessionToken());
        if (!TextUtils.isEmpty(pinCode)) params.put("PINCode", pinCode);
        params.put("Fee", fee);

        WalletBalanceRequest request = new WalletBalanceRequest(threadPool);
        request.setParams(params);
        request.setListener(this);
        request.execute();
    }

    public void fetchSettings() {

        // Takes no parameters at all, so it can run before sign-in.
        ParametersRequest request = new ParametersRequest(threadPool);
        request.setListener(this);
        request.execute();
    }

    public void fetchEntities(String sessionToken, String msisdn) {

        // Sent as a JSON body instead of form parameters: an object holding the session token and
        // an array with one object that carries the MSISDN.
        JSONObject body = new JSONObject();
        JSONArray entities = new JSONArray();
        JSONObject entity = new JSONObject();
        try {
            entity.put("MSISDN", msisdn);
            entities.put(entity);
            body.put("SessionToken", sessionToken);
            body.put("TigoEntities", entities);

        } catch (JSONException e) {
            // A JSONException leaves the body partly filled, and the request is still sent with
            // whatever was added before it.
            e.printStackTrace();
        }

        TigoEntitiesRequest request = new TigoEntitiesRequest(threadPool);
        request.setBodyJson(body);
        request.setListener(this);
        request.execute();
    }

    public void fetchAgents(String sessionToken, String agentId) {

        // Same body shape as fetchEntities, but the single array object holds AgentID and the
        // array is keyed "Agents".
        JSONObject body = new JSONObject();
        JSONArray Agents = new JSONArray();
        JSONObject agent_id = new JSONObject();
        try {
            agent_id.put("AgentID", agentId);
            Agents.put(agent_id);
            body.put("SessionToken", sessionToken);
            body.put("Agents", Agents);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        AgentsRequest request = new AgentsRequest(threadPool);
        request.setBodyJson(body);
        request.setListener(this);
        request.execute();

    }

    public void fetchTopupFee(String sessionToken, String targetMSISDN, Float amount, String feeType) {

        RequestParams params = new RequestParams();
        params.put("SessionToken", sessionToken);
        params.put("TargetMSISDN", targetMSISDN);
        params.put("Amount", amount);
        // The selected wallet's id is used when a wallet and its id are both present; otherwise
        // "1" is sent. For example, with no wallet selected yet the fee is quoted for WalletID
        // "1". The key feeType is lower-case, unlike the other keys.
        if (AppPrefs.getSelectedWallet() != null && AppPrefs.getSelectedWallet().getId() != null)
            params.put("WalletID", AppPrefs.getSelectedWallet().getId());
        else
            params.put("WalletID", "1");
        params.put("feeType", feeType);
        FeeTopupRequest request = new FeeTopupRequest(threadPool);
        request.setParams(params);
        request.setListener(this);
        request.execute();
    }

    public void topUp(
            String sessionToken,
            String pinCode,
            String targetMsisdn,
            String description,
            String walletId,
            Float amount,
            Float fee) {

        RequestParams params = new RequestParams();
        params.put("SessionToken", sessionToken);
        params.put("PINCode", pinCode);
        params.put("TargetMSISDN", targetMsisdn);
        params.put("TransactionDescription", description);
        // WalletID is left out when null, so the server gets no wallet id rather than a fallback.
        if (walletId != null) params.put("WalletID", walletId);
        params.put("Amount", amount);
        params.put("Fee", fee);

        TopupRequest request = new TopupRequest(threadPool);
        request.setParams(params);
        request.setListener(this);
        request.execute();
    }

    public void fetchCashoutFee(String sessionToken, String targetMsisdn, Float amount, String feeType) {

        RequestParams params = new RequestParams();
        params.put("SessionToken", sessionToken);
        params.put("TargetMSISDN", targetMsisdn);
        params.put("Amount", amount);
        // Uses the same selected-wallet-or-"1" fallback as fetchTopupFee.
        if (AppPrefs.getSelectedWallet() != null && AppPrefs.getSelectedWallet().getId() != null)
            params.put("WalletID", AppPrefs.getSelectedWallet().getId());
        else
            params.put("WalletID", "1");
        params.put("feeType", feeType);
        CashoutFeeRequest request = new CashoutFeeRequest(threadPool);
        request.setParams(params);
        request.setListener(this);
        request.execute();

    }

    public void fetchBankTransferFee(String sessionToken, String walletId, String bankId, Float amount, String feeType) {

        RequestParams params = new RequestParams();
        params.put("SessionToken", sessionToken);
        // The caller's walletId is put first. Then, when a wallet with an id is selected in
        // preferences, that id is put under the same key. There is no "1" fallback here, so with
        // both missing no WalletID is sent.
        if (walletId != null) params.put("WalletID", walletId);
        params.put("BankID", bankId);
        params.put("Amount", amount);
        params.put("feeType", feeType);
        if (AppPrefs.getSelectedWallet() != null && AppPrefs.getSelectedWallet().getId() != null)
            params.put("WalletID", AppPrefs.getSelectedWallet().getId());
        BankTransferFeeRequest request = new BankTransferFeeRequest(threadPool);
        request.setParams(params);
        request.setListener(this);
        request.execute();
    }

    public void fetchSendMoneyFee(String sessionToken, String targetMSISDN, Float amount, String feeType) {

        RequestParams params = new RequestParams();
        params.put("SessionToken", sessionToken);
        params.put("TargetMSISDN", targetMSISDN);
        params.put("Amount", amount);
        // Uses the same selected-wallet-or-"1" fallback as the other fee quotes.
        if (AppPrefs.getSelectedWallet() != null && AppPrefs.getSelectedWallet().getId() != null)
            params.put("WalletID", AppPrefs.getSelectedWallet().getId());
        else
            params.put("WalletID", "1");
        params.put("feeType", feeType);
        SendMoneyFeeRequest request = new SendMoneyFeeRequest(threadPool);
        request.setParams(params);
        request.setListener(this);
        request.execute();
    }

    public void sendMoney(
            String sessionToken,
            String pinCode,
            String targetMsisdn,
            String walletId,
            Float amount,
            String description,
            Float fee) {

        RequestParams params = new RequestParams();
        params.put("SessionToken", sessionToken);
        params.put("PINCode", pinCode);
        params.put("TargetMSISDN", targetMsisdn);
        params.put("TransactionDescription", description);
        // As in topUp, a null walletId omits the key instead of falling back.
        if (walletId != null) params.put("WalletID", walletId);
        params.put("Amount", amount);
        params.put("Fee", fee);

        WalletP2pRequest request = new WalletP2pRequest(threadPool);
        request.setParams(params);
        request.setListener(this);
        request.execute();
    }

    public void fetchMoneyTransferFee(String sessionToken, String targetMSISDN, Float amount) {

        RequestParams params = new RequestParams();
        params.put("SessionToken", sessionToken);
        params.put("TargetMSISDN", targetMSISDN);
        params.put("Amount", amount);
        // feeType is fixed to "fee" here instead of coming from the caller.
        params.put("feeType", "fee");
        if (AppPrefs.getSelectedWallet() != null && AppPrefs.getSelectedWallet().getId() != null)
            params.put("WalletID", AppPrefs.getSelectedWallet().getId());
        else
            params.put("WalletID", "1");
        MoneyTransferFeeRequest request = new MoneyTransferFeeRequest(threadPool);
        request.setParams(params);
        request.setListener(this);
        request.execute();
    }

    public void agentCashIn(String sessionToken, String pinCode, String targetMSISDN, String agentId, Float amount) {

        RequestParams params = new RequestParams();
        params.put("SessionToken", sessionToken);
        params.put("PINCode", pinCode);
        params.put("TargetMSISDN", targetMSISDN);
        params.put("AgentID", agentId);
        params.put("Amount", amount);
        // Uses the same request type as sendMoney, but sends AgentID and no WalletID, Fee or
        // description.
        WalletP2pRequest request = new WalletP2pRequest(threadPool);
        request.setParams(params);
        request.setListener(this);
        request.execute();

    }

    public void fetchDepositMoneyFee(String sessionToken, String targetMSISDN, Float amount, String feeType) {

        RequestParams params = new RequestParams();
        params.put("SessionToken", sessionToken);
        params.put("TargetMSISDN", targetMSISDN);
        params.put("Amount", amount);
        params.put("feeType", feeType);

        // Checked after feeType is put, and still falls back to "1" when no wallet is selected.
        if (AppPrefs.getSelectedWallet() != null && AppPrefs.getSelectedWallet().getId() != null)
            params.put("WalletID", AppPrefs.getSelectedWallet().getId());
        else
            params.put("WalletID", "1");
        DepositMoneyFeeRequest request = new DepositMoneyFeeRequest(threadPool);
        request.setParams(params);
        request.setListener(this);
        request.execute();
    }

    public void commissionRequest(String sessionToken, String targetMSISDN, Float amount) {

        RequestParams params = new RequestParams();
        params.put("SessionToken", sessionToken);
        params.put("TargetMSISDN", targetMSISDN);
        params.put("Amount", amount);
        // feeType is fixed to "commission", and no WalletID is sent, unlike the fee quote methods.
        params.put("feeType", "commission");
        DepositMoneyCommissionRequest request = new DepositMoneyCommissionRequest(threadPool);
        request.setParams(params);
        request.setListener(this);
        request.execute();

    }

    public void depositMoney(
            String sessionToken,
            String pinCode,
            String targetMsisdn,
            String walletId,
            Float amount,
            Float commission) {

        RequestParams params = new RequestParams();
        params.put("SessionToken", sessionToken);
        params.put("PINCode", pinCode);
        params.put("TargetMSISDN", targetMsisdn);
        if (walletId != null) params.put("WalletID", walletId);
        params.put("Amount", amount);
        params.put("Commission", commission);
        // The commission value is sent twice, under both Commission and Fee.
        params.put("Fee", commission);

        DepositMoneyRequest request = new DepositMoneyRequest(threadPool);
        request.setParams(params);
        request.setListener(this);
        request.execute();
    }

    public void fetchAnyToAnyAmount(String sessionToken) {

        RequestParams params = new RequestParams();
        // Sends only the session token.
        params.put("SessionToken", sessionToken);

        AnyToAnyAmountRequest request = new AnyToAnyAmountRequest(threadPool);
        request.setParams(params);
        request.setListener(this);
        request.execute();

    }

    public void feeRequest(String sessionToken, String targetMSISDN, Float cashoutAmount) {

        RequestParams params = new RequestParams();
        params.put("SessionToken", sessionToken);
        params.put("TargetMSISDN", targetMSISDN);
        params.put("Amount", cashoutAmount);
        // Sends feeType "fee" on AnyToAnyFeeAltRequest; commissionRequestAlt sends "commission" on
        // AnyToAnyFeeRequest with the same other fields.
        params.put("feeType", "fee");
        AnyToAnyFeeAltRequest request = new AnyToAnyFeeAltRequest(threadPool);
        request.setParams(params);
        request.setListener(this);
        request.execute();

    }

    public void commissionRequestAlt(String sessionToken, String targetMSISDN, Float cashoutAmount) {

        RequestParams params = new RequestParams();
        params.put("SessionToken", sessionToken);
        params.put("TargetMSISDN", targetMSISDN);
        params.put("Amount", cashoutAmount);
        // Same fields as feeRequest, but with feeType "commission" and the other request type.
        params.put("feeType", "commission");
        AnyToAnyFeeRequest request = new AnyToAnyFeeRequest(threadPool);
        request.setParams(params);
        request.setListener(this);
        request.execute();

    }

    public void transferAnyToAny(String sessionToken, String pinCode, String targetMSISDN, String sourceMSISDN, Float amount) {

        RequestParams params = new RequestParams();
        params.put("SessionToken", sessionToken);
        params.put("PINCode", pinCode);
        // Both ends of the transfer are named explicitly, so the source MSISDN need not be the
        // signed-in one.
        params.put("SourceMSISDN", sourceMSISDN);
        params.put("TargetMSISDN", targetMSISDN);
        params.put("Amount", amount);
        AnyToAnyTransferRequest request = new AnyToAnyTransferRequest(threadPool);
        request.setParams(params);
        request.setListener(this);
        request.execute();

    }

    public void agentCashOut(String sessionToken, String pinCode, String agentId, String description, String walletId, Float amount) {

        RequestParams params = new RequestParams();
        params.put("SessionToken", sessionToken);
        params.put("PINCode", pinCode);
        params.put("AgentID", agentId);
        params.put("TransactionDescription", description);
        // WalletID is sent only when non-null, and no Fee is sent here.
        if (walletId != null) params.put("WalletID", walletId);
        params.put("Amount", amount);

        CashoutRequest request = new CashoutRequest(threadPool);
        request.setParams(params);
        request.setListener(this);
        request.execute();
    }

    public void bankAccountTransfer(String sessionToken,
                                    String pinCode,
                                    String bankId,
                                    String accountNumber,
                                    String walletId,
                                    Float amount,
                                    String description,
                                    Float fee) {

        RequestParams params = new RequestParams();
        params.put("SessionToken", sessionToken);
        params.put("PINCode", pinCode);
        params.put("BankID", bankId);
        params.put("AccountNumber", accountNumber);
        params.put("Amount", amount);
        params.put("TransactionDescription", description);
        // WalletID is skipped when null, while Fee and the other fields are always put.
        if (walletId != null) params.put("WalletID", walletId);
        params.put("Fee", fee);

        BankTransferRequest request = new BankTransferRequest(threadPool);
        request.setParams(params);
        request.setListener(this);
        request.execute();
    }

    public void fetchTransactionHistory(String sessionToken,
                                        String pinCode,
                                        String walletId,
                                        String type,
                                        String dateFrom,
                                        String dateTo,
                                        String phone,
                                        Integer noOfTransactions) {

        RequestParams params = new RequestParams();
        params.put("SessionToken", sessionToken);
        params.put("PINCode", pinCode);
        // Each filter is sent only when non-null, so passing null for all of them asks for an
        // unfiltered history. Transactions is always put.
        if (walletId != null) params.put("WalletID", walletId);
        if (type != null) params.put("Type", type);
        if (dateFrom != null) params.put("DateFrom", dateFrom);
        if (dateTo != null) params.put("DateTo", dateTo);
        if (phone != null) params.put("Phone", phone);
        params.put("Transactions", noOfTransactions);

        WalletMiniStatementRequest request = new WalletMiniStatementRequest(threadPool);
        request.setParams(params);
        request.setListener(this);
        request.execute();
    }

    public void fetchActivityLog(String sessionToken, String pinCode, int pageNo) {

        RequestParams params = new RequestParams();
        params.put("SessionToken", sessionToken);
        params.put("PINCode", pinCode);
        // PageNumber is passed through as given; this method adds no bounds check.
        params.put("PageNumber", pageNo);

        ActivityLogRequest request = new ActivityLogRequest(threadPool);
        request.setParams(params);
        request.setListener(this);
        request.execute();
    }

    public void fetchBanks(String sessionToken) {

        RequestParams params = new RequestParams();
        // Sends only the session token.
        params.put("SessionToken", sessionToken);
        BanksRequest request = new BanksRequest(threadPool);
        request.setParams(params);
        request.setListener(this);
        request.execute();

    }

    public void fetchBanksToWallet(String guid, String sessionToken) {

        RequestParams params = new RequestParams();
        params.put("SessionToken", sessionToken);
        BanksToWalletRequest request = new BanksToWalletRequest(threadPool);
        request.setParams(params);
        request.setListener(this);
        request.execute();
    }

    public void fetchInterestPayments(String sessionToken) {

        RequestParams params = new RequestParams();
        // Sends only the session token.
        params.put("SessionToken", sessionToken);
        InterestPaymentGetRequest request = new InterestPaymentGetRequest(threadPool);
        request.setParams(params);
        request.setListener(this);
        request.execute();
    }

    public void postInterestPayment(String sessionToken, String pinCode, String optionId) {
        RequestParams params = new RequestParams();
        params.put("SessionToken", sessionToken);
        // This call spells the key PinCode rather than the PINCode used by most methods; keys are
        // sent exactly as written.
        params.put("PinCode", pinCode);
        params.put("OptionID", optionId);
        InterestPaymentPostRequest request = new InterestPaymentPostRequest(threadPool);
        request.setParams(params);
        request.setListener(this);
        request.execute();

    }

    public void fetchEntityDetails(String sessionToken, ArrayList<String> msisdns) {

        //Setup body
        JSONObject body = new JSONObject();
        // One object per MSISDN, in list order; an empty list sends an empty array, and a null
        // list throws NullPointerException before the request is built.
        JSONArray tInfo = new JSONArray();
        try {
            for (String msisdn : msisdns) {
                JSONObject obj = new JSONObject();
                obj.put("MSISDN", msisdn);
                tInfo.put(obj);
            }

            body.put("SessionToken", sessionToken);
            // The array is keyed the same way as in fetchEntities, so both requests share one body
            // layout.
            body.put("TigoEntities", tInfo);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        EntitiesRequest request = new EntitiesRequest(threadPool);
        request.setBodyJson(body);
        request.setListener(this);
        request.execute();

    }

    public void fetchCompanies(String sessionToken) {

        RequestParams params = new RequestParams();
        params.put("SessionToken", sessionToken);
        CompaniesRequest request = new CompaniesRequest(threadPool);
        request.setParams(params);
        request.setListener(this);
        // 2 × 60 × 60 × 1000 = 7,200,000, which is two hours when read as milliseconds; no other
        // request here sets a cache duration.
        request.setCacheDuration(2 * 60 * 60 * 1000);
        request.execute();
    }

    public void fetchCategories(String sessionToken) {
        RequestParams params = new RequestParams();
        // Sends only the session token.
        params.put("SessionToken", sessionToken);
        CategoriesRequest request = new CategoriesRequest(threadPool);
        request.setParams(params);
        request.setListener(this);
        request.execute();

    }

    public void fetchBillPaymentFee(String sessionToken, String walletId, String companyId, String amount, String feeType) {

        RequestParams params = new RequestParams();
        params.put("SessionToken", sessionToken);
        if (walletId != null) params.put("WalletID", walletId);
        params.put("CompanyID", companyId);
        // Amount is a String here, unlike the Float amounts of the wallet fee quotes.
        params.put("Amount", amount);
        params.put("feeType", feeType);
        BillPaymentFeeRequest request = new BillPaymentFeeRequest(threadPool);
        request.setParams(params);
        request.setListener(this);
        request.execute();
    }

    public void payCompanyReference(
            String sessionToken,
            String companyId,
            String referenceNumber,
            String amount,
            String walletId,
            String pinCode,
            String idType,
            String dynamicFields,
            String description,
            Float fee) {

        RequestParams params = new RequestParams();
        // These fields go into a map first; afterwards the whole map is turned into the JSON body
        // instead of being sent as form parameters.
        params.put("SessionToken", sessionToken);
        params.put("CompanyID", companyId);
        params.put("ReferenceNumber", referenceNumber);
        params.put("Amount", amount);

        params.put("TransactionDescription", description);
        if (walletId != null) params.put("WalletID", walletId);
        params.put("Fee", fee);

        // IdType is sent only when non-null, while PINCode and LanguageKey are always added.
        if (idType != null) params.put("IdType", idType);
        params.put("PINCode", pinCode);
        params.put("LanguageKey", AppPrefs.getPreferences().getString("language", ""));

        //Setup body
        JSONObject body = new JSONObject(params);
        // DynamicParameters appears in the body only when dynamicFields is non-null; at that point
        // the body already holds every flat field put above.
        if (dynamicFields != null) {
            try {

                // The nested object is added empty first so each key can be put into it; a
                // dynamicFields of "{}" sends an empty DynamicParameters.
                body.put("DynamicParameters", new JSONObject());
                Gson gson = new Gson();
                // Gson parses the string into a map: JSON numbers become Double and nested objects
                // become maps. The text "null" yields a null map, which skips the loop but keeps
                // the empty DynamicParameters. Only JSON and encoding exceptions are caught here,
                // so a Gson parse error propagates to the caller.
                HashMap<String, Object> map = gson.fromJson(dynamicFields, new HashMap<String, Object>().getClass());
                if (map != null) {
                    for (String key : map.keySet()) {
                        try {
                            Object object = map.get(key);

                            if (object instanceof String) {
                                // Only String values are URL-encoded; others go in unchanged. For
                                // example, {"Ref":"A B","Qty":2} is sent as Ref "A+B" and Qty 2.0.
                                object = URLEncoder.encode(object.toString(), "UTF-8");
                            }
                            body.getJSONObject("DynamicParameters").put(key, object);
                        } catch (JSONException e) {
                            // A failure on one key skips only that key; the loop goes on with the
                            // rest.
                            e.printStackTrace();
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        BillPaymentRequest request = new BillPaymentRequest(threadPool);
        // The body is set with setBodyJson, so the params map is not attached to the request
        // itself.
        request.setBodyJson(body);
        request.setListener(this);
        request.execute();
    }

    public void fetchDevices(String sessionToken) {

        RequestParams params = new RequestParams();
        // Sends only the session token.
        params.put("SessionToken", sessionToken);
        DeviceListRequest request = new DeviceListRequest(threadPool);
        request.setParams(params);
        request.setListener(this);
        request.execute();

    }

    public void fetchBalanceFee(String sessionToken) {
        RequestParams params = new RequestParams();
        params.put("SessionToken", sessionToken);
        // Same selected-wallet-or-"1" fallback as the fee quotes.
        if (AppPrefs.getSelectedWallet() != null && AppPrefs.getSelectedWallet().getId() != null)
            params.put("WalletID", AppPrefs.getSelectedWallet().getId());
        else
            params.put("WalletID", "1");
        WalletFeeBalanceRequest request = new WalletFeeBalanceRequest(threadPool);
        request.setParams(params);
        request.setListener(this);
        request.execute();

    }

    public void fetchPendingCashouts(String sessionToken) {
        RequestParams params = new RequestParams();
        // Sends only the session token.
        params.put("SessionToken", sessionToken);
        PendingCashoutTransactionsRequest request = new PendingCashoutTransactionsRequest(threadPool);
        request.setParams(params);
        request.setListener(this);
        request.execute();


    }

    public void approveTransaction(String sessionToken, String transactionId, boolean confirmed, Float fee, String pinCode) {

        RequestParams params = new RequestParams();
        params.put("SessionToken", sessionToken);
        params.put("TxnId", transactionId);

        // Approval sends Action "0" and rejection sends "1"; the same mapping is used in
        // confirmMerchantPayment.
        if (confirmed)
            params.put("Action", "0");
        else
            params.put("Action", "1");

        params.put("Fee", fee);
        params.put("PINCode", pinCode);

        ApproveRejectTransactionRequest request = new ApproveRejectTransactionRequest(threadPool);
        request.setParams(params);
        request.setListener(this);
        request.execute();

    }

    public void fetchPendingTransactions(String sessionToken) {
        RequestParams params = new RequestParams();
        params.put("SessionToken", sessionToken);
        // Sends only the session token.
        PendingCashinTransactionsRequest request = new PendingCashinTransactionsRequest(threadPool);
        request.setParams(params);
        request.setListener(this);
        request.execute();

    }

    public void requestConfirmationsList(String sessionToken) {
        RequestParams params = new RequestParams();
        params.put("SessionToken", sessionToken);
        // Sends only the session token.
        PendingTransactionsRequest request = new PendingTransactionsRequest(threadPool);
        request.setParams(params);
        request.setListener(this);
        request.execute();
    }

    public void queryCompanyReference(String sessionToken, String walletId, String companyId, String refrenceNumber, String idType) {

        RequestParams params = new RequestParams();
        params.put("SessionToken", sessionToken);
        // WalletID is put unconditionally here, unlike the methods that skip a null wallet id.
        params.put("WalletID", walletId);
        params.put("CompanyID", companyId);
        params.put("ReferenceNumber", refrenceNumber);
        // IdType is only sent when non-empty.
        if (idType != null && idType.length() > 0) {
            params.put("IdType", idType);
        }
        ViewBillsRequest request = new ViewBillsRequest(threadPool);
        request.setParams(params);
        request.setListener(this);
        request.execute();
    }


    public void fetchRemittancePartners(String SessionToken) {

        RequestParams params = new RequestParams();
        // Sends only the session token.
        params.put("SessionToken", SessionToken);
        RemittancePartnersRequest request = new RemittancePartnersRequest(threadPool);
        request.setParams(params);
        request.setListener(this);
        request.execute();
    }


    public void fetchPickupDetails(String sessionToken, String remittId, String Kyc) {

        RequestParams params = new RequestParams();
        params.put("SessionToken", sessionToken);
        params.put("Reference", remittId);
        // Kyc is sent only when non-null and non-empty.
        if (Kyc != null && Kyc.length() > 0) {
            params.put("Kyc", Kyc);
        }
        CustomerPickupDetailsRequest request = new CustomerPickupDetailsRequest(threadPool);
        request.setParams(params);
        request.setListener(this);
        request.execute();


    }

    public void enquireRemittance(String sessionToken, String pinCode, String remittPartner, String remittId) {

        RequestParams params = new RequestParams();
        params.put("SessionToken", sessionToken);
        // Uses the PinCode spelling of the key, like postInterestPayment.
        params.put("PinCode", pinCode);
        params.put("RemittancePartnerId", remittPartner);
        params.put("RemittIDNumber", remittId);
        RemittanceEnquireRequest request = new RemittanceEnquireRequest(threadPool);
        request.setParams(params);
        request.setListener(this);
        request.execute();


    }

    public void confirmCustomerPickup(String sessionToken, String referenceNo) {


        RequestParams params = new RequestParams();
        params.put("SessionToken", sessionToken);
        // The reference number is sent under Reference, the same key fetchPickupDetails uses.
        params.put("Reference", referenceNo);
        CustomerPickupConfirmationRequest request = new CustomerPickupConfirmationRequest(threadPool);
        request.setParams(params);
        request.setListener(this);
        request.execute();
    }

    public void fetchMerchantPayments(
            String sessionToken) {

        RequestParams params = new RequestParams();

        // Sends only the session token.
        params.put("SessionToken", sessionToken);
        MerchantPaymentsRequest request = new MerchantPaymentsRequest(threadPool);
        request.setParams(params);
        request.setListener(this);
        request.execute();

    }

    public void sendRemittance(
            String sessionToken,
            String receiverName,
            String receiverId,
            String receiverCountry,
            String amount) {

        RequestParams params = new RequestParams();

        // Amount is a String here and is passed through unchanged.
        params.put("SessionToken", sessionToken);
        params.put("ReceiverName", receiverName);
        params.put("ReceiverID", receiverId);
        params.put("ReceiverCountry", receiverCountry);
        params.put("Amount", amount);

        SendInternationalRemittanceRequest request = new SendInternationalRemittanceRequest(threadPool);
        request.setParams(params);
        request.setListener(this);
        request.execute();
    }

    public void confirmCustomerPickupV2(
            String sessionToken,
            String remittanceNumber) {

        RequestParams params = new RequestParams();
        params.put("SessionToken", sessionToken);
        // Same fields as confirmCustomerPickup, but on the V2 request type.
        params.put("Reference", remittanceNumber);

        CustomerPickupConfirmationV2Request request = new CustomerPickupConfirmationV2Request(threadPool);
        request.setParams(params);
        request.setListener(this);
        request.execute();

    }

    public void confirmMerchantPayment(
            String sessionToken,
            String remittanceNumber,
            boolean confirmed) {

        RequestParams params = new RequestParams();
        params.put("SessionToken", sessionToken);
        params.put("TxnId", remittanceNumber);

        // Same Action mapping as approveTransaction: "0" confirms and "1" rejects.
        if (confirmed)
            params.put("Action", "0");
        else
            params.put("Action", "1");

        MerchantPaymentConfirmationRequest request = new MerchantPaymentConfirmationRequest(threadPool);
        request.setParams(params);
        request.setListener(this);
        request.execute();
    }

    public void createMerchantPayment(String sessionToken, String msisdn, Float amount, String description, String picture) {

        RequestParams params = new RequestParams();
        params.put("SessionToken", sessionToken);
        params.put("MSISDN", msisdn);
        params.put("Amount", amount);
        params.put("Description", description);
        // The picture string is sent as given; any encoding it needs must be done by the caller.
        params.put("ProductPicture", picture);

        CreateMerchantPaymentRequest request = new CreateMerchantPaymentRequest(threadPool);
        request.setParams(params);
        request.setListener(this);
        request.execute();

    }

    public void fetchLocalizedText(String sessionToken, String languageKey) {

        RequestParams params = new RequestParams();
        params.put("SessionToken", sessionToken);
        // Sends the session token and the requested language key.
        params.put("LanguageKey", languageKey);
        LanguageChangeRequest request = new LanguageChangeRequest(threadPool);
        request.setParams(params);
        request.setListener(this);
        request.execute();

    }

    public void findNearest(String sessionToken, GetMarksParam markParams) {

        RequestParams params = new RequestParams();
        params.put("SessionToken", sessionToken);
        Gson gson = new Gson();

        // The search point is the middle of the SW/NE box, and each coordinate is averaged
        // separately and then serialized by Gson. For example, latitudes 10 and 12 give "11.0".
        String Latitude = gson.toJson((markParams.getSW().getLat() + markParams.getNE().getLat()) / 2.0);
        String Longitude = gson.toJson((markParams.getSW().getLng() + markParams.getNE().getLng()) / 2.0);
        params.put("Latitude", Latitude);
        params.put("Longitude", Longitude);

        MapsFindNearestRequest request = new MapsFindNearestRequest(threadPool);
        request.setParams(params);
        request.setListener(this);
        request.execute();
    }

    public void fetchMerchant(String sessionToken, int id) {
        RequestParams params = new RequestParams();
        params.put("SessionToken", sessionToken);
        // The id goes under a lower-case "id" key.
        params.put("id", id);
        MapsGetMerchantRequest request = new MapsGetMerchantRequest(threadPool);
        request.setParams(params);
        request.setListener(this);
        request.execute();
    }

    public void fetchAgent(String sessionToken, int id) {

        RequestParams params = new RequestParams();
        params.put("SessionToken", sessionToken);
        // Uses the same lower-case "id" key as fetchMerchant.
        params.put("id", id);
        GetAgentRequest request = new GetAgentRequest(threadPool);
        request.setParams(params);
        request.setListener(this);
        request.execute();
    }

    public void fetchMarks(String sessionToken, GetMarksParam markParams, int pageNo) {

        RequestParams params = new RequestParams();
        params.put("SessionToken", sessionToken);
        Gson gson = new Gson();
        // Each corner is sent as a JSON string of the whole point object, not as separate latitude
        // and longitude parameters.
        String Sw = gson.toJson(markParams.getSW());
        String Ne = gson.toJson(markParams.getNE());
        params.put("SW", Sw);
        params.put("NE", Ne);
        params.put("MinScreenSide", markParams.getMinScreenSide());
        params.put("Type", markParams.getType());
        // Paging uses the PageNumber key, as in fetchActivityLog and fetchPendingVouchers.
        params.put("PageNumber", pageNo);
        MapPinsRequest request = new MapPinsRequest(threadPool);
        request.setParams(params);
        request.setListener(this);
        request.execute();

    }

    public void fetchCommissionStatement(String sessionToken, int month, int pageNo) {

        RequestParams params = new RequestParams();
        params.put("SessionToken", sessionToken);
        // month is sent under a lower-case key next to PageNumber.
        params.put("month", month);
        params.put("PageNumber", pageNo);
        CommissionStatementRequest request = new CommissionStatementRequest(threadPool);
        request.setParams(params);
        request.setListener(this);
        request.execute();

    }

    public void fetchPendingTransactionsCount(String sessionToken) {

        RequestParams params = new RequestParams();
        // Sends only the session token.
        params.put("SessionToken", sessionToken);
        PendingTransactionsCountRequest request = new PendingTransactionsCountRequest(threadPool);
        request.setParams(params);
        request.setListener(this);
        request.execute();
    }

    public void fetchPendingVouchers(String sessionToken, int pageNo) {

        RequestParams params = new RequestParams();
        params.put("SessionToken", sessionToken);
        // PageNumber is passed through as given.
        params.put("PageNumber", pageNo);
        PendingVouchersRequest request = new PendingVouchersRequest(threadPool);
        request.setParams(params);
        request.setListener(this);
        request.execute();
    }

    public void resendOrCancelVoucher(String sessionToken, String voucherid, String pinCode, int action) {

        RequestParams params = new RequestParams();
        params.put("SessionToken", sessionToken);
        params.put("VoucherID", voucherid);
        params.put("PINCode", pinCode);
        // The int action is forwarded unchanged; the method does not decide which value means
        // resend and which means cancel.
        params.put("Action", action);
        ResendOrCancelVoucherRequest request = new ResendOrCancelVoucherRequest(threadPool);
        request.setParams(params);
        request.setListener(this);
        request.execute();

    }

    public void fetchVoucherCashoutFeeQuote(HashMap mPostData) {
        RequestParams params = new RequestParams();
        // Every entry of the caller's map is copied as is, so the caller chooses all keys and
        // values, including the session token.
        params.putAll(mPostData);
        WvCashoutFeeQuoteRequest request = new WvCashoutFeeQuoteRequest(threadPool);
        request.setParams(params);
        request.setListener(this);
        request.execute();
    }

    public void fetchVoucherCashoutFee(HashMap mPostData) {
        RequestParams params = new RequestParams();
        // Same copying as the quote variant, but on the fee request type.
        params.putAll(mPostData);
        WvCashoutFeeRequest request = new WvCashoutFeeRequest(threadPool);
        request.setParams(params);
        request.setListener(this);
        request.execute();

    }

    public void fetchVoucherDepositFee(String sessionToken, String targetMSISDN, String walletId, String voucherCode, Float amount) {

        RequestParams params = new RequestParams();
        params.put("SessionToken", sessionToken);
        // The target number goes under MSISDN rather than TargetMSISDN.
        params.put("MSISDN", targetMSISDN);
        params.put("Amount", amount);
        if (walletId != null) params.put("WalletID", walletId);
        params.put("VoucherCode", voucherCode);
        WithdrawVoucherFeeDepositRequest request = new WithdrawVoucherFeeDepositRequest(threadPool);
        request.setParams(params);
        request.setListener(this);
        request.execute();

    }

    public void redeemVoucherAmount(String sessionToken, String walletId, String voucherCode, Float amount, Float fee) {

        RequestParams params = new RequestParams();
        params.put("SessionToken", sessionToken);
        // WalletID is left out when null; Fee is always sent.
        if (walletId != null) params.put("WalletID", walletId);
        params.put("VoucherCode", voucherCode);
        params.put("Amount", amount);
        params.put("Fee", fee);
        WithdrawVoucherCashoutRequest request = new WithdrawVoucherCashoutRequest(threadPool);
        request.setParams(params);
        request.setListener(this);
        request.execute();

    }

    public void transferVoucher(String sessionToken, String targetMSISDN, String recieverWallet, String voucherCode, Float amount, String fee) {

        RequestParams params = new RequestParams();
        params.put("SessionToken", sessionToken);
        params.put("TargetMSISDN", targetMSISDN);
        // The keys voucherCode and recieverWallet are lower-case and spelled as written here,
        // unlike the VoucherCode key used elsewhere, and no Fee key is added.
        params.put("voucherCode", voucherCode);
        params.put("Amount", amount);
        params.put("recieverWallet", recieverWallet);
        WithdrawVoucherCashoutPathRequest request = new WithdrawVoucherCashoutPathRequest(threadPool);
        request.setParams(params);
        request.setListener(this);
        request.execute();
    }

    public void fetchAgentCashoutFee(String sessionToken, String agentMSISDN, Float moneyAmount) {

        RequestParams params = new RequestParams();
        params.put("SessionToken", sessionToken);
        // The agent number goes under AgentMSISDN.
        params.put("AgentMSISDN", agentMSISDN);
        params.put("Amount", moneyAmount);
        CashoutFeeRequest2 request = new CashoutFeeRequest2(threadPool);
        request.setParams(params);
        request.setListener(this);
        request.execute();
    }

    public void checkVoucher(String sessionToken, String voucherCode) {

        RequestParams params = new RequestParams();
        params.put("SessionToken", sessionToken);
        // Sends the session token and the voucher code only.
        params.put("VoucherCode", voucherCode);
        VoucherTransferNumberRequest request = new VoucherTransferNumberRequest(threadPool);
        request.setParams(params);
        request.setListener(this);
        request.execute();
    }

    public void confirmAgentCashout(String sessionToken, String walletId, String agentMSISDN, String description, Float amount, Float fee) {

        RequestParams params = new RequestParams();
        params.put("SessionToken", sessionToken);
        // WalletID is skipped when null; the other fields are always put.
        if (walletId != null) params.put("WalletID", walletId);
        params.put("AgentMSISDN", agentMSISDN);
        params.put("Amount", amount);
        params.put("TransactionDescription", description);
        params.put("Fee", fee);
        AgentCashoutConfirmationRequest request = new AgentCashoutConfirmationRequest(threadPool);
        request.setParams(params);
        request.setListener(this);
        request.execute();
    }

    public void redeemWalletVoucher(String sessionToken, String walletId, String voucherCode) {

        RequestParams params = new RequestParams();
        params.put("SessionToken", sessionToken);
        // WalletID is put unconditionally here.
        params.put("WalletID", walletId);
        params.put("VoucherCode", voucherCode);
        VoucherTransferConfirmationRequest request = new VoucherTransferConfirmationRequest(threadPool);
        request.setParams(params);
        request.setListener(this);
        request.execute();
    }

    public void confirmSendMoneyVoucher(String sessionToken, String walletId, String MSISDN, String description, Float amount, Float fee) {

        RequestParams params = new RequestParams();
        params.put("SessionToken", sessionToken);
        // WalletID is put unconditionally, and the recipient goes under MSISDN.
        params.put("WalletID", walletId);
        params.put("MSISDN", MSISDN);
        params.put("TransactionDescription", description);
        params.put("Amount", amount);
        params.put("Fee", fee);
        SendMoneyVoucherConfirmRequest request = new SendMoneyVoucherConfirmRequest(threadPool);
        request.setParams(params);
        request.setListener(this);
        request.execute();
    }

    public void fetchGenerateVoucherFee(String sessionToken, String agentMSISDN, Float moneyAmount) {

        RequestParams params = new RequestParams();
        params.put("SessionToken", sessionToken);
        // Same fields as fetchAgentCashoutFee, but on the voucher generation fee request.
        params.put("AgentMSISDN", agentMSISDN);
        params.put("Amount", moneyAmount);
        GenerateVoucherFeeRequest request = new GenerateVoucherFeeRequest(threadPool);
        request.setParams(params);
        request.setListener(this);
        request.execute();


    }

        public void registerCustomer(
                String sessionToken,
                String firstName,
                String lastName,
                String mobileNumber,
                String crfIdType,
                String idNumber,
                String dateOfBirth,
                String nationality,
                String address,
                String idName) {

            RequestParams params = new RequestParams();
            params.put("SessionToken", sessionToken);
            params.put("FirstName", firstName);
            params.put("LastName", lastName);
            params.put("Nationality", nationality);
            // The address key is spelled ResidencialAddress, and that exact spelling is sent.
            params.put("ResidencialAddress", address);
            params.put("MSISDN", mobileNumber);
            params.put("IdType", crfIdType);
            params.put("IdNumber", idNumber);
            params.put("DateOfBirth", dateOfBirth);
            // The idName argument is sent under CRFNumber, while crfIdType goes under IdType.
            params.put("CRFNumber", idName);
            RegisterNewUsersRequest request = new RegisterNewUsersRequest(threadPool);
            request.setParams(params);
            request.setListener(this);
            request.execute();
    }

    public void fetchSubscriberInfo(String sessionToken, String mobileNumber) {

        RequestParams params = new RequestParams();
        params.put("SessionToken", sessionToken);
        // The number to look up goes under SubscriberMSISDN.
        params.put("SubscriberMSISDN", mobileNumber);
        AgentActivationSummaryRequest request = new AgentActivationSummaryRequest(threadPool);
        request.setParams(params);
        request.setListener(this);
        request.execute();

    }

    public void confirmActivation(String sessionToken, String mobileNumber) {

        RequestParams params = new RequestParams();
        params.put("SessionToken", sessionToken);
        // The number to activate goes under MSISDN.
        params.put("MSISDN", mobileNumber);
        ActivateNewUsersConfirmRequest request = new ActivateNewUsersConfirmRequest(threadPool);
        request.setParams(params);
        request.setListener(this);
        request.execute();
    }

    public void requestStatement(int monthsFromNow, String emailAddress, String fileType, String sessionToken, Float fees, String pinCode) {

        RequestParams params = new RequestParams();
        params.put("SessionToken", sessionToken);
        params.put("PINCode", pinCode);
        params.put("MonthsFromNow", monthsFromNow);
        params.put("Email", emailAddress);
        params.put("FileType", fileType);
        params.put("Fee", fees);
        // The statement request uses EmptyRequest, so its reply is built into whatever response
        // class that type supplies.
        EmptyRequest request = new EmptyRequest(threadPool);
        request.setParams(params);
        request.setListener(this);
        request.execute();
    }

    public void fetchStatementFee(int monthsFromNow, String sessionToken) {

        RequestParams params = new RequestParams();
        params.put("SessionToken", sessionToken);
        // Sends the same MonthsFromNow as requestStatement so the fee matches the requested
        // statement.
        params.put("MonthsFromNow", monthsFromNow);
        FeeRequest request = new FeeRequest(threadPool);
        request.setParams(params);
        request.setListener(this);
        request.execute();
    }

    public void fetchSubscriptions(String sessionToken) {

        RequestParams params = new RequestParams();
        // Sends only the session token.
        params.put("SessionToken", sessionToken);
        GetSubscriptionsRequest request = new GetSubscriptionsRequest(threadPool);
        request.setParams(params);
        request.setListener(this);
        request.execute();
    }


    public void subscribePackage(String sessionToken, String wallet, String subsCode, String pinCode, Float fee) {

        RequestParams params = new RequestParams();
        params.put("SessionToken", sessionToken);
        params.put("Wallet", wallet);
        params.put("SubscriptionCode", subsCode);
        // Uses the PinCode spelling, and the wallet is sent under Wallet rather than WalletID.
        params.put("PinCode", pinCode);
        params.put("Fee", fee);
        CreateSubscriptionRequest request = new CreateSubscriptionRequest(threadPool);
        request.setParams(params);
        request.setListener(this);
        request.execute();

    }

    public void fetchSubscriptionFee(String sessionToken, String wallet, Double amount) {

        RequestParams params = new RequestParams();
        params.put("SessionToken", sessionToken);
        params.put("Wallet", wallet);
        // Amount is a Double here, unlike the Float amounts elsewhere.
        params.put("Amount", amount);
        SubscriptionFeeRequest request = new SubscriptionFeeRequest(threadPool);
        request.setParams(params);
        request.setListener(this);
        request.execute();


    }

    public void fetchSelfRegistrationFields() {

        // Takes no parameters, so it can run without a session.
        SelfRegistrationFieldsRequest request = new SelfRegistrationFieldsRequest(threadPool);
        request.setListener(this);
        request.execute();
    }

    public void submitSelfRegistration(
            ArrayList<SelfRegistrationField> mFields,
            String guid) {

        RequestParams params = new RequestParams();

        // GUID is sent only when it is longer than one character, so a null, empty or
        // single-character GUID is left out.
        if (guid != null && guid.length() > 1) {
            params.put("GUID", guid);
        }
        // Fields with options send the value of the option whose default description equals the
        // field's text. For example, a field showing "Male" with an option named "Male" valued "M"
        // sends "M" under the field id. If no option matches, nothing is sent for that field.
        // Fields without options send their raw value.
        for (int i = 0; i < mFields.size(); i++) {
            if (mFields.get(i).getOptions() != null) {
                for (int j = 0; j < mFields.get(i).getOptions().length; j++) {
                    String name = mFields.get(i).getOptions()[j].getName().getDefaultDescription();
                    String value = mFields.get(i).getFieldValue();
                    Logger.debug("requestSelfRegistrationCancelRegister " + j + ": " + name + " " + value);
                    if (name.equals(value)) {
                        params.put(mFields.get(i).getId(), mFields.get(i).getOptions()[j].getValue());
                        break;
                    }
                }
            } else {
                params.put(mFields.get(i).getId(), mFields.get(i).getFieldValue());
            }


        }
        SelfRegistrationRegisterRequest request = new SelfRegistrationRegisterRequest(threadPool);
        request.setParams(params);
        request.setListener(this);
        request.execute();
    }

    /**
     * Same field mapping as submitSelfRegistration, sent on the agent request type together with
     * the session token.
     */
    public void submitSelfRegistrationWithToken(ArrayList<SelfRegistrationField> mFields, String guid, String sessionToken) {


        RequestParams params = new RequestParams();

        if (guid != null && guid.length() > 1) {
            params.put("GUID", guid);
        }

        // The session token is added only when it is longer than one character, the same length
        // rule used for the GUID.
        if (sessionToken != null && sessionToken.length() > 1) {
            params.put("SessionToken", sessionToken);
        }

        for (int i = 0; i < mFields.size(); i++) {
            if (mFields.get(i).getOptions() != null) {
                for (int j = 0; j < mFields.get(i).getOptions().length; j++) {
                    String name = mFields.get(i).getOptions()[j].getName().getDefaultDescription();
                    String value = mFields.get(i).getFieldValue();
                    Logger.debug("requestSelfRegistrationCancelRegister " + j + ": " + name + " " + value);
                    if (name.equals(value)) {
                        params.put(mFields.get(i).getId(), mFields.get(i).getOptions()[j].getValue());
                        break;
                    }
                }
            } else {
                params.put(mFields.get(i).getId(), mFields.get(i).getFieldValue());
            }
        }
        AgentSelfRegistrationRequest request = new AgentSelfRegistrationRequest(threadPool);
        request.setParams(params);
        request.setListener(this);
        request.execute();
    }

    public void cancelSelfRegistrationWithToken(ArrayList<SelfRegistrationField> mFields, String guid, String sessionToken) {


        RequestParams params = new RequestParams();

        if (guid != null && guid.length() > 1) {
            params.put("GUID", guid);
        }

        // Here the session token needs only to be non-empty, unlike the longer-than-one rule in
        // submitSelfRegistrationWithToken.
        if (sessionToken != null && sessionToken.length() > 0) {
            params.put("SessionToken", sessionToken);
        }

        for (int i = 0; i < mFields.size(); i++) {
            if (mFields.get(i).getOptions() != null) {
                for (int j = 0; j < mFields.get(i).getOptions().length; j++) {
                    String name = mFields.get(i).getOptions()[j].getName().getDefaultDescription();
                    String value = mFields.get(i).getFieldValue();
                    Logger.debug("requestSelfRegistrationCancelRegister " + j + ": " + name + " " + value);
                    if (name.equals(value)) {
                        params.put(mFields.get(i).getId(), mFields.get(i).getOptions()[j].getValue());
                        break;
                    }
                }
            } else {
                params.put(mFields.get(i).getId(), mFields.get(i).getFieldValue());
            }
        }
        // Uses the same cancel request type as cancelSelfRegistration.
        SelfRegistrationCancelRequest request = new SelfRegistrationCancelRequest(threadPool);
        request.setParams(params);
        request.setListener(this);
        request.execute();
    }

    public void cancelSelfRegistration(ArrayList<SelfRegistrationField> mFields, String GUID) {

        RequestParams params = new RequestParams();

        // Same GUID rule as the other self-registration methods: it must be longer than one
        // character.
        if (GUID != null && GUID.length() > 1) {
            params.put("GUID", GUID);
        }

        for (int i = 0; i < mFields.size(); i++) {
            if (mFields.get(i).getOptions() != null) {
                for (int j = 0; j < mFields.get(i).getOptions().length; j++) {
                    String name = mFields.get(i).getOptions()[j].getName().getDefaultDescription();
                    String value = mFields.get(i).getFieldValue();
                    Logger.debug("requestSelfRegistrationCancelRegister " + j + ": " + name + " " + value);
                    if (name.equals(value)) {
                        params.put(mFields.get(i).getId(), mFields.get(i).getOptions()[j].getValue());
                        break;
                    }
                }
            } else {
                params.put(mFields.get(i).getId(), mFields.get(i).getFieldValue());
            }
        }

        SelfRegistrationCancelRequest request = new SelfRegistrationCancelRequest(threadPool);
        request.setParams(params);
        request.setListener(this);
        request.execute();
    }

    public void requestHeaderEnrichment(String hecode, String msisdn) {

        RequestParams params = new RequestParams();
        // Only the code is sent as a parameter.
        params.put("Code", hecode);
        CustomUrlRequest request = new CustomUrlRequest(threadPool);
        // The target URL comes from the default Parameters instead of the request type's own
        // address.
        request.setUrl(Parameters.getDefault().getHeaderEnrichmentURL());
        request.setParams(params);
        request.setListener(this);
        request.execute();

    }

    public void fetchCashoutFields() {
        // Takes no parameters.
        CashoutFieldsRequest request = new CashoutFieldsRequest(threadPool);
        request.setListener(this);
        request.execute();
    }

    public void getBannersOnHeader(String sessionToken, String screenId) {
        RequestParams params = new RequestParams();
        params.put("SessionToken", sessionToken);
        BannerRequest request = new BannerRequest(threadPool);
        // The screen id becomes the last segment of the banners path.
        request.setBannerId(screenId);
        request.setParams(params);
        request.setListener(this);
        request.execute();
    }

    public void getPopUpBannerFromView(String sessionToken, String screenName) {
        RequestParams params = new RequestParams();
        params.put("SessionToken", sessionToken);
        PopupRequest request = new PopupRequest(threadPool);
        // The screen name becomes the last segment of the popups path.
        request.setPopupName(screenName);
        request.setParams(params);
        request.setListener(this);
        request.execute();
    }

    public void registerHeaderEnrichmentToken(String hecode) {

        RequestParams params = new RequestParams();
        params.put("Code", hecode);
        RegisterTokenRequest request = new RegisterTokenRequest(threadPool);
        // test builds send a header enrichment MSISDN directly
        if (MfsApp.getInstance().getPackageName().contains("staging") || MfsApp.getInstance().getPackageName().contains("dev")) {
            // contains is a substring test, so any package name with "staging" or "dev" anywhere
            // in it matches. The header name comes from the default Parameters, and the stored
            // MSISDN falls back to the literal default passed here.
            request.addHeader2(Parameters.getDefault().getHeaderEnrichementName(), AppPrefs.getHeMsisdn("0700000000"));
        }

        request.setParams(params);
        request.setListener(this);
        request.execute();
    }

    public void fetchRole(String MSISDN) {

        // Sends only the MSISDN, with no session token.
        GetRoleRequest request = new GetRoleRequest(threadPool);
        RequestParams rParams = new RequestParams();
        rParams.put("MSISDN", MSISDN);
        request.setParams(rParams);
        request.setListener(this);
        request.execute();
    }

    public void deposit(
            String sessionToken,
            String nickName,
            String amount,
            String comments,
            String pinCode) {

        DepositRequest request = new DepositRequest(threadPool);
        RequestParams params = new RequestParams();
        // The keys amount, comments and nickName are lower-case, while PINCode and SessionToken
        // keep their usual casing.
        params.put("amount", amount);
        params.put("comments", comments);
        params.put("PINCode", pinCode);
        params.put("SessionToken", sessionToken);
        params.put("nickName", nickName);
        request.setParams(params);
        request.setListener(this);
        request.execute();

    }


    /**
     * Only sets paused; results stay blocked until setPaused(false) is called, and requests
     * already running are not cancelled.
     */
    public void disableCallbacks() {
        paused = true;
    }

    /**
     * Pausing only hides results from the listener. Requests still run, and onComplete still
     * stores a context on its request while paused.
     */
    public void setPaused(boolean shouldPause) {
        this.paused = shouldPause;
    }


    /**
     * Interface that will notify observers callbacks from the async task
     */
    public interface ResponseListener {
        /**
         * Callback for when the data is finally ready
         */
        void onResponseReceived(ApiRequestManager manager,
                                RequestContext result);

        /**
         * Callback for if things went terribly wrong somewhere
         */
        void onRequestError(ApiRequestManager manager,
                            BaseRequest request);
    }
}
