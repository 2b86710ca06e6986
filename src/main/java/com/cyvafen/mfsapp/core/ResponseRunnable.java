/*
 * Runs on the UI thread and routes one server response to its owning fragment by status code.
 * ResultAwareFragment.onResponseReceived posts it with runOnUiThread, so every handler it reaches
 * can show dialogs directly. Status 0 goes to the fragment's abstract handleResponse. Some codes
 * go to dedicated handlers for credentials, SIM, PIN change, barring, session expiry,
 * deregistration, error data and server messages. Most other listed codes become a titled alert
 * through showErrorDialog, and any code not listed falls through to handleDefaultError.
 */
package com.cyvafen.mfsapp.core;

import com.cyvafen.mfsapp.R;
import com.cyvafen.mfsapp.api.ApiRequestManager;
import com.cyvafen.mfsapp.api.RequestContext;
import com.cyvafen.mfsapp.model.Parameters;
import com.cyvafen.mfsapp.utils.Logger;

import org.json.JSONException;
import org.json.JSONObject;

class ResponseRunnable implements Runnable {
    /**
     * Package-private so that RetryClickListener can reach the fragment through this runnable and
     * dismiss its alert.
     */
    final ResultAwareFragment owner;
    /**
     * Typed as RequestContext; only its status code and, for code 12, its getUrl() text are read
     * here.
     */
    final RequestContext response;
    final ApiRequestManager request;

    ResponseRunnable(ResultAwareFragment owner, RequestContext response, ApiRequestManager request) {
        this.owner = owner;
        this.response = response;
        this.request = request;
    }

