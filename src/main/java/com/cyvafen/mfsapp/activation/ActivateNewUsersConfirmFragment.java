/*
 * Confirms a new-subscriber activation by showing the details that the lookup step copied in
 * through the setters, then sends a confirmActivation request for the subscriber's msisdn.
 * ActivateNewUsersFragment builds this fragment, fills it through the setters and shows it, so the
 * fields must be set before onActivityCreated copies them into the views. onCreateView binds each
 * TextView, onActivityCreated fills them, and a click on the confirm button passes validation
 * before performAction starts the request. The success text is built from the folio together with
 * the stored name and msisdn.
 */
package com.cyvafen.mfsapp.activation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvafen.mfsapp.R;
import com.cyvafen.mfsapp.api.ApiRequestManager;
import com.cyvafen.mfsapp.api.RequestContext;
import com.cyvafen.mfsapp.app.MfsApp;
import com.cyvafen.mfsapp.core.TransactionConfirmFragment;

public class ActivateNewUsersConfirmFragment extends TransactionConfirmFragment {

    /**
     * The views are looked up in onCreateView and stay null until then, so nothing may touch them
     * before the view exists.
     */
    private TextView firstNameView;
    private TextView lastNameView;
    private TextView mobileNumberView;
    private TextView idTypeView;
    private TextView idNumberView;
    private TextView dateOfBirthView;
    private TextView nationalityView;
    private TextView residentialAddressView;
    private TextView crfNumberView;
    private TextView userStatusView;

    /**
     * Plain values shown on the screen, each set by its setter; msisdn is not declared here and
     * comes from the base class.
     */
    private String firstName;
    private String lastName;
    private String idType;
    private String idNumber;
    private String dateOfBirth;
    private String nationality;
    private String residentialAddress;
    private String crfNumber;
    private String userStatus;

    /**
     * The bundle is ignored because every value arrives through the setters.
     */
    @Override
    public void onBundleReceived(Bundle bundle) {

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The views were bound in onCreateView, which runs before this method, so each field set
        // before the fragment was shown appears here unchanged.
        firstNameView.setText(firstName);
        lastNameView.setText(lastName);
        mobileNumberView.setText(msisdn);
        idTypeView.setText(idType);
        idNumberView.setText(idNumber);
        dateOfBirthView.setText(dateOfBirth);
        nationalityView.setText(nationality);
        residentialAddressView.setText(residentialAddress);
        crfNumberView.setText(crfNumber);
        userStatusView.setText(userStatus);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout id, fee and total are assigned before the base onCreateView runs, so that
        // call already sees these values; activation has no fee, so both amounts are zero.
        layoutId = R.layout.fragment_activate_new_users_confirm;
        fee = 0.0F;
        total = 0.0F;

        // The view comes from the base class, and each cast below assumes that its layout holds a
        // TextView under each of these ids.
        View v = super.onCreateView(inflater, container, savedInstanceState);

        firstNameView = (TextView) v.findViewById(R.id.activate_new_users_confirm_text_first_name);
        lastNameView = (TextView) v.findViewById(R.id.activate_new_users_confirm_text_last_name);
        mobileNumberView = (TextView) v.findViewById(R.id.activate_new_users_confirm_text_mobile_number);
        idTypeView = (TextView) v.findViewById(R.id.activate_new_users_confirm_text_idtype);
        idNumberView = (TextView) v.findViewById(R.id.activate_new_users_confirm_text_idnumber);
        dateOfBirthView = (TextView) v.findViewById(R.id.activate_new_users_confirm_text_date_of_birth);
        nationalityView = (TextView) v.findViewById(R.id.activate_new_users_confirm_text_nationality);
        residentialAddressView = (TextView) v.findViewById(R.id.activate_new_users_confirm_text_residencial_address);
        crfNumberView = (TextView) v.findViewById(R.id.activate_new_users_confirm_text_crf_number);
        userStatusView = (TextView) v.findViewById(R.id.activate_new_users_confirm_text_user_status);

        return v;
    }

    @Override
    public void onClick(View view) {
        // An invalid state stops the click before any request is sent.
        if (!isActionValid()) {
            return;
        }

        if (view != null) {
            // Only the button with id button_topup_confirm starts the action; a click from any
            // other view, or a null view, does nothing.
            if (view.getId() == R.id.button_topup_confirm) {
                performAction();
            }
        }
    }

    @Override
    public void onStart() {
        // No work of its own, only the base behaviour.
        super.onStart();
    }

    @Override
    protected void onRequestStart(ApiRequestManager apiManager) {
        // The confirm step calls confirmActivation for msisdn, and it is the only request this
        // screen sends.
        apiManager.confirmActivation(MfsApp.getInstance().getSessionToken(), msisdn);
    }

    @Override
    protected String buildConfirmationText(String folio) {
        // The arguments fill the string resource in this order: folio, first name, last name,
        // msisdn.
        return getResources().getString(R.string.activate_new_users_succeded_detail, 
                folio, this.firstName, this.lastName, this.msisdn);
    }

    @Override
    public boolean isBalanceVisible() {
        // The balance header stays hidden on this screen.
        return false;
    }

    @Override
    public void handleDefaultError(final ApiRequestManager apiManager, RequestContext ctx) {
        // The context is marked handled before the base handler runs, so that handler sees it
        // already marked.
        ctx.markHandled();
        super.handleDefaultError(apiManager, ctx);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // None of this class's fields are written to outState here.
        super.onSaveInstanceState(outState);
    }

    /**** GETTERS AND SETTERS ****/

    public String getFirstName() {
        // The getters and setters are the only way data enters this screen;
        // ActivateNewUsersFragment calls the setters in handleResponse.
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getIdType() {
        return idType;
    }

    public void setIdType(String idType) {
        this.idType = idType;
    }

    public String getIdNumber() {
        return idNumber;
    }

    public void setIdNumber(String idNumber) {
        this.idNumber = idNumber;
    }

    public String getDateOfBirth() {
        return dateOfBirth;
    }

    public void setDateOfBirth(String dateOfBirth) {
        this.dateOfBirth = dateOfBirth;
    }

    public String getNationality() {
        return nationality;
    }

    public void setNationality(String nationality) {
        this.nationality = nationality;
    }

    public String getResidentialAddress() {
        return residentialAddress;
    }

    public void setResidentialAddress(String residentialAddress) {
        this.residentialAddress = residentialAddress;
    }

    public String getCrfNumber() {
        return crfNumber;
    }

    public void setCrfNumber(String crfNumber) {
        this.crfNumber = crfNumber;
    }

    public String getUserStatus() {
        return userStatus;
    }

    public void setUserStatus(String userStatus) {
        this.userStatus = userStatus;
    }
}
