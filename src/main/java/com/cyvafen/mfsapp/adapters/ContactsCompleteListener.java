/*
 * Receives the loaded contacts and installs them in ContactAdapter's static lists, with
 * filteredContacts as a separate copy. It then refreshes the adapter and finally tells the caller
 * through ContactsLoadedCallback.
 */
package com.cyvafen.mfsapp.adapters;

import com.cyvafen.mfsapp.model.Contact;
import com.cyvafen.mfsapp.utils.ContactUtils;

import java.util.ArrayList;

class ContactsCompleteListener implements ContactUtils.GetContactsListener {
	
	final ContactAdapter adapter;
	final ContactAdapter.ContactsLoadedCallback callback;
	
	ContactsCompleteListener(ContactAdapter adapter, ContactAdapter.ContactsLoadedCallback callback) {
		this.adapter = adapter;
		this.callback = callback;
	}

	@Override
	public void onComplete(ArrayList<Contact> contacts) {
		ContactAdapter.allContacts = contacts;
		// The copy keeps the filtered list apart from allContacts, so a later filter result never
		// aliases the master list at this point.
		ContactAdapter.filteredContacts = new ArrayList<Contact>(contacts);
		adapter.notifyDataSetChanged();
		// The callback runs only after the adapter has been told to refresh, so the caller sees a
		// populated adapter.
		callback.onLoaded();
	}

}