    @Override
    public void run() {
        // Progress is hidden for every non-zero status, but on success only when the fragment's
        // showProgress flag is set. For example, after logoutAndShowLogin sets the flag to false,
        // a status 0 response leaves the spinner showing.
        if (owner.showProgress || response.getStatusCode() != 0) {
            owner.hideProgress();
        }
        Logger.debug("ResultCode " + response.getStatusCode());
        // The status code is read again for the switch. The cases are not in numeric order, and
        // codes 18 and 22 map to the same insufficient-balance message.
        switch (response.getStatusCode()) {

            // Success: the subclass decides what to do with the payload.
            case 0:
                owner.handleResponse(request, response);
                break;

            // Invalid login, tanto flexi como basic.
            case 1:
                // The handler formats the customer representative phone number into the
                // invalid-credentials message.
                owner.handleInvalidCredentials(request, response);
                break;

            case 40:
                owner.handleInvalidSim(request, response);
                break;

            // Opens the change-PIN dialog instead of an alert; its cancel listener finishes the
            // activity.
            case 9:
                owner.showChangePinDialog(request, response);
                break;

            // Exceded the max number of balance register options for the day.
            case 15:
                // showErrorDialog uses only the two resource ids; its button just dismisses the
                // alert.
                owner.showErrorDialog(request, response, R.string.dear_customer,
                        R.string.error_exceded_day_transaction_message);
                break;

            // Exceded the max number of balance register options for the week.
            case 16:
                owner.showErrorDialog(request, response, R.string.dear_customer,
                        R.string.error_exceded_week_transaction_message);
                break;

            // Exceded the max number of balance register options for the month.
            case 17:
                owner.showErrorDialog(request, response, R.string.dear_customer,
                        R.string.error_exceded_month_transaction_message);
                break;

            // Basic, insufficient balance.
            case 18:
                owner.showErrorDialog(request, response, R.string.dear_customer,
                        R.string.error_insufficient_balance_message);
                break;

            // The amount to send is higher than the maximum for the transaction type.
            case 20:
                owner.showErrorDialog(request, response, R.string.dear_customer,
                        R.string.error_exceded_amount_transaction_message);
                break;

            // The amount to send is lower thatn the minimum amount
            case 21:
                owner.showErrorDialog(request, response, R.string.dear_customer,
                        R.string.error_minimum_transaction_message);
                break;

            // Basic or Flexi, no funds to send.
            case 22:
                owner.showErrorDialog(request, response, R.string.dear_customer,
                        R.string.error_insufficient_balance_message);
                break;


            // User barred.
            case 8:
                owner.handleUserBarred(request, response);
                break;

            // Invalid wallet for current transaction
            case 3:
                owner.showErrorDialog(request, response, R.string.dear_customer,
                        R.string.error_invalid_wallet_for_transaction);
                break;

            // Invalid target msisdn
            case 4:
                // The only listed case here with its own title instead of dear_customer, along
                // with 28 and 11.
                owner.showErrorDialog(request, response, R.string.error_invalid_target_MSISDN_title,
                        R.string.error_invalid_target_MSISDN_message);
                break;

            case 48:
                owner.showErrorDialog(request, response, R.string.dear_customer,
                        R.string.registered_selfregistration_msisdn_error_messages);
                break;

            case 42:
                owner.showErrorDialog(request, response, R.string.dear_customer,
                        R.string.registered_target_msisdn_error_messages);
                break;

            case 13:
                owner.showErrorDialog(request, response, R.string.dear_customer,
                        R.string.error_last_warning);
                break;

            case 28:
                owner.showErrorDialog(request, response, R.string.error_company_suspended_title,
                        R.string.error_company_suspended_message);
                break;

            // Handled in this class, not by the fragment, because it needs this runnable for the
            // RetryClickListener.
            case 12:
                // Shows the last warning when the JSON response carries an ErrorData node.
                handleServerErrorWithWarning(request, response);
                break;

            case 93:
                owner.showErrorDialog(request, response, R.string.dear_customer,
                        R.string.error_pincode_invalid);
                break;

            case 11:
                owner.showErrorDialog(request, response, R.string.error_fee_not_available_title,
                        R.string.error_fee_not_available_message);
                break;

            case 41:
                owner.showErrorDialog(request, response, R.string.dear_customer,
                        R.string.error_device_limit_reached);
                break;

            case 27:
                owner.showErrorDialog(request, response, R.string.dear_customer,
                        R.string.error_subscriber_not_found);
                break;

            case 29:
                owner.showErrorDialog(request, response, R.string.dear_customer,
                        R.string.error_pin_alphanumeric_message);
                break;

            case 26:
                owner.showErrorDialog(request, response, R.string.dear_customer,
                        R.string.we_could_not_validate_this_user);
                break;
            case 33:
                owner.showErrorDialog(request, response, R.string.dear_customer,
                        R.string.error_invalid_reference_number);
                break;
            case 34:
                owner.showErrorDialog(request, response, R.string.dear_customer,
                        R.string.error_invalid_bank_not_available);
                break;

            case 30:
                owner.showErrorDialog(request, response, R.string.dear_customer,
                        R.string.changepin_pin_can_be_equal);
                break;

            case 31:
                owner.showErrorDialog(request, response, R.string.dear_customer,
                        R.string.error_maximum_transaction_value_per_day_message);
                break;

			case 35:
                owner.showErrorDialog(request, response, R.string.dear_customer,
                        R.string.error_your_transaction_is_being_processed);
                break;

            case 14:
                // The dismiss listener used for session expiry also resets, unlike the plain
                // dismiss used by showErrorDialog.
                owner.handleSessionExpired(request, response);
                break;

            case 32:
                // The alert's button logs the user out through LogoutClickListener.
                owner.handleDeregistered(request, response);
                break;

            case 7:
                // Shows a localized message taken from the raw JSON's ErrorData array; the button
                // finishes the activity.
                owner.handleErrorData(request, response);
                break;
            case 90:
                // Shows the text in the response's error bundle, or a generic message when that
                // text is blank.
                owner.handleErrorMessage(request, response);
                break;

            // In any other case, we want to inform the user that something is wrong and that he must
            // retry later.
            default:
                owner.handleDefaultError(request, response);
                break;
        }

    }

    /**
     * It handles the return of the server error response, but needs to suplant the content of it with
     * the warning content (ErrorData - Tag).
     *
     * @param request
     * @param response
     */
    private void handleServerErrorWithWarning(ApiRequestManager request, RequestContext response) {
        // The invalid-PIN text is the fallback body, used when the JSON has no usable ErrorData
        // entry.
        String errorBodyString = owner.getString(R.string.error_pincode_invalid);
        try {
            // The JSON is parsed from response.getUrl(). If parsing throws, the catch below only
            // prints the trace and no alert is shown, even though progress was already hidden in
            // run().
            JSONObject jo = new JSONObject(response.getUrl());
            // isNull is true both for a missing key and for an explicit null. So "{}" and
            // "{\"ErrorData\":null}" both keep the invalid-PIN text, while any non-null ErrorData
            // switches to the last-warning text.
            if (!jo.isNull("ErrorData")) {
                errorBodyString = owner.getString(R.string.error_last_warning,
                        Parameters.getDefault().getPhoneCustomerRepresentative());
            }

            owner.showAlert(owner.getString(R.string.dear_customer), errorBodyString,
                    new RetryClickListener(ResponseRunnable.this));

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }



}
