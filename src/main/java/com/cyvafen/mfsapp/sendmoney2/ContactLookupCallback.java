/*
 * Finds a display name for the recipient of a send-money request among the phone book contacts,
 * then continues that request with the fee step. It writes contactName straight into the
 * PeerTransferFragment it was given. It then either passes an empty fee response to that fragment
 * or asks the server for the fee through the requester.
 */
package com.cyvafen.mfsapp.sendmoney2;

import com.cyvafen.mfsapp.api.ApiRequestManager;
import com.cyvafen.mfsapp.api.SendMoneyFeeResponse;
import com.cyvafen.mfsapp.app.MfsApp;
import com.cyvafen.mfsapp.model.Contact;
import com.cyvafen.mfsapp.model.Parameters;
import com.cyvafen.mfsapp.utils.ContactUtils;
import com.cyvafen.mfsapp.utils.Logger;

import java.util.ArrayList;

class ContactLookupCallback implements ContactUtils.GetContactsListener {

	final PeerTransferFragment fragment;
	final ApiRequestManager requester;

	ContactLookupCallback(PeerTransferFragment fragment, ApiRequestManager requester) {
		this.fragment = fragment;
		this.requester = requester;
	}

	@Override
	public void onComplete(ArrayList<Contact> contacts) {
		// A null list skips the search; otherwise the first contact whose phone equals the typed
		// text, ignoring case, supplies the name.
		if (contacts != null) {
			for (int i=0; i<contacts.size(); i++) {
				if (contacts.get(i).getContactPhone().equalsIgnoreCase(
						fragment.contactInput.getText().toString()
								.toString())) {
					fragment.contactName = contacts.get(i).getContactName();
					Logger.debug("Contact found");
					break;
				}
			}
		}
		// If no contact matched, the typed number itself becomes the name.
		if (fragment.contactName == null) {
			fragment.contactName = fragment.contactInput.getText().toString();
		}

		// With fees hidden, an empty SendMoneyFeeResponse goes straight to handleResponse so that
		// the fee step still counts as done; otherwise the fee is requested for the typed number
		// and the amount.
		if (!Parameters.getDefault().isShowFeeOnTransactions()) {
        	fragment.handleResponse(null, new SendMoneyFeeResponse());
        } else {
        	requester.fetchSendMoneyFee(MfsApp.getInstance().getSessionToken(),
        		fragment.contactInput.getText().toString(), fragment.amount, "fee");
        }
	}
}
