/*
 * Shows the phone and PIN login form, checks it, signs in and stores the session. isActionValid
 * checks terms, phone and PIN. onRequestStart creates a device GUID if none is stored and sends
 * the sign-in. handleResponse saves the session token, MSISDN and role, then finishes the
 * activity. While loginInProgress is set, the overridden hideProgress does nothing, so error paths
 * and non-zero statuses call super.hideProgress directly.
 */
package com.cyvafen.mfsapp.login;

import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.cyvafen.mfsapp.R;
import com.cyvafen.mfsapp.api.ApiRequestManager;
import com.cyvafen.mfsapp.api.AuthenticateResponse;
import com.cyvafen.mfsapp.api.RequestContext;
import com.cyvafen.mfsapp.app.MfsApp;
import com.cyvafen.mfsapp.components.CustomEditText;
import com.cyvafen.mfsapp.components.PinCustomEditText;
import com.cyvafen.mfsapp.components.TermsAndConditionsView;
import com.cyvafen.mfsapp.core.AppPrefs;
import com.cyvafen.mfsapp.core.ResultAwareFragment;
import com.cyvafen.mfsapp.model.Parameters;
import com.cyvafen.mfsapp.utils.GUIDGen;

public class LoginFragment extends ResultAwareFragment {
	private TextView forgotPinView;
	private CustomEditText phoneEdit;
	private PinCustomEditText pinEdit;
	private Button loginButton;
	private TermsAndConditionsView termsView;
    /**
     * Set from sending the sign-in until a success or a handled error; while it is true,
     * hideProgress is ignored.
     */
    private boolean loginInProgress = false;

	@Override
	protected boolean isActionValid() {
        // Every check runs even after one fails, so each invalid field shows its error at once.
        boolean isValid = true;

        // Terms count only while visible; onCreateView hides them once a validated GUID is stored.
        if (termsView.getVisibility() == View.VISIBLE) {
            if (termsView.isAccepted()) {
                termsView.setError(null);
            } else {
                termsView.setError(
                        getString(R.string.terms_and_conditions_error_hint));
                isValid = false;
            }
        }

        if ( ! validateMsisdn(phoneEdit)) {
            isValid = false;
        }

        if ( "".equals( pinEdit.getText().toString() ) ) {
            pinEdit.setErrorConfiguration( R.string.pincode_error_hint,  R.drawable.ico_key_error );
            isValid = false;
        }

        // A PIN of full length must also be all digits; any other PIN sets the hint and opens the
        // invalid-PIN alert.
        if ( pinEdit.hasFullPinLength() ) {
            if ( pinEdit.isNumericDataOnly2() ) {
                // ok
            } else {
                pinEdit.setErrorConfiguration( R.string.pincode_error_hint,  R.drawable.ico_key_error  );
                showAlert( R.string.dear_customer, R.string.error_invalid_pin_message, null );
                isValid = false;
            }
        } else {
            pinEdit.setErrorConfiguration( R.string.pincode_error_hint,  R.drawable.ico_key_error  );
            showAlert( R.string.dear_customer, R.string.error_invalid_pin_message, null );
            isValid = false;
        }

        return isValid;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.msf_login_layout, null);
        this.forgotPinView = (TextView) view.findViewById( R.id.forgot_pincode_view );
        this.phoneEdit = (CustomEditText) view.findViewById( R.id.edit_phone_login );
        this.pinEdit = (PinCustomEditText) view.findViewById(R.id.edit_pincode_login);
        this.termsView = (TermsAndConditionsView) view.findViewById(R.id.login_terms);
        // Terms start unchecked each time the view is built, so they must be ticked again.
        this.termsView.setChecked(false);
        this.phoneEdit.setAutoTrimFeature(true);

        InputFilter[] filterArray = new InputFilter[1];

        // Caps typed PIN input at 4 characters; setFilters replaces any filters the view already
        // had.
        filterArray[0] = new InputFilter.LengthFilter(4);
        pinEdit.getEditText().setFilters(filterArray);

        this.loginButton = (Button)view.findViewById(R.id.button_login);
        bindClickListener(this.loginButton);

        // terms only need to be accepted on a device that has not been validated yet
        if ( AppPrefs.getValidatedGuid( null ) != null ) {
            termsView.setVisibility(View.GONE);
        }

