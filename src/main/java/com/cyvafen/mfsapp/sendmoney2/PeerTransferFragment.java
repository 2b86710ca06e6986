/*
 * The first send-money screen: it validates the recipient and the amount, then gathers two results
 * before it opens PeerTransferConfirmFragment. These are a recipient name and a fee. The name
 * comes from a picked contact, a server subscriber lookup, or a phone book search through
 * ContactLookupCallback. The fee comes from the server, or from an empty response when fees are
 * hidden. The flags lookupResolved and feeResolved record which results have arrived, so the two
 * responses can come back in either order. Only when both are true does handleResponse build the
 * confirm screen.
 */
package com.cyvafen.mfsapp.sendmoney2;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.cyvafen.mfsapp.R;
import com.cyvafen.mfsapp.api.ApiRequestManager;
import com.cyvafen.mfsapp.api.RequestContext;
import com.cyvafen.mfsapp.api.SendMoneyFeeResponse;
import com.cyvafen.mfsapp.api.TigoEntitiesResponse;
import com.cyvafen.mfsapp.app.MfsApp;
import com.cyvafen.mfsapp.components.ContactsAutocompleteCustomEditText;
import com.cyvafen.mfsapp.components.CustomEditText;
import com.cyvafen.mfsapp.core.AppPrefs;
import com.cyvafen.mfsapp.core.ResultAwareFragment;
import com.cyvafen.mfsapp.main.MsfMainActivity;
import com.cyvafen.mfsapp.model.Parameters;
import com.cyvafen.mfsapp.utils.ContactUtils;
import com.cyvafen.mfsapp.utils.Logger;

/**
 *  Initial transaction screen where user inputs the contact, amount and description.
 */
public class PeerTransferFragment extends ResultAwareFragment {

    /**
     * Package-name marker; PeerTransferConfirmFragment also checks it to choose its receipt text.
     */
    protected static final String SV_PACKAGE_NAME = "sv.tigo.mfsapp";

    /**
     * The recipient name is reset at the start of each request and filled by the lookup response,
     * the picked contact or ContactLookupCallback.
     */
    String contactName;
    Float amount;
    Float fee;

    CustomEditText amountInput;
    ContactsAutocompleteCustomEditText contactInput;
    TextView descriptionLabel;
    CustomEditText descriptionInput;
    Button nextButton;
    /**
     * lookupResolved starts true because only the subscriber-lookup branch sets it false;
     * feeResolved starts false because every path must deliver a fee response.
     */
    private Boolean lookupResolved = true, feeResolved = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Asks the base class to show progress while the requests run.
        setShowProgress(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.peer2peer_layout, container, false);

        amountInput = (CustomEditText) v.findViewById(R.id.edit_peer2peer_amount);
        contactInput = (ContactsAutocompleteCustomEditText) v.findViewById(R.id.edit_peer2peer_contact);
        descriptionLabel = (TextView) v.findViewById(R.id.text_transaction_description);
        descriptionInput = (CustomEditText) v.findViewById(R.id.edit_transaction_description);
        // The description label and field are hidden when the parameters don't ask for a
        // description.
        if (!Parameters.getDefault().isShouldAskDescriptionInTxs()) {
        	descriptionLabel.setVisibility(View.GONE);
        	descriptionInput.setVisibility(View.GONE);
        }
        nextButton = (Button) v.findViewById(R.id.button_peer2peer_next);
        bindClickListener(nextButton);

        // Both flags are reset each time the view is created.
        lookupResolved = true;
        feeResolved = false;

