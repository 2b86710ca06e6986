/*
 * First top-up step: the user picks a target number, either typed, chosen from contacts or their
 * own, and the fragment resolves a display name before pushing TopupStep2Fragment. The listeners
 * and callback in this package read and write the package-private fields msisdn, tigoName, params
 * and phoneEdit. onRequestStart either takes the name from the picked contact or asks the server,
 * and handleResponse builds the bundle for step two.
 */
package com.cyvafen.mfsapp.topup;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.cyvafen.mfsapp.R;
import com.cyvafen.mfsapp.api.ApiRequestManager;
import com.cyvafen.mfsapp.api.RequestContext;
import com.cyvafen.mfsapp.api.TigoEntitiesResponse;
import com.cyvafen.mfsapp.app.MfsApp;
import com.cyvafen.mfsapp.components.ContactsAutocompleteCustomEditText;
import com.cyvafen.mfsapp.core.ResultAwareFragment;
import com.cyvafen.mfsapp.main.MsfMainActivity;
import com.cyvafen.mfsapp.model.Parameters;

public class TopupStep1Fragment2 extends ResultAwareFragment{

    protected static final String SV_PACKAGE = "sv.tigo.mfsapp";

    ContactsAutocompleteCustomEditText phoneEdit;
    Button myPhoneButton;
    Button contactButton;
    String msisdn;
    String tigoName = null;
    Bundle params = new Bundle();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.topup_step1_layout, container, false);
        this.myPhoneButton = (Button) view.findViewById(R.id.topup_myphone_button);
        this.contactButton = (Button) view.findViewById(R.id.topup_contact_button);
        this.phoneEdit = (ContactsAutocompleteCustomEditText) view.findViewById(R.id.edit_topup_contact);

        myPhoneButton.setOnClickListener(new MyPhoneClickListener(this));
        contactButton.setOnClickListener(new ContinueClickListener(this));
        return view;
    }

    @Override
    public String getHeaderMessage() {
        return "Topup";
    }

    /**
     * Validates the phone field and returns true when the number is accepted.
     */
    final boolean validatePhoneInput() {
        boolean valid = false;
        if ("".equals(this.phoneEdit.getText().toString())) {
            this.phoneEdit.setErrorConfiguration(R.string.phone_error_hint, R.drawable.ico_user_error);
        } else {
            // A value made only of digits is treated as a typed number: it becomes the selected
            // phone and any picked contact name is cleared. For example, typing 5551234 after
            // picking a contact drops that contact.
            if (this.phoneEdit.getEditText().getText().toString().matches("[0-9]*")) {
                this.phoneEdit.setPhoneSelected(new SpannableStringBuilder(this.phoneEdit.getEditText().getText().toString()));
                this.phoneEdit.setText(this.phoneEdit.getEditText().getText().toString());
                this.phoneEdit.setContactName(null);
            }
            // The final decision comes from validateMsisdnText on phoneEdit.getPhoneNumber(), not
            // on the raw text.
            if (validateMsisdnText(phoneEdit.getPhoneNumber(), phoneEdit)) {
                valid = true;
            }
        }
        return valid;
    }

    @Override
    public void onBundleReceived(Bundle bundle) {
    }


    @Override
    protected void onRequestStart(ApiRequestManager api) {
        String token = MfsApp.getInstance().getSessionToken();

        // Reset so that a name from an earlier run is not carried into this one.
        tigoName = null;

        // The server is skipped when lookup is disabled, or when a contact was picked and the
        // package name lacks the literal checked here. On that path the contact's name, if any,
        // becomes tigoName and step two is pushed at once.
        if (!Parameters.getDefault().isSubscribersLookupEnabled() || (!MfsApp.getInstance().getPackageName().contains("tz.tigo.mfsap") && this.phoneEdit.getContactName() != null)) {
            if (this.phoneEdit.getContactName() != null) {
                this.tigoName = this.phoneEdit.getContactName().toString();
            }
            handleResponse(null, null);
        } else {
            api.fetchEntities(token, this.msisdn);
        }
    }

    @Override
    public void handleResponse(ApiRequestManager api, RequestContext resp) {
        // Only an entities reply changes the name; with a null reply, as on the direct path,
        // tigoName keeps its value. On the literal package the number itself is used; elsewhere a
        // null or empty name falls back to the number.
        if (resp != null && (resp instanceof TigoEntitiesResponse)) {
            if (MfsApp.getInstance().getPackageName().contains("sv.tigo.mfsapp")) {
                this.tigoName = this.msisdn;
            } else {
                this.tigoName = ((TigoEntitiesResponse) resp).getTigoName();
                if (this.tigoName == null || this.tigoName.isEmpty()) {
                    this.tigoName = this.msisdn;
                }
            }
        }
        TopupStep2Fragment topupConfirm = new TopupStep2Fragment();
        this.params.putString(TopupStep2Fragment.MSISDN_RESPONSE_KEY, this.msisdn);
        this.params.putString(TopupStep2Fragment.TIGONAME_KEY, this.tigoName);
        // The bundle is delivered by a direct call before the push, because
        // TopupStep2Fragment.onCreateView reads msisdn and tigoName. params is a field, so keys
        // from earlier calls, such as MSISDN_KEY, stay in it.
        topupConfirm.onBundleReceived(this.params);
        ((MsfMainActivity) getActivity()).pushFragment(topupConfirm);
    }

    @Override
    protected boolean isActionValid() {
        return true;
    }

    @Override
    public String getTitle() {
        return getString(R.string.topup);
    }

    @Override
    public boolean isBalanceVisible() {
        return true;
    }
}