        // The forgot-PIN link opens the security-question flow, or the call-representative alert
        // when that flow is off.
        if (Parameters.getDefault().isShowSecurityQuestion()) {
            this.forgotPinView.setOnClickListener( new ForgotPinClickListener(this) );
        } else {
            this.forgotPinView.setOnClickListener( new CallRepresentativeClickListener(this) );
        }

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated( savedInstanceState );
        String msisdn = AppPrefs.getMsisdn( null );
        if ( msisdn != null ) {
            this.phoneEdit.setText( msisdn );
        }

        // With a prefilled or restored number, focus starts on the PIN field.
        if ( this.phoneEdit.getText().length() > 0 ) {
            this.pinEdit.requestFocus();
        }

        // After a forced PIN change, ShowLoginCheckListener adds a LoginCheckFragment that signs
        // in again silently.
        this.setFinishCallback( new ShowLoginCheckListener(this) );
    }

    @Override
    public void showChangePinDialog(ApiRequestManager requestManager, RequestContext result) {
        // Saves the typed number first because LoginCheckFragment later signs in with the stored
        // MSISDN; the session token is blanked until the new PIN is set.
        AppPrefs.setMsisdn( this.phoneEdit.getText().toString() );
        MfsApp.getInstance().setSessionToken("");
        super.showChangePinDialog(requestManager, result);
    }

    @Override
    public String getHeaderMessage() {
        return "Login_Authorization";
    }

    @Override
	public void onBundleReceived(Bundle bundle) {
		// do nothing
	}


    @Override
    protected void onRequestStart(ApiRequestManager requestManager) {
        loginInProgress = true;
        // The GUID is created once and kept, and after that the terms view stays hidden on later
        // logins.
        if ( AppPrefs.getValidatedGuid( null ) == null ) {
            AppPrefs.setValidatedGuid( GUIDGen.getNew());
        }
        requestManager.signIn( this.phoneEdit.getText().toString(), this.pinEdit.getText().toString() );
    }

    @Override
    public void handleResponse(ApiRequestManager requestManager, RequestContext result) {
        if ( result instanceof AuthenticateResponse ) {
            AppPrefs.clearMenuAdapters();
            loginInProgress = false;
            AuthenticateResponse authenticateResponse = (AuthenticateResponse)result;
            MfsApp.getInstance().setSessionToken( authenticateResponse.getSessionToken() );
            AppPrefs.setMsisdn( this.phoneEdit.getText().toString() );
            AppPrefs.setRole(authenticateResponse.getRole());
            notifyDone();
            getActivity().finish();
        }
    }

    @Override
    public void hideProgress() {
        // Keeps the progress indicator up between sending the sign-in and finishing the activity.
        if ( !loginInProgress ) {
            super.hideProgress();
        }
    }

    @Override
    public void handleDefaultError(ApiRequestManager requestManager, RequestContext result) {
        loginInProgress = false;
        super.hideProgress();
        // Status 1 goes to onInvalidCredentials, status 2 only hides progress, and any other code
        // goes to the base handler.
        switch ( result.getStatusCode() ) {
            case 1:
                onInvalidCredentials(requestManager, result);
                break;
            case 2:
                onGenericError( requestManager, result );
                break;
            default:
                super.handleDefaultError(requestManager, result);
        }
    }

    public void onInvalidCredentials(ApiRequestManager requestManager, RequestContext result) {
        super.hideProgress();
        this.phoneEdit.setErrorConfiguration( R.string.phone_error_hint,  R.drawable.ico_phone_error );
        this.pinEdit.setErrorConfiguration( R.string.pincode_error_hint,  R.drawable.ico_key_error );
        showAlert( R.string.error_invalid_credentials_title, R.string.error_invalid_credentials_message, new CloseClickListener(this) );
    }

    public void onGenericError(ApiRequestManager requestManager, RequestContext result) {
        super.hideProgress();
    }

    @Override
    public void onPostActionHook() {
        super.onPostActionHook();
        getActivity().finish();
    }

    @Override
	public void onResponseReceived(ApiRequestManager requestManager, RequestContext result ) {
        // A status of zero leaves progress showing until the activity finishes; any other status
        // hides it through the base method, bypassing the loginInProgress guard.
        if ( result.getStatusCode() != 0  ) {
            super.hideProgress();
        }
        super.onResponseReceived(requestManager, result);
	}

    @Override
    protected void handleDeregistered(ApiRequestManager requestManager, RequestContext result) {
        String message = getString( R.string.your_account_has_been_deregistered );
        // The alert button sends the user to device registration after clearing the stored GUID.
        showAlert( getString( R.string.dear_customer) , message, new LogoutRegisterClickListener(this) );
    }

}