        return v;
    }

    @Override
    public String getHeaderMessage() {
        return "Send_Money";
    }

    @Override
    public void onBundleReceived(Bundle bundle) {

    }

    @Override
    protected void onRequestStart(ApiRequestManager requester) {
        // Clearing the name and the fee flag keeps results from an earlier attempt from opening
        // the confirm screen.
        contactName = null;
        feeResolved = false;
        // The amount is parsed again here; parseFloat throws NumberFormatException on text that is
        // not a number.
        amount = Float.parseFloat(amountInput.getText().toString());
        String token = MfsApp.getInstance().getSessionToken();

        // There are three branches. With lookup enabled and no picked contact, a server lookup is
        // sent and the screen waits for it. A picked contact supplies the name at once. Otherwise
        // the phone book is searched, and the method returns early because the callback takes over
        // the fee step.
        if (Parameters.getDefault().isSubscribersLookupEnabled()
        		&& contactInput.getContactName() == null) {
        	lookupResolved = false;
        	requester.fetchEntities(token, contactInput.getPhoneNumber());
        } else if (contactInput.getContactName() != null) {
        	contactName = contactInput.getContactName();
        } else {
        	// Without the lookup the name comes from the phone book, and the fee after it.
        	ContactUtils.asyncGetContactData(new ContactLookupCallback(this, requester));
        	return;
        }
        Log.d("DEV_USER", contactInput.getContactName() + " " + contactInput.getPhoneNumber() + " " +  contactInput.getText());
        // When fees are hidden, an empty fee response is handled at once; if no lookup is pending,
        // this opens the confirm screen right away.
        if (!Parameters.getDefault().isShowFeeOnTransactions()) {
        	this.handleResponse(null, new SendMoneyFeeResponse());
        } else {
        	requester.fetchSendMoneyFee(token, 
        			this.contactInput.getText().toString(), amount, "fee");
        }
    }

    @Override
    public void handleResponse(ApiRequestManager requester, RequestContext ctx) {
    	// Trace for the lookup branch: if the fee response comes first, feeResolved becomes true
    	// while lookupResolved is still false, so nothing opens; the entities response then sets
    	// lookupResolved, and the confirm screen opens.
    	if (ctx instanceof TigoEntitiesResponse) {
    		lookupResolved = true;
    		// Under the marked package the typed text is used as the name, and the name returned
    		// by the server is ignored.
    		if (MfsApp.getInstance().getPackageName().contains(SV_PACKAGE_NAME)) {
    			contactName = contactInput.getText().toString();
    		} else {
	    		contactName = ((TigoEntitiesResponse) ctx).getTigoName();
	    		// A missing or empty server name falls back to the typed text.
	    		if (contactName == null || contactName.isEmpty()) {
	    			contactName = contactInput.getText().toString();
	    		}
    		}
    	} else if (ctx instanceof SendMoneyFeeResponse) {
    		fee = ((SendMoneyFeeResponse) ctx).getFee();
    		feeResolved = true;
    	}
    	// The confirm screen opens only once both the name and the fee are resolved.
    	if (lookupResolved && feeResolved) {
	        PeerTransferConfirmFragment f = new PeerTransferConfirmFragment();
	        // The msisdn passed on is the raw field text, not getPhoneNumber().
	        f.setMsisdn(contactInput.getText().toString());
	        f.setAmount(amount);
	        f.setFee(fee);
	        f.setTigoName(contactName);
	        f.setTitleResId(R.string.you_will_send_money);
	        f.setDescription(descriptionInput.getText().toString());
	
	        ((MsfMainActivity) getActivity()).showFragment(f);
    	}
    }

    @Override
    protected boolean isActionValid() {

    	// Text made only of digits is treated as a typed number: it becomes the selected phone and
    	// any picked contact name is cleared. The pattern also matches empty text.
    	if (contactInput.getEditText().getText().toString().matches("[0-9]*")) {
			contactInput.setPhoneSelected(new SpannableStringBuilder(contactInput.getEditText().getText().toString()));
			contactInput.setText(contactInput.getEditText().getText().toString());
			contactInput.setContactName(null);
		}

        boolean isActionValid = true;

        // An empty phone number marks the contact field and fails validation.
        if (TextUtils.isEmpty(contactInput.getPhoneNumber())) {
        	contactInput.setErrorConfiguration(R.string.phone_error_hint,
					R.drawable.ico_user_error);
            isActionValid = false;
        } else {
            isActionValid = validateMsisdnText(contactInput.getPhoneNumber(), contactInput);
            if (!isActionValid) {
            	isActionValid = false;
            } else if (AppPrefs.getMsisdn("").contains(contactInput.getText().toString())) {
                contactInput.setText("");
                contactInput.setErrorConfiguration(R.string.phone_error_hint,
						R.drawable.ico_user_error);
                showAlert(R.string.dear_customer, R.string.send_money_invalid_self_transaction, null);
                return false;
            }
        }
        
        // This local amount hides the amount field, which stays unchanged here.
        Float amount;
        try {
             amount = Float.valueOf(amountInput.getText().toString());

        } catch (NumberFormatException e) {
            // Unparseable text becomes 0, so the check below reports it as an invalid amount.
            amount = 0.0F;
        }
        
        // Empty text or any amount at or below zero marks the amount field.
        if ("".equals(amountInput.getText().toString()) || amount <= 0F) {
            amountInput.setErrorConfiguration(R.string.error_invalid_amount,
					R.drawable.ico_phone_error);
            isActionValid = false;
        }
        
        // Reject amounts above the selected wallet's balance.
        try {
        	Logger.debug("Wallet info " + new Gson().toJson(AppPrefs.getSelectedWallet()).toString());
			// The check runs only when the balance header is shown, a wallet is selected, its
			// balance is not negative and the amount text is not empty. For example, a balance of
			// 50 with 75 typed fails with an insufficient-funds alert.
			if (Parameters.getDefault().isShowBalanceHeader() && AppPrefs.getSelectedWallet() != null
					&& AppPrefs.getSelectedWallet().getBalance() >= 0.0f
					&& ((amountInput.getText().toString()).length() > 0  
					&& Float.valueOf(amountInput.getText().toString()) > AppPrefs.getSelectedWallet().getBalance())) {
				showAlert(R.string.dear_customer,
						R.string.insufficient_funds,
						null);
				amountInput.setErrorConfiguration(R.string.insufficient_funds,
						R.drawable.ico_phone_error);
				isActionValid = false;
            }
		} catch (Exception ex) {
			ex.printStackTrace();
            amountInput.setErrorConfiguration(R.string.error_invalid_amount,
					R.drawable.ico_phone_error);
			isActionValid = false;
		}
        
        
        // Make sure the amount parses as a number.
        try {
            // Non-empty text that fails to parse triggers an alert here as well, in addition to
            // the markers set above.
            if ((amountInput.getText().toString()).length() > 0) {
                Float.parseFloat(amountInput.getText().toString());
            }
		} catch (Exception ex) {
			ex.printStackTrace();
			showAlert(R.string.dear_customer,
					R.string.error_invalid_amount, null);
            amountInput.setErrorConfiguration(R.string.error_invalid_amount,
					R.drawable.ico_phone_error);
			isActionValid = false;
		}
        

        // Every check before this point runs, so each bad field shows its own error marker; only
        // the self-transfer check returns early.
        return isActionValid;
    }

    @Override
    public String getTitle() {
        // The screen title comes from the send_money string resource.
        return getString(R.string.send_money);
    }

    @Override
    public boolean isBalanceVisible() {
        return true;
    }
}
