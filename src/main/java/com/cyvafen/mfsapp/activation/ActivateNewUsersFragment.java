/*
 * The first activation step: the user types a mobile number, and the screen asks the server for
 * that subscriber's details. The request uses the session token and the number taken from the
 * contacts field. When the response arrives, handleResponse copies each detail into a new
 * ActivateNewUsersConfirmFragment and has MsfMainActivity show it.
 */
package com.cyvafen.mfsapp.activation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.cyvafen.mfsapp.R;
import com.cyvafen.mfsapp.api.ActivationResponse;
import com.cyvafen.mfsapp.api.ApiRequestManager;
import com.cyvafen.mfsapp.api.RequestContext;
import com.cyvafen.mfsapp.app.MfsApp;
import com.cyvafen.mfsapp.components.ContactsAutocompleteCustomEditText;
import com.cyvafen.mfsapp.core.ResultAwareFragment;
import com.cyvafen.mfsapp.main.MsfMainActivity;

public class ActivateNewUsersFragment extends ResultAwareFragment {
    ContactsAutocompleteCustomEditText mobileNumberInput;
    Button nextButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_activate_new_users, container, false);

        mobileNumberInput = (ContactsAutocompleteCustomEditText) v.findViewById(R.id.activate_new_users_mobile_number);
        nextButton = (Button) v.findViewById(R.id.button_activate_new_users_next);
        // The next button is routed through the base class's click handling, which leads to
        // validation and then to onRequestStart.
        bindClickListener(nextButton);

        return v;
    }

    @Override
    public String getHeaderMessage() {
        // A fixed header label for this screen.
        return "ActivateNewUsers";
    }

    @Override
    public void onBundleReceived(Bundle bundle) {

    }

    @Override
    protected void onRequestStart(ApiRequestManager requester) {
        // The phone number is read at request time, so it matches whatever the field holds when
        // the user taps next.
        requester.fetchSubscriberInfo(MfsApp.getInstance().getSessionToken(),
                mobileNumberInput.getPhoneNumber());
    }

    @Override
    public void handleResponse(ApiRequestManager requester, RequestContext ctx) {
        ActivateNewUsersConfirmFragment f = new ActivateNewUsersConfirmFragment();
        // The cast assumes that the context passed here is an ActivationResponse; any other type
        // throws ClassCastException.
        ActivationResponse response = (ActivationResponse) ctx;
        f.setFirstName(response.getFirstName());
        f.setLastName(response.getLastName());
        // The msisdn is taken from the input field and not from the response, so the confirm step
        // acts on the number that the user typed.
        f.setMsisdn(mobileNumberInput.getPhoneNumber());
        f.setIdType(response.getIdType());
        f.setIdNumber(response.getIdNumber());
        f.setDateOfBirth(response.getDateOfBirth());
        f.setCrfNumber(response.getCrfNumber());
        f.setNationality(response.getNationality());
        f.setResidentialAddress(response.getResidentialAddress());
        f.setUserStatus(response.getUserStatus());

        // The confirm fragment gets its own title before MsfMainActivity shows it.
        f.setTitleResId(R.string.activate_new_users_title_confirm);
        ((MsfMainActivity) getActivity()).showFragment(f);
    }

    @Override
    protected boolean isActionValid() {
        boolean isActionValid = true;

        // The only check is that the field is not empty; the format of the number is not checked
        // here.
        if (mobileNumberInput.getText().toString().length() == 0) {
            mobileNumberInput.setErrorConfiguration(R.string.activate_new_users_mobile_number_hint_invalid, R.drawable.amount_ico_error);
            isActionValid = false;
        }

        return isActionValid;
    }

    @Override
    public String getTitle() {
        return getString(R.string.activate_new_users_menu_name);
    }

    @Override
    public boolean isBalanceVisible() {
        // The balance header stays hidden on this screen.
        return false;
    }
}
